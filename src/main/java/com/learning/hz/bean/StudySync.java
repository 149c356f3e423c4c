/*
 * Collects a datetime, a digest, a user id and a CourseSco list through setters only. Nothing here
 * reads them back, and no field is checked or computed.
 */
package com.learning.hz.bean;

import java.util.List;

/**
 * Study records sent to the server, wrapped in StudySyncBean.
 */
public class StudySync {
    private String datetime;
    private String digest;
    private String user_id;
    private List<CourseSco> course;

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setCourse(List<CourseSco> course) {
        this.course = course;
    }
}
