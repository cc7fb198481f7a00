/*
 * Holds one schedule entry of a send-car order: a status, a time and a text.
 * SendProgressDetailAdapter shows the content and time on each row.
 */
package com.telvalin.lease.sendcar;

/**
 * 车辆调度信息
 */
public class ScheduleInfo {
    private int status; //状态

    private long time; // 时间

    private String content; // 内容

    public void setTime(long time) {
        this.time = time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
