/*
 * Fetches one page of the user's delivery orders. The page number given at construction is sent as
 * the JSON body, with the stored token as Authorization. parseResponse copies the paging values
 * from data, converts each element of deliveryOrderList through parseDeliveryOrder, and leaves the
 * DeliveryOrderListResult in the inherited response field.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.net.bean.DeliveryOrderInfo;
import com.telvalin.lease.telvalin.net.response.DeliveryOrderListResult;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *我的订单列表请求类
 */
public class DeliveryOrderListRequest extends BaseRequest<DeliveryOrderListResult> {

    /**
     * Passed through unchanged; the class does not check the value, so whether pages count from 0
     * or 1 is settled between the caller and the server.
     */
    private int pageNumber;

    public DeliveryOrderListRequest(int pageNumber, Listener<DeliveryOrderListResult> listener){
        super(listener);

        this.pageNumber = pageNumber;
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();

        params.put("pageNumber", pageNumber);

        return params;
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        DeliveryOrderListResult result = new DeliveryOrderListResult();

        result.setCode(getInt(jsonObject, "resultCode", -1));
        result.setMessage(getString(jsonObject, "message", ""));

        JSONObject data = getJsonObject(jsonObject, "data", null);
        if(data != null){
            // The page number the server returns, or 0 when the key is absent.
            result.setPageNum(getInt(data, "pageNumber", 0));
            // The value read from hasMore is stored through setPageSize, with 0 when the key is
            // missing.
            result.setPageSize(getInt(data, "hasMore", 0));

            JSONArray orderArray = getJsonArray(data, "deliveryOrderList", null);
            // A missing or empty deliveryOrderList leaves setOrders uncalled, so the result
            // carries paging values but no order list.
            if(orderArray != null && orderArray.length() > 0){
                ArrayList<DeliveryOrderInfo> orderInfoList = new ArrayList<>();

                for(int i = 0; i < orderArray.length(); i++){
                    // An element that is not a JSON object is printed and skipped, and the
                    // remaining orders keep their server order.
                    try{
                        JSONObject orderObj = orderArray.getJSONObject(i);

                        orderInfoList.add(parseDeliveryOrder(orderObj));
                    }catch (JSONException e){
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                result.setOrders(orderInfoList);
            }
        }

        response = result;
    }

    private DeliveryOrderInfo parseDeliveryOrder(JSONObject json){
        DeliveryOrderInfo info = new DeliveryOrderInfo();

        // Fallbacks differ by field: orderId and status use -1, carGradeId uses 1 and
        // isAppointment uses 0, so an order missing these keys still gets a value for each; the
        // three text fields fall back to empty strings.
        info.setOrderId(getInt(json, "orderId", -1));
        info.setCarGradeId(getInt(json, "carGradeId", 1));
        info.setIsAppointment(getInt(json, "isAppointment", 0));
        info.setStatus(getInt(json, "status", -1));
        info.setUseCarTime(getString(json, "useCarTime", ""));
        info.setDepartureAddress(getString(json, "departureAddress", ""));
        info.setAlightAddress(getString(json, "alightAddress", ""));

        return info;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/listDeliveryOrders";
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();

        headers.put("Authorization", AppPreferences.getInstance().getToken());

        return headers;
    }
}
