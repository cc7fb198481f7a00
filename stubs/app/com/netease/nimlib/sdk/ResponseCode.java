// Plain stand-in for the NetEase NIM SDK's response codes (the ones the stand-in answers with).
package com.netease.nimlib.sdk;

public interface ResponseCode {
    int RES_SUCCESS = 200;
    int RES_EUNKNOWN_ACCOUNT = 302;
}
