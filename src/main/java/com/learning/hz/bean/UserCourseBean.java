/*
 * Carries an integer status and the user's list of Course objects, each reachable through a plain
 * getter and setter with no checks.
 */
package com.learning.hz.bean;

import java.util.List;

/**
 * 用户课程列表的实体类
 */
public class UserCourseBean {
    private int status;
    private List<Course> user_course;

    public List<Course> getUser_course() {
        return user_course;
    }

    public void setUser_course(List<Course> course) {
        this.user_course = course;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
