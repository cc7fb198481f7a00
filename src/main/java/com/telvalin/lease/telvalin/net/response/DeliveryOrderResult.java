/*
 * Response holder for a delivery-order request: a result code and message plus one
 * DeliveryOrderInfo, each set and read through plain accessors.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.DeliveryOrderInfo;

public class DeliveryOrderResult {


    private int resultCode;

    private String message;

    /**
     * Null until setDeliveryOrder is called; the getter returns the stored object itself.
     */
    private DeliveryOrderInfo deliveryOrder;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }


    public void setDeliveryOrder(DeliveryOrderInfo deliveryOrder) {
        this.deliveryOrder = deliveryOrder;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DeliveryOrderInfo getDeliveryOrder() {
        return deliveryOrder;
    }
}
