/*
 * Pairs a status with a list of notices. The list is null when absent.
 */
package com.learning.hz.bean;

import java.util.List;

/**
 * Wraps a status with a notice list.
 */
public class NoticeBean {
    private int status;
    private List<Notices> notice;

    public int getStatus() {
        return status;
    }

    public List<Notices> getNotice() {
        return notice;
    }
}
