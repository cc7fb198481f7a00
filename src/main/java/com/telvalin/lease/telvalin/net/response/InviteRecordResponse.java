/*
 * Carries a reply's code, message and two lists of InviteRecordInfo kept in separate fields. Each
 * member is a plain getter or setter with no checks, and nothing moves entries between the two
 * lists.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.InviteRecordInfo;

import java.util.ArrayList;

/**
 * Reply of the invite record query: finished and pending records.
 */
public class InviteRecordResponse {
    private int code;
    private String message;
    /**
     * Null until setInviteRecords runs; the getter returns this same list, not a copy.
     */
    private ArrayList<InviteRecordInfo> inviteRecords;
    /**
     * Same element type as inviteRecords but stored on its own; null if never set.
     */
    private ArrayList<InviteRecordInfo> pendingInviteRecords;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<InviteRecordInfo> getInviteRecords() {
        return inviteRecords;
    }

    public void setInviteRecords(ArrayList<InviteRecordInfo> inviteRecords) {
        this.inviteRecords = inviteRecords;
    }

    public ArrayList<InviteRecordInfo> getPendingInviteRecords() {
        return pendingInviteRecords;
    }

    public void setPendingInviteRecords(ArrayList<InviteRecordInfo> pendingInviteRecords) {
        this.pendingInviteRecords = pendingInviteRecords;
    }
}
