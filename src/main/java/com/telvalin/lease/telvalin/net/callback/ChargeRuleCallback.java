package com.telvalin.lease.telvalin.net.callback;

/**
 * Reports that the delivery charge rules were loaded, or a code and message on failure.
 */
public interface ChargeRuleCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
