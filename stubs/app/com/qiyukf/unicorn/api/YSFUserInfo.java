// Plain stand-in for the Qiyu SDK's user info (not served).
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String authToken;
    public String data;
}
