/*
 * A mutable navigation entry with a name, a source, an action and a list of child entries. Setters
 * store values as given, and list stays null until set.
 */
package com.learning.hz.bean;

import java.util.List;

/**
 * A nav entry of course.xml, with its child entries.
 */
public class CourseNav {
    private String name;
    private String src;
    /**
     * action is free text, and nothing here checks its value.
     */
    private String action;
    private List<CourseNavchild> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public List<CourseNavchild> getList() {
        return list;
    }

    public void setList(List<CourseNavchild> list) {
        this.list = list;
    }
}
