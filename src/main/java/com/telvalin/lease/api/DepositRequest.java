/*
 * Starts a deposit payment of a given type and amount and returns the server's payment parameters
 * in a Package. buildParams sends the type and fee under the stored token to deposit. When the
 * reply status is "0", the echoed fee goes into weight. The payInfo object is also copied field by
 * field into a PayOrder, which is attached as the package's fee. On any other status only the
 * name, holding the status, is filled.
 */
package com.telvalin.lease.api;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.Package;
import com.telvalin.lease.model.PayOrder;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class DepositRequest extends BaseRequest<Package> {
    private int payType;
    private BigDecimal fee;

    public DepositRequest(int payType,float fee, Listener<Package> listener) {
        super(listener);
        this.payType = payType;
        // Built from the float's decimal string, so that 99.9f, for example, is sent as 99.9
        // rather than the float's exact binary value.
        this.fee=new BigDecimal(Float.toString(fee));
    }

    @Override
    protected void parseResponse(JSONObject data) {
        Package pg = new Package();
        String name = getString(data, "status", "");
        pg.setName(name);
        if (name.equals("0")) {
            // Falls back to -1 when the reply has no fee.
            float weight = getFloat(data, "fee", -1);
            pg.setWeight(weight);
            JSONObject payment = getJsonObject(data, "payInfo", (JSONObject) null);
            // The PayOrder is created and attached even when payInfo is missing, so on status "0"
            // getFee is non-null but may hold none of the payInfo values.
            PayOrder order = new PayOrder();
            if (payment != null) {
                String appId = getString(payment, "appid", "");
                order.setAppId(appId);
                String nonceStr = getString(payment, "nonceStr", "");
                order.setNonceStr(nonceStr);
                String paySign = getString(payment, "paySign", "");
                order.setSign(paySign);
                String signType=getString(payment, "signType", "");
                order.setSignType(signType);
                // timeStamp falls back to -1 when absent.
                long timeStamp=getLong(payment, "timeStamp", -1);
                order.setTimeStamp(timeStamp);
                String prepayId=getString(payment, "prepayId", "");
                order.setPrepayId(prepayId);
                String partnerId=getString(payment, "partnerId", "");
                order.setPartnerId(partnerId);
                int type=getInt(payment, "type", -1);
                order.setPayType(type);
                // outTradeNo is kept in extData.
                String outTradeNo=getString(payment, "outTradeNo", "");
                order.setExtData(outTradeNo);
            }
            pg.setFee(order);
        }
        response = pg;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/deposit";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject data = new JSONObject();
        data.put("payType", payType);
        data.put("fee", fee);
        return data;
    }
}
