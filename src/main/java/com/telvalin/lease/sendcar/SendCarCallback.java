package com.telvalin.lease.sendcar;

/**
 * 派车回调接口
 */
public interface SendCarCallback {

    /**
     * 获取派车地址信息成功
     *
     * @param deliveryInfo 配送信息
     */
    void querySendCarAreaSuccess(DeliveryInfo deliveryInfo);

    /**
     * 获取派车地址失败
     *
     * @param failInfo 失败回调信息
     */
    void querySendCarAreaFail(String failInfo);

    /**
     * 下单成功
     */
    void confirmOrderSuccess();

    /**
     * 下单失败
     *
     * @param message 失败信息
     */
    void confirmOrderFail(String message);

}
