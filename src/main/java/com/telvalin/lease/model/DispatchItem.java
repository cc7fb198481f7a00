/*
 * Pairs a string code with an OrderProgressInfo held in spec; both start null and are stored and
 * returned as given, with no copying or checks.
 */
package com.telvalin.lease.model;

import com.telvalin.lease.sendcar.OrderProgressInfo;

/**
 * Send-order schedule reply (QuerySendOrderScheduleRequest).
 */
public class DispatchItem {
    private String code;
    private OrderProgressInfo spec;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public OrderProgressInfo getSpec() {
        return spec;
    }

    public void setSpec(OrderProgressInfo spec) {
        this.spec = spec;
    }
}
