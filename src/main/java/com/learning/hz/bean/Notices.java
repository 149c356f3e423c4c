/*
 * Maps a notice to the notice table through xUtils. id, content, creation time and status can only
 * be read from outside, while is_read is the one settable column.
 */
package com.learning.hz.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 通知: a notice from the server and a row of the notice table. is_read is kept locally.
 */
@Table(name = "notice")
public class Notices {
    /**
     * The key is not generated, so the notice's own id names its row.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private String id;

    @Column(name = "content")
    private String content;

    @Column(name = "create_time")
    private String create_time;

    @Column(name = "status")
    private int status;

    /**
     * Stays 0 until setIs_read stores another value.
     */
    @Column(name = "is_read")
    private int is_read;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getStatus() {
        return status;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }
}
