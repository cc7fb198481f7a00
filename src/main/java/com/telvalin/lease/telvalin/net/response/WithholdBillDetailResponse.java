/*
 * Carries a reply's code, message and one WithholdBillDetailInfo object, each through a plain
 * getter and setter with no checks.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.WithholdBillDetailInfo;

/**
 * Reply of the not-withheld bill query.
 */
public class WithholdBillDetailResponse {
    private int code;
    private String message;
    /**
     * Null until setWithholdBillDetail runs, so callers should guard against null.
     */
    private WithholdBillDetailInfo withholdBillDetail;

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

    public WithholdBillDetailInfo getWithholdBillDetail() {
        return withholdBillDetail;
    }

    public void setWithholdBillDetail(WithholdBillDetailInfo withholdBillDetail) {
        this.withholdBillDetail = withholdBillDetail;
    }
}
