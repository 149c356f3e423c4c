/*
 * Read-only holder of a profile reply: a status plus mobile, introduction, email and telphone
 * strings, all null or 0 until filled from outside, since no setters exist.
 */
package com.learning.hz.bean;

/**
 * Reply of user_profile.
 */
public class UserProfileBean {
    private int status;
    private String mobile;
    private String introduction;
    private String email;
    private String telphone;

    public int getStatus() {
        return status;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getEmail() {
        return email;
    }

    public String getTelphone() {
        return telphone;
    }
}
