/*
 * Groups the per-SCO study records of one course under its course id. The list is null until set
 * and is returned as held, not copied.
 */
package com.learning.hz.bean;

import java.util.List;

public class CourseSco {
    private String course_id;
    private List<Scorm_data> scorm_data;

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public List<Scorm_data> getScorm_data() {
        return scorm_data;
    }

    public void setScorm_data(List<Scorm_data> scorm_data) {
        this.scorm_data = scorm_data;
    }
}
