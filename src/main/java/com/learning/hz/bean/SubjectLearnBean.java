/*
 * Data holder for the subject-learning reply: a status code, a list of banner subjects and a list
 * of grid subjects, each read only through getters. Nothing in the class sets the fields, so they
 * stay null or 0 until filled from outside, and callers must be ready for null lists.
 */
package com.learning.hz.bean;

import java.util.List;

/**
 * 专题学习: banner subjects and subject grid.
 */
public class SubjectLearnBean {
    private int status;
    private List<SubjectBig> subject_big;
    private List<SubjectSmall> subject_small;

    public int getStatus() {
        return status;
    }

    public List<SubjectBig> getSubject_big() {
        return subject_big;
    }

    public List<SubjectSmall> getSubject_small() {
        return subject_small;
    }

    /**
     * A banner subject.
     */
    public static class SubjectBig {
        private String id;
        private String logo_iphone;

        public String getId() {
            return id;
        }

        public String getLogo_iphone() {
            return logo_iphone;
        }
    }

    /**
     * A subject of the grid.
     */
    public static class SubjectSmall {
        private String id;
        private String name;
        private String logo;
        /**
         * Kept as a String, so a caller that needs a number must parse it itself and handle a null
         * or non-numeric value.
         */
        private String course_count;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getCourse_count() {
            return course_count;
        }
    }
}
