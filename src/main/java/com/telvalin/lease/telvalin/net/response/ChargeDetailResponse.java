/*
 * Carries a reply's code, message and one ChargeDetailInfo object, with plain getters and setters
 * and no checks.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.ChargeDetailInfo;

/**
 * Reply of the order price info query.
 */
public class ChargeDetailResponse {
    private int code;
    private String message;
    /**
     * Null until setChargeDetail runs; callers should check it before reading its fields.
     */
    private ChargeDetailInfo chargeDetail;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ChargeDetailInfo getChargeDetail() {
        return chargeDetail;
    }

    public void setChargeDetail(ChargeDetailInfo chargeDetail) {
        this.chargeDetail = chargeDetail;
    }
}
