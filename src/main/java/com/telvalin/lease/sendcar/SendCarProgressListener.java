/*
 * Receives polled order progress and the outcome of cancelSendCar from SendCarManager.
 */
package com.telvalin.lease.sendcar;

/**
 * 派车进度监听器(取消派车，进度查询)
 */
public interface SendCarProgressListener {

    /**
     * 派车进度变化
     *
     * @param info 派车进度
     */
    void onProgressChange(OrderProgressInfo info);

    void cancelSendCarSuccess(String msg);

    void cancelSendCarFail(String status);
}
