/*
 * Pairs a course id with a float progress value; until they are set, these read as null and 0.
 */
package com.learning.hz.bean;

public class CourseData {
    private String course_id;
    private float progress;

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

}
