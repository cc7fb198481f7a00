/*
 * Creates a carpool order: the constructor records departure and destination points with address,
 * alias and area code, plus seat count, tip, message, order type and an estimated amount, and
 * buildParams writes them into one JSON body. parseResponse reads the new order id from data and
 * stores it through the response's count setter, passing 0 as the fallback. Headers and URL follow
 * the same token-plus-path pattern as the other requests.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.TotalCountResponse;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建拼车
 */
public class CreateOrderRequest extends BaseRequest<TotalCountResponse>{
    //出发时间
    private String departureTime;
    //出发类型
    private int departureType;
    //出发经度
    private double departureLng;
    //出发纬度
    private double  departureLat;
    //出发地址
    private String departureAddress;
    //出发地别名
    private String departureAlias;
    //出发地区域代码
    private String departureCityCode;
    //目的地经度
    private double destinationLng;
    //目的地纬度
    private double destinationLat;
    //目的地地址
    private String destinationAddress;
    //目的地别名
    private String destinationAlias;
    //目的地区域代码
    private String destinationCityCode;
    //用座数量
    private int seatNumber;
    //小费费用
    private double tipFee;
    //留言
    private String message;
    //预约类型
    private int orderType;
    //费用估算
    private BigDecimal estimatedAmount;
    /**
     * Parameter order matters because many parameters share a type: each point's coordinates come
     * longitude first, then latitude, for departure and destination alike.
     */
    public CreateOrderRequest(String departureTime, int departureType, double departureLng, double departureLat,
                              String departureAddress, String departureAlias, String departureCityCode, double destinationLng, double destinationLat,
                              String destinationAddress, String destinationAlias, String destinationCityCode, int seatNumber, double tipFee, String message,
                              int orderType, BigDecimal estimatedAmount, Listener<TotalCountResponse> lis) {
        super(lis);
        this.departureTime = departureTime;
        this.departureType = departureType;
        this.departureLng = departureLng;
        this.departureLat = departureLat;
        this.departureAddress = departureAddress;
        this.departureAlias = departureAlias;
        this.departureCityCode = departureCityCode;
        this.destinationLng = destinationLng;
        this.destinationLat = destinationLat;
        this.destinationAddress = destinationAddress;
        this.destinationAlias = destinationAlias;
        this.destinationCityCode = destinationCityCode;
        this.seatNumber = seatNumber;
        this.tipFee = tipFee;
        this.message = message;
        this.orderType = orderType;
        this.estimatedAmount = estimatedAmount;
    }



    @Override
    protected void parseResponse(JSONObject result) {
        TotalCountResponse response = new TotalCountResponse();
        response.setCode(getInt(result, "resultCode", -1));
        response.setMessage(getString(result, "message", ""));

        final JSONObject data = getJsonObject(result, "data", (JSONObject) null);
        if (null != data) {
            // If data is present but holds no orderId, 0 is the fallback, so callers see order id
            // 0.
            response.setCount(getInt(data, "orderId",0));
        }

        this.response = response;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {

        return super.getUrl() + "/liftOrder/createOrder";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        // A null String such as departureAlias or message drops its key from the body, because
        // org.json's put removes the mapping for a null value.
        params.put("departureTime",departureTime);
        params.put("departureType",departureType);
        // Coordinates go through put(String, double), which throws JSONException for NaN or
        // infinity, and that exception escapes buildParams.
        params.put("departureLng",departureLng);
        params.put("departureLat",departureLat);
        params.put("departureAddress",departureAddress);
        params.put("departureAlias",departureAlias);
        params.put("departureCityCode",departureCityCode);
        params.put("destinationLng",destinationLng);
        params.put("destinationLat",destinationLat);
        params.put("destinationAddress",destinationAddress);
        params.put("destinationAlias",destinationAlias);
        params.put("destinationCityCode",destinationCityCode);
        params.put("seatNumber",seatNumber);
        // BigDecimal.valueOf uses the double's shortest decimal form, so a tip of 0.1 is sent as
        // 0.1 rather than the long binary expansion that new BigDecimal(0.1) would give.
        params.put("tipFee",BigDecimal.valueOf(tipFee));
        params.put("message",message);
        params.put("orderType",orderType);
        // estimatedAmount is already a BigDecimal, so it is put as a number directly; a null
        // amount drops the key.
        params.put("estimatedAmount",estimatedAmount);
        return params;
    }
}
