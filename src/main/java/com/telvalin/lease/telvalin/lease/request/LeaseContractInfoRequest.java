/*
 * Requests one lease contract by id and maps the reply into an OrderInfo whose detail is a
 * HomePageInfo. buildParams sends the id given to the constructor. getHeaders adds an
 * Authorization header read from AppPreferences at call time. parseResponse reads resultCode and
 * message, then copies each key of the data object onto a HomePageInfo setter.
 */
package com.telvalin.lease.telvalin.lease.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.lease.model.HomePageInfo;
import com.telvalin.lease.telvalin.lease.api.response.OrderInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LeaseContractInfoRequest extends BaseRequest<OrderInfo> {
    /**
     * Fixed at construction and sent as the only body parameter.
     */
    private int leaseContractId;

    public LeaseContractInfoRequest(int leaseContractId, Listener<OrderInfo> listener) {
        super(listener);
        this.leaseContractId = leaseContractId;
    }

    @Override
    protected void parseResponse(JSONObject obj) {
        OrderInfo data = new OrderInfo();
        data.setId(getInt(obj, "resultCode", -1));
        data.setName(getString(obj, "message", ""));
        JSONObject detail = getJsonObject(obj, "data", (JSONObject) null);
        if (detail != null) {
            HomePageInfo info = new HomePageInfo();
            // Keys map onto setters whose names differ from them, e.g. acCountdown to setTimestamp
            // and status to setMileage. Changing a key here changes which HomePageInfo field holds
            // that value.
            info.setTimestamp(getLong(detail, "acCountdown", 0L));
            info.setSeriesName(getString(detail, "lastStatusDescribe", ""));
            info.setCityName(getString(detail, "cityName", ""));
            info.setCityCode(getString(detail, "contractType", ""));
            info.setBrandName(getString(detail, "currentVehicleType", ""));
            info.setRank(getInt(detail, "leaseContractId", 0));
            info.setVehicleBrand(getString(detail, "nextStatusDescriber", ""));
            // prepaymentAmount is read as a string, with "0" as the default, rather than as a
            // number.
            info.setVehicleSeries(getString(detail, "prepaymentAmount", "0"));
            info.setYear(getInt(detail, "prepaymentStatus", 0));
            info.setMileage(getInt(detail, "status", 0));
            info.setPlateNo(getString(detail, "statusDescriber", ""));
            info.setOwner(getString(detail, "targetVehicleType", ""));
            // leaseType is passed 2 as its default, unlike the other ints, which get 0.
            info.setCount(getInt(detail, "leaseType", 2));
            info.setImageUrl(getString(detail, "signAddress", ""));
            info.setRemark(getString(detail, "signAddressAlias", ""));
            // Both coordinates are read as doubles with fixed non-zero defaults, so setDeposit and
            // setRent get those numbers when signAddressLat or signAddressLng is absent.
            info.setDeposit(getDouble(detail, "signAddressLat", 39.907728d));
            info.setRent(getDouble(detail, "signAddressLng", 116.397968d));
            data.setDetail(info);
        }
        this.response = data;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap();
        // The token is read each time headers are built, so a token stored after construction is
        // still used.
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/leaseContract/queryLeaseContractInfo";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("leaseContractId", this.leaseContractId);
        return obj;
    }
}
