/*
 * Polls the status of one delivery order, identified by the orderId given to the constructor, and
 * maps the reply into a DeliveryOrderStatusInfo inside a DeliveryStatusResult. Top-level data
 * supplies the order state, countdown, appointment fields, route endpoints, liability flag, bubble
 * text and amount. The optional prompts, carInfo and driverInfo objects each become their own
 * bean, set only when present. Missing numbers default to 0, except carGradeId, which defaults to
 * 1 both at the top level and inside carInfo.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.DeliveryOrderStatusInfo;
import com.telvalin.lease.telvalin.net.bean.PromptInfo;
import com.telvalin.lease.telvalin.net.bean.TelvaLinCarInfo;
import com.telvalin.lease.telvalin.net.bean.TelvaLinDriverInfo;
import com.telvalin.lease.telvalin.net.response.DeliveryStatusResult;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class DeliveryOrderStatusRequest extends BaseRequest<DeliveryStatusResult> {

    /**
     * Unlike the settlement and real-time cost requests, this order id comes from the caller
     * rather than from AppPreferences.
     */
    private int orderId;

    public DeliveryOrderStatusRequest(int orderId, Listener<DeliveryStatusResult> listener) {
        super(listener);
        this.orderId = orderId;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        DeliveryStatusResult result = new DeliveryStatusResult();
        result.setCode(getInt(response, "resultCode", -1));
        result.setMessage(getString(response, "message", ""));
        JSONObject jsonData = getJsonObject(response, "data", (JSONObject) null);
        if (null != jsonData) {
            DeliveryOrderStatusInfo status = new DeliveryOrderStatusInfo();
            status.setOrderStatus(getInt(jsonData, "orderStatus", 0));
            // countdown is read as a long, so values beyond the int range are kept whole.
            status.setCountdown(getLong(jsonData, "countdown", 0));
            status.setIsAppointment(getInt(jsonData, "isAppointment", 0));
            status.setAppointmentTime(getString(jsonData, "appointmentTime", ""));
            status.setCarGradeId(getInt(jsonData, "carGradeId", 1));
            status.setDepartureLng(getDouble(jsonData, "departureLng", 0));
            status.setDepartureLat(getDouble(jsonData, "departureLat", 0));
            status.setDestinationLng(getDouble(jsonData, "destinationLng", 0));
            status.setDestinationLat(getDouble(jsonData, "destinationLat", 0));
            status.setIsLiability(getInt(jsonData, "isLiability", 0));
            status.setBubble(getString(jsonData, "bubble", ""));

            JSONObject promptJson = getJsonObject(jsonData, "prompts", (JSONObject) null);
            // Without prompts, setPromptInfo is never called, so callers must handle a status with
            // no prompt.
            if (null != promptJson) {
                PromptInfo promptInfo = new PromptInfo();
                promptInfo.setTitle(getString(promptJson, "title", ""));
                // The subtitle is taken from the subheading key.
                promptInfo.setSubtitle(getString(promptJson, "subheading", ""));
                status.setPromptInfo(promptInfo);
            }

            // amount is read here as a double, whereas the settlement request keeps its amount as
            // a string.
            status.setAmount(getDouble(jsonData, "amount", 0));

            JSONObject jsonCar = getJsonObject(jsonData, "carInfo", (JSONObject) null);
            if (null != jsonCar) {
                TelvaLinCarInfo carInfo = new TelvaLinCarInfo();
                carInfo.setPlateNumber(getString(jsonCar, "plateNumber", ""));
                carInfo.setColor(getString(jsonCar, "color", ""));
                carInfo.setBrandName(getString(jsonCar, "brandName", ""));
                // The car's live position comes from carLng and carLat, kept apart from the
                // departure and destination points read above.
                carInfo.setLng(getDouble(jsonCar, "carLng", 0));
                carInfo.setLat(getDouble(jsonCar, "carLat", 0));
                carInfo.setCarGradeId(getInt(jsonCar, "carGradeId", 1));
                status.setTelvaLinCarInfo(carInfo);
            }

            JSONObject jsonDriver = getJsonObject(jsonData, "driverInfo", (JSONObject) null);
            // Driver details are attached only when driverInfo exists; orderQuantity defaults to 0
            // when missing.
            if (null != jsonDriver) {
                TelvaLinDriverInfo driverInfo = new TelvaLinDriverInfo();
                driverInfo.setDriverName(getString(jsonDriver, "driverName", ""));
                driverInfo.setOrderQuantity(getInt(jsonDriver, "orderQuantity", 0));
                driverInfo.setDriverPhoneNumber(getString(jsonDriver, "driverPhoneNumber", ""));
                status.setTelvaLinDriverInfo(driverInfo);
            }

            // The status object is set only when data exists; otherwise the result carries just
            // code and message.
            result.setDeliveryStatus(status);
        }
        this.response = result;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", AppPreferences.getInstance().getToken());
        return headerMap;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/queryDeliveryOrderStatus";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject json = new JSONObject();
        json.put("orderId", orderId);
        return json;
    }
}
