/*
 * Loads one page of lift orders and builds a LiftOrderListResponse. The requested page number is
 * sent in the body and the stored token in the Authorization header. parseResponse reads the
 * paging fields hasMore and pageNumber from data, then maps each orderList entry to a
 * LiftOrderInfo through parseOrderInfo. It stores the result in the inherited response field.
 */
package com.telvalin.lease.telvalin.net.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.LiftOrderInfo;
import com.telvalin.lease.telvalin.net.response.LiftOrderListResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiftOrderListRequest extends BaseRequest<LiftOrderListResponse> {

    /**
     * The page to request, sent as "pageNumber". The page number in the reply is read separately
     * from the server data.
     */
    private int pageNumber;

    public LiftOrderListRequest(int pageNumber, Listener<LiftOrderListResponse> listener) {
        super(listener);
        this.pageNumber = pageNumber;
    }

    /**
     * Maps one order. orderType falls back to 1, orderId and status fall back to 0, and every
     * address, city, alias, time and description field falls back to an empty string.
     */
    private LiftOrderInfo parseOrderInfo(JSONObject object){
        LiftOrderInfo info = new LiftOrderInfo();

        info.setOrderId(getInt(object,"orderId",0));

        info.setOrderType(getInt(object,"orderType",1));

        info.setStatus(getInt(object,"status",0));

        info.setDepartureAddress(getString(object,"departureAddress",""));
        info.setDepartureCity(getString(object,"departureCity",""));

        info.setDepartureAlias(getString(object,"departureAlias",""));

        info.setDepartureTime(getString(object,"departureTime",""));

        info.setDestinationAddress(getString(object,"destinationAddress",""));

        info.setDestinationCity(getString(object,"destinationCity",""));

        info.setDestinationAlias(getString(object,"destinationAlias",""));

        info.setStateDescribe(getString(object,"stateDescribe",""));

        return info;
    }

    @Override
    protected void parseResponse(JSONObject responseObj) {
        LiftOrderListResponse response = new LiftOrderListResponse();

        response.setCode(getInt(responseObj,"resultCode",-1));

        response.setMessage(getString(responseObj,"message",""));

        JSONObject data = getJsonObject(responseObj,"data",null);
        if (data != null){

            // hasMore arrives as an int and becomes true only when it equals 1. A value of 2, 0 or
            // a missing key all give false.
            response.setHasMore(getInt(data,"hasMore",0)==1);
            // Taken from the reply, not copied from the request field, so it shows the page the
            // server actually returned.
            response.setPageNumber(getInt(data,"pageNumber",0));

            JSONArray jsonArray = getJsonArray(data,"orderList",null);
            // An empty orderList leaves liftOrders unset, but hasMore and pageNumber have already
            // been set above. So a final empty page still reports its paging state.
            if (jsonArray != null && jsonArray.length() > 0){
                ArrayList<LiftOrderInfo> liftOrders = new ArrayList<>();
                for (int i = 0 ; i < jsonArray.length() ; i ++){
                    // A malformed order is logged and skipped, and the rest of the page is still
                    // parsed.
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        LiftOrderInfo info = parseOrderInfo(jsonObject);
                        liftOrders.add(info);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                response.setLiftOrders(liftOrders);
            }
        }

        // Set whether or not data was present.
        super.response = response;

    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String,String> headers = new HashMap<>();
        // The token is fetched when headers are built, so it reflects the latest stored value.
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/liftOrder/queryOrderList";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject object = new JSONObject();
        object.put("pageNumber", pageNumber);
        return object;
    }
}
