/*
 * Pairs a status with a list of CourseData. The list is null when the reply carries no course
 * entries.
 */
package com.learning.hz.bean;

import java.util.List;

/**
 * Reply of study_sync: status and the course progress list.
 */
public class CourseDataBean {
    private int status;
    private List<CourseData> course;

    public int getStatus() {
        return status;
    }

    public List<CourseData> getCourse() {
        return course;
    }
}
