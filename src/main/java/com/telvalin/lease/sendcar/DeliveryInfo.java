/*
 * A plain data holder for one send-car area query: three delivery times, a status and a list of
 * service areas. SendCarManager takes it from the server response and passes it unchanged to
 * SendCarCallback.querySendCarAreaSuccess.
 */
package com.telvalin.lease.sendcar;

import com.telvalin.lease.model.ServiceArea;

import java.util.ArrayList;

public class DeliveryInfo {
    private long startTime; //配送开始时间

    private long endTime; //配送结束时间

    private long deadline; //配送截止时间

    private int status;

    /**
     * The getter returns this list itself, not a copy, so the caller's changes show up here; it
     * stays null until setItems is called.
     */
    private ArrayList<ServiceArea> items;

    public ArrayList<ServiceArea> getItems() {
        return items;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setItems(ArrayList<ServiceArea> items) {
        this.items = items;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public int getStatus() {
        return status;
    }

    public long getDeadline() {
        return deadline;
    }
}
