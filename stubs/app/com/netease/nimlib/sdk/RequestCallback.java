// Plain stand-in for the NetEase NIM SDK's request callback (see NIMClient).
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
