/*
 * Fetches one contract's details by contractId and maps the nested reply into a
 * ContractVehicleResult. parseResponse reads code and message, then builds a ContractInfo from the
 * top-level fields of data plus the optional addressInfo and leaseDetail objects. It also builds a
 * separate VehicleInfo from vehiclePublicResponse. Missing numbers fall back to 0 and missing
 * strings to empty text, so a sparse reply still yields filled objects rather than errors.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.ContractInfo;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;
import com.telvalin.lease.telvalin.net.response.ContractVehicleResult;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述： 合同详情请求类
 */
public class ContractInfoRequest extends BaseRequest<ContractVehicleResult> {

    private int contractId;

    public ContractInfoRequest(int contractId, Listener<ContractVehicleResult> listener) {
        super(listener);
        this.contractId = contractId;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        ContractVehicleResult result = new ContractVehicleResult();
        result.setCode(getInt(response, "resultCode", -1));
        result.setMessage(getString(response, "message", ""));

        JSONObject data = getJsonObject(response, "data", (JSONObject) null);
        // When data is absent, neither a contract nor a vehicle is set on the result, leaving only
        // code and message.
        if (null != data) {
            ContractInfo contract = new ContractInfo();
            contract.setContractId(getInt(data, "contractId", 0));
            contract.setContractStatus(getInt(data, "contractStatus", 0));
            contract.setIsArrangeCar(getInt(data, "isArrangeCar", 0));
            contract.setIsExceedHour(getInt(data, "isExceedHour", 0));
            contract.setIsRenewal(getInt(data, "isRenewal", 0));
            // The adviser's name and IM username are read from the plain name and imUsername keys
            // at the top of data, not from a nested object.
            contract.setAdviserName(getString(data, "name", ""));
            contract.setAdviserImUsername(getString(data, "imUsername", ""));
            contract.setPresentationId(getInt(data, "presentationId", 0));
            contract.setRenewalBeginDate(getString(data, "renewalBeginDate", ""));
            contract.setRenewalEndDate(getString(data, "renewalEndDate", ""));
            contract.setVoucherId(getInt(data, "voucherId", 0));

            JSONObject jsonAddr = getJsonObject(data, "addressInfo", (JSONObject) null);
            // The location setters run only when addressInfo exists; without it, latitude,
            // longitude and store address are never set.
            if (null != jsonAddr) {
                contract.setLatitude(getDouble(jsonAddr, "latitude", 0.0));
                contract.setLongitude(getDouble(jsonAddr, "longitude", 0.0));
                contract.setStoreAddress(getString(jsonAddr, "pickUpLocation", ""));
            }
            JSONObject jsonDetail = getJsonObject(data, "leaseDetail", (JSONObject) null);
            // The lease period, duration, flag and return time are filled only from leaseDetail; a
            // reply without that object leaves them unset.
            if (null != jsonDetail) {
                contract.setExpectedBeginDate(getString(jsonDetail, "expectedBeginDate", ""));
                contract.setExpectedEndDate(getString(jsonDetail, "expectedEndDate", ""));
                contract.setExpectedUseCarDuration(getInt(jsonDetail, "expectedUseCarDuration", 0));
                contract.setFlag(getInt(jsonDetail, "flag", 0));
                contract.setReturnCarTime(getString(jsonDetail, "returnCarTime", ""));
                // days is kept as a string with "0" as its fallback, unlike the integer fields
                // beside it.
                contract.setUsedDays(getString(jsonDetail, "days", "0"));
            }
            // The contract is attached whenever data exists, independent of the vehicle, so a
            // reply with no vehiclePublicResponse gives a contract without a vehicle.
            result.setContract(contract);

            JSONObject vhObj = getJsonObject(data, "vehiclePublicResponse", (JSONObject) null);
            if (null != vhObj) {
                VehicleInfo vehicle = new VehicleInfo();
                // Only carId is read as an int; seat count and the other vehicle fields are kept
                // as text.
                vehicle.setCarId(getInt(vhObj, "carId", 0));
                vehicle.setBrandName(getString(vhObj, "brandName", ""));
                vehicle.setCarModelName(getString(vhObj, "carModelName", ""));
                vehicle.setEnergyType(getString(vhObj, "energyType", ""));
                vehicle.setPlateNumber(getString(vhObj, "plateNumber", ""));
                vehicle.setSeatNumber(getString(vhObj, "seatNumber", ""));
                vehicle.setSpeedChangingBox(getString(vhObj, "speedChangingBox", ""));
                vehicle.setVehicleImg(getString(vhObj, "vehicleImg", ""));
                result.setVehicle(vehicle);
            }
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
        return super.getUrl() + "/contract/queryContractInfo";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject json = new JSONObject();
        json.put("contractId", contractId);
        return json;
    }
}
