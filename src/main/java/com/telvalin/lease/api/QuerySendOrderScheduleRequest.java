/*
 * Polls the progress of the current car-delivery order and maps the reply into a DispatchItem
 * holding an OrderProgressInfo. The order id sent comes from AppPreferences, and each status-"0"
 * reply writes sendOrderId back there, so the next poll uses whatever id the server last returned.
 * Status "0" fills the progress fields, the schedule list and, when carInfo is present, a CarInfo
 * that also becomes the current order in CarLeaseManager. Other statuses carry only the code. The
 * stored token goes out in the Authorization header.
 */
package com.telvalin.lease.api;

import android.text.TextUtils;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.controller.CarLeaseManager;
import com.telvalin.lease.model.CarInfo;
import com.telvalin.lease.model.DispatchItem;
import com.telvalin.lease.sendcar.OrderProgressInfo;
import com.telvalin.lease.sendcar.ScheduleInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 查找送车订单
 */
public class QuerySendOrderScheduleRequest extends BaseRequest<DispatchItem> {

    public QuerySendOrderScheduleRequest(Listener<DispatchItem> listener) {
        super(listener);
    }

    /**
     * Maps one schedule entry; scheduleStatus defaults to -1 and processTime to 0.
     */
    private ScheduleInfo parseSchedule(JSONObject jo) {
        ScheduleInfo item = new ScheduleInfo();
        item.setStatus(getInt(jo, "scheduleStatus", -1));
        item.setTime(getLong(jo, "processTime", 0));
        item.setContent(getString(jo, "description", ""));
        return item;
    }

    @Override
    protected void parseResponse(JSONObject jo) {
        DispatchItem item = new DispatchItem();
        String code = getString(jo, "status", "");
        item.setCode(code);
        if ("0".equals(code)) {
            OrderProgressInfo item2 = new OrderProgressInfo();
            int status = getInt(jo, "sendOrderStatus", -1);
            item2.setStatus(status);
            String orderNo = getString(jo, "sendOrderId", "");
            item2.setOrderNo(orderNo);
            // The id is saved even when it is the "" default, replacing any id stored before.
            AppPreferences.getInstance().setSendOrderId(orderNo);
            item2.setContactPhone(getString(jo, "bubblePrompt", ""));
            item2.setPickupAddress(getString(jo, "scheduleTitle", ""));
            item2.setReturnAddress(getString(jo, "scheduleContent", ""));
            item2.setDistance(getDouble(jo, "serviceCharge", -1));
            item2.setLat(getDouble(jo, "groundServiceLat", -1));
            item2.setLng(getDouble(jo, "groundServiceLng", -1));
            item2.setProgressRate(getFloat(jo, "areaPrice", -1));
            item2.setUpdateTime(getLong(jo, "timeRemaining", -1));
            item2.setContactName(getString(jo, "remindStr", ""));

            String carId = getString(jo, "orderId", "");
            item2.setDriverName(carId);
            // The order id is saved only when sendOrderStatus is 10 and the id is non-empty. For
            // example, status 9 with orderId set leaves the stored order id unchanged.
            if(status == 10 && !TextUtils.isEmpty(carId)){
                AppPreferences.getInstance().setOrderId(carId);
            }
            // Passing an empty array as default makes a missing key yield zero schedules instead
            // of null.
            JSONArray sendOrderSchedules = getJsonArray(jo, "sendOrderSchedules", new JSONArray());
            ArrayList<ScheduleInfo> schedules = new ArrayList<ScheduleInfo>();
            // The try wraps the whole loop, so a non-object element ends parsing there. Elements
            // before it are kept, later ones are dropped, and the exception is silent.
            try {
                for (int i = 0; i < sendOrderSchedules.length(); i++) {
                    schedules.add(parseSchedule(sendOrderSchedules.getJSONObject(i)));
                }
            } catch (JSONException e) {
            }
            item2.setSchedules(schedules);

            item2.setStartAddress(getString(jo, "groundServiceName", ""));
            item2.setEndAddress(getString(jo, "groundServicePhoneNumber", ""));
            item2.setStartLat(getDouble(jo, "lat", -1));
            item2.setStartLng(getDouble(jo, "lng", -1));
            item2.setCarModel(getString(jo, "address", ""));
            item2.setCreateTime(getLong(jo, "useCarTime", -1));
            JSONObject carInfo = getJsonObject(jo, "carInfo", (JSONObject)null);
            if(carInfo != null){
                CarInfo info = new CarInfo();
                info.setBrand(getString(carInfo, "brand", ""));
                info.setCarId(getInt(carInfo, "carId", -1));
                // Numbers become strings by concatenation. For example, kmPrice 1.5 gives "1.5",
                // an absent mileage gives "-1" and an absent permin gives "0.0".
                info.setKmPrice(getDouble(carInfo, "kmPrice", 0) + "");
                info.setXkm(getInt(carInfo, "mileage", -1) + "");
                info.setModel(getString(carInfo, "model", ""));
                info.setLat(getDouble(carInfo, "lat", -1));
                info.setLng(getDouble(carInfo, "lng", -1));
                info.setPictureUrl(getString(carInfo, "picture", ""));
                info.setPlatNumber(getString(carInfo, "plateNumber", ""));
                info.setSeatNumber(getString(carInfo, "seatNumber", ""));
                info.setTimePrice(getDouble(carInfo, "permin", 0) + "");
                info.setCarStatus(getInt(carInfo, "status", -1));
                item2.setCar(info);

                // The parsed car replaces the manager's current order each time carInfo is
                // present; a reply without carInfo leaves the previous one in place.
                CarLeaseManager.getInstance().setCurrentOrder(info);
            }

            item.setSpec(item2);
        }
        response = item;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put( "Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/querySendOrderSchedule";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject jo = new JSONObject();
        jo.put("sendOrderId", AppPreferences.getInstance().getSendOrderId());
        return jo;
    }
}
