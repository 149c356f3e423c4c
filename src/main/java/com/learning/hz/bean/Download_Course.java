/*
 * Tracks one download by course_sco_id, with a numeric status, progress, local path and creation
 * time. xUtils stores it in the downloadcourse table.
 */
package com.learning.hz.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Row of the downloadcourse table: one download task per course_sco_id.
 */
@Table(name = "downloadcourse")
public class Download_Course {
    /**
     * The database generates this key on insert, so new tasks leave it at 0. It has no accessors.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "course_sco_id")
    private String course_sco_id;

    /**
     * Status codes are plain ints. DownloadDialogHelper writes 4 for each pending download when
     * its dialog is declined.
     */
    @Column(name = "status")
    private int status;

    @Column(name = "create_time")
    private String create_time;

    /**
     * Progress has a getter but no setter, so outside code can read it but not change it.
     */
    @Column(name = "progress")
    private float progress;

    @Column(name = "path")
    private String path;

    public String getCourse_sco_id() {
        return course_sco_id;
    }

    public void setCourse_sco_id(String course_sco_id) {
        this.course_sco_id = course_sco_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public float getProgress() {
        return progress;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
