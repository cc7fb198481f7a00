package com.telvalin.lease.receiver;

/**
 * Extras of a JPush message (appType, phoneNumber, redirectUrl), as MainActivity.resolveJson reads them.
 */
public class PushMessageData {
    private String appType;
    private String phoneNumber;
    private String redirectUrl;

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
