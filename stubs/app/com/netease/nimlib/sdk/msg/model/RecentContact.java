// Plain stand-in for the NetEase NIM SDK's recent contact (see NIMClient).
package com.netease.nimlib.sdk.msg.model;

public interface RecentContact {
    String getFromAccount();

    int getUnreadCount();
}
