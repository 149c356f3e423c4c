/*
 * A leaf navigation entry pairing a title with a source string. Both are set and read as given.
 */
package com.learning.hz.bean;

/**
 * A child entry of a CourseNav.
 */
public class CourseNavchild {
    private String title;
    private String src;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
