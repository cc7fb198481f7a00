/*
 * A singleton that drives the recharge steps for the activity: queryPaymentList sends the
 * option-list request (step 1), and queryPayInfo asks WxPayManager for pay info (step 2). pay then
 * starts the WeChat payment (step 3). Results from the list request and from WxPayManager's
 * onPayInfoSuccess and onPayInfoFail calls are forwarded to one PaymentProgressListener, which
 * setListener and clearListener manage. While no listener is set, results are only logged.
 */
package com.telvalin.lease.pay.recharge;

import com.telvalin.lease.LogUtils;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.callback.Observable;
import com.telvalin.lease.callback.Result;
import com.telvalin.lease.callback.ResultCode;
import com.telvalin.lease.api.PaymentListRequest;
import com.telvalin.lease.api.RequestExecutor;
import com.telvalin.lease.model.Group;
import com.telvalin.lease.model.ZoneInfo;

import java.util.ArrayList;

/**
 * 充值管理器
 */
public class RechargeManager {
    private final String tag = "Chong";

    /** 充值监听器 */
    private PaymentProgressListener listener;

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile RechargeManager instance;

    private RechargeManager(){}

    public static RechargeManager getInstance(){
        if(instance == null){
            synchronized (RechargeManager.class){
                if(instance == null){
                    instance = new RechargeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 清除监听器
     */
    public void clearListener(){
        listener = null;
    }

    /**
     * 设置监听器
     * @param paymentProgressListener 充值监听器
     */
    public void setListener(PaymentProgressListener paymentProgressListener){
        listener = paymentProgressListener;
    }

    /**
     * 查询支付信息成功
     */
    public void onPayInfoSuccess(){
        // Results that arrive after clearListener are logged but go to no one.
        if(listener != null){
            listener.onPaySuccess();
        }
        LogUtils.logError(tag,"step 2 QueryPayInfoSuccess ");
    }

    /**
     * 查询支付信息失败
     * @param code 支付信息失败后返回的错误码
     */
    public void onPayInfoFail(String code){
        if(listener != null){
            listener.onPayFail(code);
        }
        LogUtils.logError(tag,"step 2 QueryPayInfoFail error = " + code);
    }

    /**
     * 充值列表成功
     * @param rechargeInfos 返回的充值列表数据
     */
    private void onPaymentListSuccess(final ArrayList<ZoneInfo> rechargeInfos) {
        if(listener != null){
            listener.onPaymentListLoaded(rechargeInfos);
        }
        LogUtils.logError(tag,"step 1 QueryPaymentList success! rechargeInfos.size = " + rechargeInfos.size());
    }

    /**
     * 充值列表失败
     * @param errorCode 错误码
     */
    private void onPaymentListFail(String errorCode){
        if(listener != null){
            listener.onPaymentListFail(errorCode);
        }
        LogUtils.logError(tag,"step 1 QueryPaymentList fail! code = " + errorCode);
    }

    /**
     * 查询充值信息
     * @param paymentId 充值列表id
     */
    public void requestPayInfo(int paymentId) {
        WxPayManager.getInstance().queryPayInfo(paymentId);
    }

    /**
     * 查询充值信息
     * @param paymentId 充值列表id
     * @param payType 充值方式
     */
    public void queryPayInfo(int payType,int paymentId) {
        LogUtils.logError(tag,"step 2 queryPayInfo start！paymentId = " + paymentId + " payType = " +payType);
        // Only payType 1 is handled; any other value is logged and dropped with no callback, so a
        // caller waiting for a result gets none.
        if(payType == 1){
            //在线充值
            requestPayInfo(paymentId);
        }
    }

    /**
     * 查询充值列表
     */
    public void queryPaymentList() {
        LogUtils.logError(tag,"step 1 queryPaymentList start！");
        PaymentListRequest paymentListRequest = new PaymentListRequest(new Listener<Group>() {
            @Override
            public void onResult(Observable observable, Group group, Result result) {
                // SUCCESS here only means the request completed; the server's own status is the
                // group name, where "0" means the members hold the option list.
                if(result.getCode().equals(ResultCode.SUCCESS)){
                    String code = group.getName();
                    //充值列表获取成功
                    if(code.equals("0")){
                        ArrayList<ZoneInfo> rechargeInfos = group.getMembers();
                        onPaymentListSuccess(rechargeInfos);
                    }else{
                        //充值列表获取失败
                        onPaymentListFail(code);
                    }
                }else{
                    // Transport failures are reported as "net error", the same string WxPayManager
                    // uses for its own request failures.
                    onPaymentListFail("net error");
                }
            }
        });
        RequestExecutor.execute(paymentListRequest);
    }

    /**
     * 支付
     * @param payType 支付方式
     */
    public void pay(int payType) {
        LogUtils.logError(tag,"step 3 pay start! ");
        // Only payType 1 does anything, and it relies on WxPayManager already holding the pay info
        // from step 2.
        if(payType == 1){
            WxPayManager.getInstance().startPay();
        }
    }
}
