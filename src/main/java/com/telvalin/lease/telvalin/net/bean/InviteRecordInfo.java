/*
 * Keeps one invitation entry as three strings: a time, a phone number and a status message. Each
 * is stored and returned unchanged with no format check, so empty or null values pass through.
 */
package com.telvalin.lease.telvalin.net.bean;

public class InviteRecordInfo {
    private String inviteTime;
    private String phoneNumber;
    private String statusTips;

    public String getInviteTime() {
        return inviteTime;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getStatusTips() {
        return statusTips;
    }

    public void setInviteTime(String inviteTime) {
        this.inviteTime = inviteTime;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setStatusTips(String statusTips) {
        this.statusTips = statusTips;
    }
}
