/*
 * Wraps a String status with a StudySync payload; both are null until set, and the getter returns
 * the held payload itself.
 */
package com.learning.hz.bean;

public class StudySyncBean {

    private String status;
    private StudySync study_sync;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public StudySync getStudy_sync() {
        return study_sync;
    }

    public void setStudy_sync(StudySync study_sync) {
        this.study_sync = study_sync;
    }

}
