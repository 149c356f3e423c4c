/*
 * Carries a status with either a single course or a course list. Whichever one the reply lacks
 * stays null, so check before use.
 */
package com.learning.hz.bean;

import java.util.List;

/**
 * Wraps a status with one course or a course list.
 */
public class CourseBean {
    private int status;
    private Course course;
    private List<Course> course_list;

    public int getStatus() {
        return status;
    }

    public Course getCourse() {
        return course;
    }

    public List<Course> getCourse_list() {
        return course_list;
    }
}
