/*
 * Builds date strings from the device clock for year and month pickers, day offsets and hh:mm:ss
 * durations. Each call reads Calendar afresh.
 */
package com.learning.courseware.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates for the year/month filters and durations. The current date-time is AppUtil.getCurrentDateTime().
 */
public class DateUtil {

    public static String getCurrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * 年份选项，当前年份在前，共5年
     */
    public static String[] getYearOptions() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String[] years = new String[5];
        for (int i = 0; i < years.length; i++) {
            // Counts down from the current year, so year Y gives Y, Y-1 through Y-4.
            years[i] = String.valueOf(year - i);
        }
        return years;
    }

    /**
     * 当前年份已过的月份，如三月为{"03","02","01"}
     */
    public static String[] getMonthOptions() {
        // Calendar.MONTH is zero-based, hence the +1. In March, month is 3 and the array has three
        // entries.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        String[] months = new String[month];
        for (int i = 0; i < month; i++) {
            months[i] = String.format(Locale.US, "%02d", month - i);
        }
        return months;
    }

    /**
     * 今天加days天(负数为之前)，格式yyyy-MM-dd
     */
    public static String getDateAfterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries over month and year ends, so -1 on the first of a month gives the
        // last day of the month before.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /**
     * 秒数格式化为HH:mm:ss
     */
    public static String formatDuration(int seconds) {
        // 3725 seconds gives 01:02:05. Hours are not capped at 24.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
