/*
 * Reports either a single integer code on success, or an error code with its message.
 */
package com.telvalin.lease.telvalin.lease.callback;

public interface CodeCallback {

    void onSuccess(int code);

    void onFailure(int errorCode, String errorMessage);

}
