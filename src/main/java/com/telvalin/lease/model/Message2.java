/*
 * Holds a record of two ints, a long time and five strings. type, status, name and time are
 * write-only here, set but never returned by this class, while title, content, remark and extra
 * each have a getter.
 */
package com.telvalin.lease.model;

/**
 * Check record (GetMyCheckRecordRequest).
 */
public class Message2 {
    private int type;
    private int status;
    private String name;
    /**
     * time is stored as the long the setter receives, with no unit conversion or check.
     */
    private long time;
    private String title;
    private String content;
    private String remark;
    private String extra;

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
