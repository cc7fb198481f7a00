/*
 * Five independent fields with getters and setters only; id, type and status are ints that read 0
 * until set, while content and businessType are strings that stay null.
 */
package com.telvalin.lease.telvalin.net.bean;

/**
 * One home page notice.
 */
public class NoticeInfo {
    private int id;
    /**
     * The int type and the string businessType are kept apart, and nothing here links the two.
     */
    private int type;
    private int status;
    private String content;
    private String businessType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }
}
