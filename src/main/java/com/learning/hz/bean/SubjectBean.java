/*
 * Holds a status and a list of subjects, each with an id, a name and a course count.
 */
package com.learning.hz.bean;

import java.util.List;

/**
 * Subjects of a category.
 */
public class SubjectBean {
    private int status;
    private List<Subject> subject;

    public int getStatus() {
        return status;
    }

    public List<Subject> getSubject() {
        return subject;
    }

    /**
     * A subject.
     */
    public static class Subject {
        private String id;
        private String name;
        /**
         * The course count is a string. Parse it before doing arithmetic, and expect null when
         * absent.
         */
        private String course_count;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCourse_count() {
            return course_count;
        }
    }
}
