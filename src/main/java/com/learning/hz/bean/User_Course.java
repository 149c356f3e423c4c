/*
 * Maps one row of the usercourse table for the xUtils database layer, with each annotated field
 * stored in the column named by its annotation. The id column is the primary key and is generated
 * by the database (autoGen), so a new row gets its id on insert. The remaining fields describe one
 * course selection: its course id, an integer status, a float progress and two text values.
 */
package com.learning.hz.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Description: 用户选课
 */
@Table(name = "usercourse")
public class User_Course {

    // 选课唯一id
    @Column(name = "id", isId = true,autoGen = true)
    private int id;

    // user_course表：课程id
    @Column(name = "course_id")
    private String course_id;

    /**
     * Plain integer column; nothing in this class limits which values it holds.
     */
    @Column(name = "status")
    private int status;

    /**
     * Stored as a float, so fractional progress values survive a save and reload.
     */
    @Column(name = "progress")
    private float progress;

    // user_course表：选课时间
    @Column(name = "elective_time")
    private String elective_time;

    /**
     * Kept as text rather than a number, so any format written here is stored unchanged.
     */
    @Column(name = "complete_year")
    private String complete_year;


    public String getElective_time() {
        return elective_time;
    }

    public void setElective_time(String elective_time) {
        this.elective_time = elective_time;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public String getComplete_year() {
        return complete_year;
    }

    public void setComplete_year(String complete_year) {
        this.complete_year = complete_year;
    }

    public int getId() {
        return id;
    }

    /**
     * Because the column is marked autoGen, the value the database assigns on insert is the row's
     * identity.
     */
    public void setId(int id) {
        this.id = id;
    }
}
