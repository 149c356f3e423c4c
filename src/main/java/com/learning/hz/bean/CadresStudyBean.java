/*
 * Holds a status and a list of cadre study entries. Every entry field is a string with a getter
 * and no setter, so values come only from whatever fills the fields directly.
 */
package com.learning.hz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 干部学习列表.
 */
public class CadresStudyBean {
    private int status;
    /**
     * Null when the list was not supplied, so check it before iterating.
     */
    private List<CadresStudy> cadres_study;

    public int getStatus() {
        return status;
    }

    public List<CadresStudy> getCadres_study() {
        return cadres_study;
    }

    /**
     * A class. Serializable, as it is passed in an Intent.
     */
    public static class CadresStudy implements Serializable {
        /**
         * A fixed serialVersionUID keeps serialized entries readable as long as the fields stay
         * compatible.
         */
        private static final long serialVersionUID = 1L;

        private String name;
        private String address;
        private String credit;
        private String time;
        /**
         * Counts are strings. Parse them before comparing or doing arithmetic, and expect null
         * when a value was not provided.
         */
        private String reported_count;
        private String total_count;
        private String course_introduction;
        private String lecturer_introduction;
        private String lecturer_avatar;
        private String flag;
        private String url;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getCredit() {
            return credit;
        }

        public String getTime() {
            return time;
        }

        public String getReported_count() {
            return reported_count;
        }

        public String getTotal_count() {
            return total_count;
        }

        public String getCourse_introduction() {
            return course_introduction;
        }

        public String getLecturer_introduction() {
            return lecturer_introduction;
        }

        public String getLecturer_avatar() {
            return lecturer_avatar;
        }

        public String getFlag() {
            return flag;
        }

        public String getUrl() {
            return url;
        }
    }
}
