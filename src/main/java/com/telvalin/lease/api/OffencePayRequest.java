/*
 * Submits a payment for an offence fee with the chosen pay type and parses the reply into a
 * PaymentResult. When the reply's payType is 1, the nested payInfo object is unpacked field by
 * field into a PayOrder attached to the result.
 */
package com.telvalin.lease.api;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.PayOrder;
import com.telvalin.lease.model.PaymentResult;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 违章费用的支付请求
 */
public class OffencePayRequest extends BaseRequest<PaymentResult> {

    private BigDecimal fee;

    //支付方式
    private int payType;

    /**
     * @param fee 支付的费用
     * @param payType 支付方式
     * @param listener 请求回调
     */
    public OffencePayRequest(float fee, int payType, Listener<PaymentResult> listener) {
        super(listener);
        // Going through the float's string form keeps its short decimal: 12.3f becomes BigDecimal
        // 12.3, whereas new BigDecimal on the widened double would give 12.30000019073486328125.
        this.fee = new BigDecimal(fee+"");
        this.payType = payType;
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        PaymentResult paymentResult = new PaymentResult();
        // The reply's status string is stored in tradeNo and payType in code; a missing fee reads
        // as -1.
        paymentResult.setTradeNo(getString(jsonObject,"status",""));
        paymentResult.setAmount(getFloat(jsonObject,"fee",-1));

        //支付方式
        int type = getInt(jsonObject,"payType",-1);
        paymentResult.setCode(type);
        if (type == 1){
            // With a null default, a missing payInfo still leaves an empty PayOrder attached, so
            // the result carries a non-null PayOrder whenever payType is 1.
            JSONObject wxObject = getJsonObject(jsonObject, "payInfo", null);
            //微信支付相关的数据
            PayOrder payOrder = new PayOrder();
            if(wxObject != null){
                //微信公众账号ID
                payOrder.setAppId(getString(wxObject,"appid",""));
                //时间戳
                payOrder.setTimeStamp(getLong(wxObject,"timeStamp",-1));
                //随机生成字符串
                payOrder.setNonceStr(getString(wxObject,"nonceStr",""));
                //扩展字段
                payOrder.setPackageValue(getString(wxObject,"packageData",""));
                //微信生成订单号
                payOrder.setPrepayId(getString(wxObject,"prepayId",""));
                //微信支付分配的商户号
                payOrder.setPartnerId(getString(wxObject,"partnerId",""));
                //签名方式
                payOrder.setSignType(getString(wxObject,"signType",""));
                //扩展字段，存入商户自己的订单号
                payOrder.setExtData(getString(wxObject,"outTradeNo",""));
                //微信加密的签名
                payOrder.setSign(getString(wxObject,"paySign",""));
            }
            paymentResult.setPayInfo(payOrder);
        }
        response = paymentResult;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/payOffence";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fee", fee);
        // BaseRequest.buildBody puts source again with the same value, and that later put decides
        // what is sent.
        jsonObject.put("source", "Android");
        jsonObject.put("payType", payType);
        return jsonObject;
    }
}
