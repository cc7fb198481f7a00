// Plain stand-in for the NetEase NIM SDK's pending result (see NIMClient).
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
