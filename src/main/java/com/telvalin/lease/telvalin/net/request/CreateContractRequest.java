/*
 * Creates a rental contract for one car: the constructor captures the car, location, time window,
 * package type, add-on flags and estimated amount, and buildParams copies each into a flat JSON
 * body. On reply, parseResponse reads the new contract id from the data object and stores it
 * through the response's count setter, so the created id travels in the count field. When data is
 * absent, count keeps whatever value a new PageCountResponse starts with.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.PageCountResponse;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建订单
 */

public class CreateContractRequest extends BaseRequest<PageCountResponse>{
    private int carId;
    private String adCode;
    private String address;
    private double lat;
    private double lng;
    private String expectedReturnCarTime;
    private String expectedUseCarTime;
    private int currentPackageType;
    private int deliveryStatus;
    private int cleaningServiceStatus;
    private int childSeatStatus;
    private int comfortPackageStatus;
    private int emergencyPackageStatus;
    private String estimatedAmount;

    /**
     * The constructor takes lng before lat, unlike the field order, so callers must pass longitude
     * first.
     */
    public CreateContractRequest(int carId, String adCode, String address, double lng, double lat,String expectedUseCarTime, String expectedReturnCarTime,
                                 int currentPackageType, int deliveryStatus, int cleaningServiceStatus,
                                 int childSeatStatus, int comfortPackageStatus, int emergencyPackageStatus, String estimatedAmount, Listener<PageCountResponse> lis) {
        super(lis);
        this.carId = carId;
        this.adCode = adCode;
        this.address = address;
        this.lat = lat;
        this.lng = lng;
        this.expectedReturnCarTime = expectedReturnCarTime;
        this.expectedUseCarTime = expectedUseCarTime;
        this.currentPackageType = currentPackageType;
        this.deliveryStatus = deliveryStatus;
        this.cleaningServiceStatus = cleaningServiceStatus;
        this.childSeatStatus = childSeatStatus;
        this.comfortPackageStatus = comfortPackageStatus;
        this.emergencyPackageStatus = emergencyPackageStatus;
        this.estimatedAmount = estimatedAmount;
    }
    @Override
    protected void parseResponse(JSONObject result) {
        PageCountResponse response = new PageCountResponse();
        response.setCode(getInt(result, "resultCode", -1));
        response.setMessage(getString(result, "message", ""));
        final JSONObject data = getJsonObject(result, "data", (JSONObject) null);
        if (null != data) {
            // 0 is passed as the fallback id when contractId is missing from data.
            response.setCount(getInt(data, "contractId",0));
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
        return super.getUrl() + "/contract/createContract";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("carId",carId);
        // A null adCode, address or time string removes the key under org.json put semantics, so
        // that field is left out of the body.
        params.put("adCode",adCode);
        params.put("address",address);
        // put with a double throws JSONException for NaN or infinite coordinates, and buildParams
        // lets it propagate through its throws clause.
        params.put("lat",lat);
        params.put("lng",lng);
        params.put("expectedReturnCarTime",expectedReturnCarTime);
        params.put("expectedUseCarTime",expectedUseCarTime);
        params.put("currentPackageType",currentPackageType);
        params.put("deliveryStatus",deliveryStatus);
        params.put("cleaningServiceStatus",cleaningServiceStatus);
        params.put("childSeatStatus",childSeatStatus);
        params.put("comfortPackageStatus",comfortPackageStatus);
        params.put("emergencyPackageStatus",emergencyPackageStatus);
        // estimatedAmount is sent as a JSON string, since the field is a String, not a number.
        params.put("estimatedAmount",estimatedAmount);
        return params;
    }
}
