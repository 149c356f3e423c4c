/*
 * A leaf menu entry holding only a title and a position string. Both are plain mutable fields with
 * no validation.
 */
package com.learning.hz.bean;

/**
 * A child entry of a CourseMenu.
 */
public class CourseMenuChild {
    private String title;
    private String pos;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }
}
