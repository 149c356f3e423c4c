/*
 * Holds a status and a list of exams. Each exam has a title, a time window, a credit, a flag and a
 * url, all as strings.
 */
package com.learning.hz.bean;

import java.util.List;

/**
 * 考试列表.
 */
public class ExamBean {
    private int status;
    private List<Exam> exam;

    public int getStatus() {
        return status;
    }

    public List<Exam> getExam() {
        return exam;
    }

    /**
     * An exam.
     */
    public static class Exam {
        private String title;
        /**
         * Start and end times are unparsed strings. Compare them only after converting them to
         * dates.
         */
        private String start_time;
        private String end_time;
        private String credit;
        /**
         * flag is free text, and no values for it are defined here.
         */
        private String flag;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getCredit() {
            return credit;
        }

        public String getFlag() {
            return flag;
        }

        public String getUrl() {
            return url;
        }
    }
}
