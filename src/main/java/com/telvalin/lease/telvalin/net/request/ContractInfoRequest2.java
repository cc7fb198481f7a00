/*
 * Fetches the details of one lease contract by id and turns the JSON reply into a
 * LeaseContractDetailResponse. The overrides supply the request body, the Authorization header and
 * the endpoint path, and parseResponse builds the result and stores it in the inherited response
 * field. Once data is present, the contract part is always filled. The vehicle, lease detail and
 * the two fee lists are each set only when their key is present. A reply without data yields a
 * result that carries just the code and message.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.ContractInfo;
import com.telvalin.lease.telvalin.net.bean.FeeDetailInfo;
import com.telvalin.lease.telvalin.net.bean.LeaseDetailBean;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;
import com.telvalin.lease.telvalin.net.response.LeaseContractDetailResponse;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContractInfoRequest2 extends BaseRequest<LeaseContractDetailResponse> {

    /**
     * Sent as the contractId body field. It is fixed at construction, so fetching another contract
     * needs a new request.
     */
    private int contractId;

    public ContractInfoRequest2(int contractId, Listener<LeaseContractDetailResponse> listener) {
        super(listener);
        this.contractId = contractId;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        LeaseContractDetailResponse r = new LeaseContractDetailResponse();
        // A missing resultCode reads as -1, which keeps it apart from the 0 defaults used for the
        // ids below.
        r.setResultCode(getInt(response, "resultCode", -1));
        r.setMessage(getString(response, "message", ""));
        JSONObject data = getJsonObject(response, "data", null);
        if (data != null) {
            // The contract object is always created once data exists, so absent ids and status
            // read as 0 and the amount as 0.0 instead of leaving the contract unset.
            ContractInfo contractInfo = new ContractInfo();
            contractInfo.setAmount(getDouble(data, "amount", 0));
            contractInfo.setContractId(getInt(data, "contractId", 0));
            contractInfo.setRentOrderId(getInt(data, "rentOrderId", 0));
            contractInfo.setContractStatus(getInt(data, "contractStatus", 0));
            contractInfo.setCountdown(getLong(data, "countdown", 0));
            r.setContract(contractInfo);

            //vehicle
            JSONObject vehicleObj = getJsonObject(data, "vehiclePublicResponse", null);
            // The vehicle stays unset when vehiclePublicResponse is missing. When it is present,
            // absent text fields become empty strings and carId becomes 0.
            if (vehicleObj != null) {
                VehicleInfo vehicle = new VehicleInfo();
                vehicle.setCarId(getInt(vehicleObj, "carId", 0));
                vehicle.setBrandName(getString(vehicleObj, "brandName", ""));
                vehicle.setCarModelName(getString(vehicleObj, "carModelName", ""));
                vehicle.setEnergyType(getString(vehicleObj, "energyType", ""));
                vehicle.setSpeedChangingBox(getString(vehicleObj, "speedChangingBox", ""));
                vehicle.setPlateNumber(getString(vehicleObj, "plateNumber", ""));
                vehicle.setSeatNumber(getString(vehicleObj, "seatNumber", ""));
                vehicle.setVehicleImg(getString(vehicleObj, "vehicleImg", ""));
                r.setVehicle(vehicle);
            }

            //lease detail
            JSONObject leaseDetailObj = getJsonObject(data, "leaseDetail", null);
            // The begin and end dates are kept as the raw strings from the reply, with no parsing
            // here, and a missing duration reads as 0.
            if (leaseDetailObj != null) {
                LeaseDetailBean leaseDetail = new LeaseDetailBean();
                leaseDetail.setStoreAddress(getString(leaseDetailObj, "storeAddress", ""));
                leaseDetail.setExpectedBeginDate(getString(leaseDetailObj, "expectedBeginDate", ""));
                leaseDetail.setExpectedEndDate(getString(leaseDetailObj, "expectedEndDate", ""));
                leaseDetail.setExpectedUseCarDuration(getInt(leaseDetailObj, "expectedUseCarDuration", 0));
                r.setLeaseDetail(leaseDetail);
            }

            //cost detail list
            JSONArray costDetailListArr = getJsonArray(data, "costDetailList", null);
            // The list is built only for a non-empty array, so a missing or empty costDetailList
            // leaves the fee details unset rather than set to an empty list.
            if (costDetailListArr != null &&costDetailListArr.length() > 0) {
                ArrayList<FeeDetailInfo> costDetailList = new ArrayList<>();
                for (int i = 0; i < costDetailListArr.length(); i++) {
                    try {
                        // getJSONObject throws JSONException when element i is not an object. The
                        // catch skips only that element, so an array of object, 5, object ends
                        // with two entries.
                        JSONObject costDetailObj = costDetailListArr.getJSONObject(i);
                        FeeDetailInfo costDetail = parseCostDetail(costDetailObj);
                        costDetailList.add(costDetail);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                r.setFeeDetails(costDetailList);
            }

            //time detail list
            JSONArray timeDetailListArr = getJsonArray(data, "timeDetailList", null);
            // This follows the same rules as the cost list, but the entries go into the extra fee
            // details and take their cost text from desc instead of price.
            if (timeDetailListArr != null && timeDetailListArr.length() > 0) {
                ArrayList<FeeDetailInfo> timeDetailList = new ArrayList<>();
                for (int i = 0; i < timeDetailListArr.length(); i++) {
                    try {
                        JSONObject timeDetailObj = timeDetailListArr.getJSONObject(i);
                        FeeDetailInfo timeDetail = parseTimeDetail(timeDetailObj);
                        timeDetailList.add(timeDetail);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                r.setExtraFeeDetails(timeDetailList);
            }
        }
        // The result is stored even when data is absent, so every reply produces a result object.
        this.response = r;
    }

    /**
     * The title becomes the label, and price is read as a string into the cost text.
     */
    private FeeDetailInfo parseCostDetail(JSONObject obj) {
        FeeDetailInfo costDetail = new FeeDetailInfo();
        costDetail.setDetailLabel(getString(obj, "title", ""));
        costDetail.setDetailCost(getString(obj, "price", ""));
        return costDetail;
    }

    /**
     * FeeDetailInfo is reused for time entries, with desc placed in the cost slot, so both lists
     * have the same shape.
     */
    private FeeDetailInfo parseTimeDetail(JSONObject obj) {
        FeeDetailInfo timeDetail = new FeeDetailInfo();
        timeDetail.setDetailLabel(getString(obj, "title", ""));
        timeDetail.setDetailCost(getString(obj, "desc", ""));
        return timeDetail;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh map is built on every call from the token that AppPreferences holds at that
        // moment, so a token changed between requests is picked up.
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/contract/getContractInfo";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        // The body carries only contractId, as a JSON number.
        params.put("contractId", contractId);
        return params;
    }
}
