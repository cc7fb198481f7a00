/*
 * Fetches a delivery order by id and parses its status, pickup and drop-off coordinates, track
 * points, payment fields, car and driver into a DeliveryOrderResult. The body carries orderId and
 * the header carries the token from AppPreferences. Once data exists, the order and its driver
 * object are always created. The track list and car info are attached only when present, and a
 * reply without data leaves the order unset.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.DeliveryOrderInfo;
import com.telvalin.lease.telvalin.net.bean.TelvaLinCarInfo;
import com.telvalin.lease.telvalin.net.bean.TelvaLinDriverInfo;
import com.telvalin.lease.telvalin.net.bean.TelvaLinTrackInfo;
import com.telvalin.lease.telvalin.net.response.DeliveryOrderResult;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeliveryOrderRequest extends BaseRequest<DeliveryOrderResult> {

    private int orderId;

    public DeliveryOrderRequest(int orderId, Listener<DeliveryOrderResult> listener) {
        super(listener);
        this.orderId = orderId;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        DeliveryOrderResult r = new DeliveryOrderResult();
        r.setResultCode(getInt(response, "resultCode", -1));
        r.setMessage(getString(response, "message", ""));
        JSONObject data = getJsonObject(response, "data", null);
        if (data != null) {
            DeliveryOrderInfo deliveryOrder = new DeliveryOrderInfo();
            deliveryOrder.setOrderId(getInt(data, "orderId", 0));
            // A missing status reads as -1 rather than 0, so an absent status stays apart from a
            // real 0 code. paymentStatus below uses the same default.
            deliveryOrder.setStatus(getInt(data, "status", -1));
            deliveryOrder.setStatusPrompt(getString(data, "statusPrompt", ""));
            // A missing coordinate reads as 0, so an absent pickup point comes out as lng 0, lat
            // 0.
            deliveryOrder.setBoardLng(getDouble(data, "boardLng", 0));
            deliveryOrder.setBoardLat(getDouble(data, "boardLat", 0));
            deliveryOrder.setAlightLng(getDouble(data, "alightLng", 0));
            deliveryOrder.setAlightLat(getDouble(data, "alightLat", 0));
            deliveryOrder.setIsLiability(getInt(data, "isLiability", 0));
            JSONArray trackListArr = getJsonArray(data, "trackList", null);
            // Track points keep the array order. Elements that are not objects are skipped, and a
            // missing or empty array leaves the track list unset.
            if (trackListArr != null && trackListArr.length() > 0) {
                ArrayList<TelvaLinTrackInfo> telvaLinTrackList = new ArrayList<>();
                for (int i = 0; i < trackListArr.length(); i++) {
                    try {
                        JSONObject trackObj = trackListArr.getJSONObject(i);
                        TelvaLinTrackInfo track = parseTrackPoint(trackObj);
                        telvaLinTrackList.add(track);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                deliveryOrder.setTelvaLinTrackInfos(telvaLinTrackList);
            }
            // This is read after the track list, independently of it, and defaults to -1 like
            // status.
            deliveryOrder.setPaymentStatus(getInt(data, "paymentStatus", -1));
            deliveryOrder.setAmount(getDouble(data, "amount", 0));

            //car info
            JSONObject carObj = getJsonObject(data, "carInfo", null);
            if (carObj != null) {
                TelvaLinCarInfo carInfo = new TelvaLinCarInfo();
                carInfo.setPlateNumber(getString(carObj, "plateNumber", ""));
                carInfo.setBrandName(getString(carObj, "brandName", ""));
                carInfo.setCarModelName(getString(carObj, "carModelName", ""));
                // The reply key colour fills setColor.
                carInfo.setColor(getString(carObj, "colour", ""));
                deliveryOrder.setTelvaLinCarInfo(carInfo);
            }

            //driver info
            TelvaLinDriverInfo driverInfo = new TelvaLinDriverInfo();
            // The driver object is built even without driverName, so the order always carries one,
            // and its name is an empty string when the key is missing.
            driverInfo.setDriverName(getString(data, "driverName", ""));
            deliveryOrder.setTelvaLinDriverInfo(driverInfo);

            r.setDeliveryOrder(deliveryOrder);
        }
        this.response = r;
    }

    /**
     * A point missing lng or lat gets 0 for that value.
     */
    private TelvaLinTrackInfo parseTrackPoint(JSONObject obj) {
        TelvaLinTrackInfo track = new TelvaLinTrackInfo();
        track.setTrackLng(getDouble(obj, "lng", 0));
        track.setTrackLat(getDouble(obj, "lat", 0));
        return track;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Each call builds a new map from the token stored at that moment.
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/getDeliveryOrder";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        // The body carries only orderId, as a JSON number.
        params.put("orderId", orderId);
        return params;
    }
}
