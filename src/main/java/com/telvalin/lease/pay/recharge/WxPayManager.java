/*
 * A singleton WeChatPayBase subclass that fetches the WeChat payment parameters for one recharge
 * option and keeps them for the base class. queryPayInfo sends the request and stores the returned
 * fee object as payInfo before it reports to RechargeManager. RechargeManager's listener then
 * calls pay, which calls startPay, and getPayInfo supplies the stored order. Results are reported
 * through RechargeManager, never returned directly.
 */
package com.telvalin.lease.pay.recharge;

import com.telvalin.lease.api.RequestExecutor;
import com.telvalin.lease.api.SubmitPaymentRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.callback.Observable;
import com.telvalin.lease.callback.Result;
import com.telvalin.lease.callback.ResultCode;
import com.telvalin.lease.model.PayOrder;
import com.telvalin.lease.model.Product;
import com.telvalin.lease.pay.alipay.WeChatPayBase;

/**
 * 充值微信支付
 */
public class WxPayManager extends WeChatPayBase{
    //充值支付信息
    private PayOrder payInfo;

    /**
     * Volatile for the same double-checked locking used in getInstance.
     */
    private static volatile WxPayManager instance;

    private WxPayManager(){};

    public static WxPayManager getInstance(){
        if(instance == null){
            synchronized (WxPayManager.class){
                if(instance == null){
                    instance = new WxPayManager();
                }
            }
        }
        return instance;
    }

    @Override
    public PayOrder getPayInfo() {
        return payInfo;
    }

    @Override
    public int getPayType() {
        return 2;
    }

    /**
     * 查询微信充值信息
     * @param paymentId 充值列表id
     */
    public void queryPayInfo(int paymentId) {
        //如果充值列表id大于0
        if(paymentId > 0){
            // Runs only for a positive id; an id of zero or less skips the request and reports
            // "param error".
            SubmitPaymentRequest payRequest = new SubmitPaymentRequest(paymentId,1,new Listener<Product>() {
                @Override
                public void onResult(Observable observable, Product product, Result result) {
                    // A "0" product name is the server's success status; any other name is
                    // forwarded as the error code.
                    if(result.getCode().equals(ResultCode.SUCCESS)){
                        String code = product.getName();
                        if(code.equals("0")){
                            // Stored before onPayInfoSuccess is called, because that callback
                            // leads directly to startPay, which reads it through getPayInfo; each
                            // success overwrites the previous order.
                            payInfo = product.getFee();
                            RechargeManager.getInstance().onPayInfoSuccess();
                        }else{
                            RechargeManager.getInstance().onPayInfoFail(code);
                        }
                    }else{
                        RechargeManager.getInstance().onPayInfoFail("net error");
                    }
                }
            });
            RequestExecutor.execute(payRequest);
        }else{
            RechargeManager.getInstance().onPayInfoFail("param error");
        }
    }

}
