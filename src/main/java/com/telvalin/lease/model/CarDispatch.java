/*
 * Plain holder with no logic: a string code paired with a DeliveryInfo kept in detail, each stored
 * and returned exactly as given by its setter and getter.
 */
package com.telvalin.lease.model;

import com.telvalin.lease.sendcar.DeliveryInfo;

/**
 * Send-car area reply (QuerySendCarAreaRequest).
 */
public class CarDispatch {
    private String code;
    private DeliveryInfo detail;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DeliveryInfo getDetail() {
        return detail;
    }

    public void setDetail(DeliveryInfo detail) {
        this.detail = detail;
    }
}
