/*
 * Write-only holder: title and body can be set, but no getter in this class reads them back.
 */
package com.telvalin.lease.model;

/**
 * Device-token update reply (UpdateDeviceTokenRequest).
 */
public class Draft {
    private String title;
    private String body;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
