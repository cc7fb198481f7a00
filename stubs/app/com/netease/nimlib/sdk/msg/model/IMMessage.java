// Plain stand-in for the NetEase NIM SDK's message (see NIMClient).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public interface IMMessage extends Serializable {
    String getSessionId();
}
