/*
 * A mutable menu section with a title, a position string and its child entries. The children list
 * is whatever was set, possibly null.
 */
package com.learning.hz.bean;

import java.util.List;

/**
 * A menu section of data.xml, with its child entries.
 */
public class CourseMenu {
    private String title;
    /**
     * pos is text, so convert it before using it as an index.
     */
    private String pos;
    private List<CourseMenuChild> menu;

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

    public List<CourseMenuChild> getMenu() {
        return menu;
    }

    public void setMenu(List<CourseMenuChild> menu) {
        this.menu = menu;
    }
}
