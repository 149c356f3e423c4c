/*
 * Turns a chapter number into Chinese numerals below 100 and into Arabic digits from 100 up. A
 * negative number throws ArrayIndexOutOfBoundsException.
 */
package com.learning.courseware.util;

public class NumberUtil {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * 章节序号转中文数字，如1->一，11->十一，21->二十一
     */
    public static String formatNumber(int n) {
        if (n < 10) {
            return DIGITS[n];
        }
        if (n < 100) {
            // 10 gives 十 and 20 gives 二十.
            return (n / 10 == 1 ? "" : DIGITS[n / 10]) + "十" + (n % 10 == 0 ? "" : DIGITS[n % 10]);
        }
        return String.valueOf(n);
    }
}
