/*
 * Holds a code, a message and one ShareInfo, stored by plain setters and returned as given.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.ShareInfo;

public class ShareResult {
    private int code;
    private String message;
    private ShareInfo share;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setShare(ShareInfo share) {
        this.share = share;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public ShareInfo getShare() {
        return share;
    }
}
