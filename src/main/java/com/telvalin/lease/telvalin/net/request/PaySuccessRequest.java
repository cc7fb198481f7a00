/*
 * Fetches the post-payment summary for a lease contract and builds a VehicleContractResult from
 * it. buildParams sends the contractId, number and queryCategory given to the constructor, and
 * getHeaders adds the stored token. Whenever data exists, parseResponse creates a ContractInfo and
 * fills it from data and, if present, from the nested leaseDetail object. It then adds the vehicle
 * from vehiclePublicResponse when that object exists. The costDetailList and timeDetailList arrays
 * both go through parseConfirmOrderBean and become the confirm-order and optional-order lists.
 */
package com.telvalin.lease.telvalin.net.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.bean.ConfirmOrderListBean;
import com.telvalin.lease.telvalin.net.bean.ContractInfo;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;
import com.telvalin.lease.telvalin.net.response.VehicleContractResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PaySuccessRequest extends BaseRequest<VehicleContractResult> {
    private int contractId;
    private int number;
    private int queryCategory;

    public PaySuccessRequest(int contractId, int number, int queryCategory, Listener<VehicleContractResult> listener) {
        super(listener);
        this.contractId = contractId;
        this.number = number;
        this.queryCategory = queryCategory;
    }

    /**
     * Maps one cost or time entry onto a ConfirmOrderListBean. The JSON key number is stored as
     * declare, and nextDay is stored as content. Every field falls back to an empty string.
     */
    private ConfirmOrderListBean parseConfirmOrderBean(JSONObject json) {
        ConfirmOrderListBean bean = new ConfirmOrderListBean();
        bean.setTitle(getString(json, "title", ""));
        bean.setDesc(getString(json, "desc", ""));
        bean.setDeclare(getString(json, "number", ""));
        bean.setContent(getString(json, "nextDay", ""));
        return bean;
    }

    @Override
    protected void parseResponse(JSONObject json) {
        VehicleContractResult result = new VehicleContractResult();
        result.setCode(getInt(json, "resultCode", -1));
        result.setMessage(getString(json, "message", ""));

        JSONObject data = getJsonObject(json, "data", null);
        if (data != null) {
            // The contract is created before leaseDetail is checked. A reply without leaseDetail
            // therefore still yields a contract, with only amount, the ids, pay state and pay time
            // filled in. The server's orderId becomes the rent order id.
            ContractInfo contractInfo = new ContractInfo();
            contractInfo.setAmount(getDouble(data, "amount", 0));
            contractInfo.setContractId(getInt(data, "contractId", 0));
            contractInfo.setRentOrderId(getInt(data, "orderId", 0));
            contractInfo.setPayState(getInt(data, "payState", 0));
            contractInfo.setPayTime(getString(data, "payTime", ""));

            JSONObject leaseDetail = getJsonObject(data, "leaseDetail", null);
            if (leaseDetail != null) {
                // The begin and end dates are copied as strings, and the use duration is read as
                // an int with 0 as the fallback.
                contractInfo.setExpectedBeginDate(getString(leaseDetail, "expectedBeginDate", ""));
                contractInfo.setExpectedEndDate(getString(leaseDetail, "expectedEndDate", ""));
                contractInfo.setExpectedUseCarDuration(getInt(leaseDetail, "expectedUseCarDuration", 0));
                contractInfo.setStoreAddress(getString(leaseDetail, "storeAddress", ""));
            }

            result.setContract(contractInfo);

            // When vehiclePublicResponse is missing, no vehicle is set on the result at all,
            // rather than an empty VehicleInfo. seatNumber is kept as a string, not a number.
            JSONObject vehiclePublic = getJsonObject(data, "vehiclePublicResponse", null);
            if (vehiclePublic != null) {
                VehicleInfo vehicleInfo = new VehicleInfo();
                vehicleInfo.setBrandName(getString(vehiclePublic, "brandName", ""));
                vehicleInfo.setCarId(getInt(vehiclePublic, "carId", 0));
                vehicleInfo.setCarModelName(getString(vehiclePublic, "carModelName", ""));
                vehicleInfo.setEnergyType(getString(vehiclePublic, "energyType", ""));
                vehicleInfo.setPlateNumber(getString(vehiclePublic, "plateNumber", ""));
                vehicleInfo.setSeatNumber(getString(vehiclePublic, "seatNumber", ""));
                vehicleInfo.setSpeedChangingBox(getString(vehiclePublic, "speedChangingBox", ""));
                vehicleInfo.setVehicleImg(getString(vehiclePublic, "vehicleImg", ""));

                result.setVehicle(vehicleInfo);
            }

            JSONArray costArray = getJsonArray(data, "costDetailList", null);
            // A missing array and a zero-length array are treated alike: the confirm orders stay
            // unset instead of being set to an empty list.
            if (costArray != null && costArray.length() > 0) {
                ArrayList<ConfirmOrderListBean> orders = new ArrayList<>();
                for (int i = 0; i < costArray.length(); i++) {
                    try {
                        ConfirmOrderListBean order = parseConfirmOrderBean(costArray.getJSONObject(i));
                        orders.add(order);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                result.setConfirmOrders(orders);
            }

            JSONArray timeArray = getJsonArray(data, "timeDetailList", null);
            // This uses the same rules as the cost list: an absent or empty timeDetailList leaves
            // the optional orders unset, and bad elements are dropped.
            if (timeArray != null && timeArray.length() > 0) {
                ArrayList<ConfirmOrderListBean> optionals = new ArrayList<>();
                for (int i = 0; i < timeArray.length(); i++) {
                    try {
                        ConfirmOrderListBean optional = parseConfirmOrderBean(timeArray.getJSONObject(i));
                        optionals.add(optional);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                result.setOptionalOrders(optionals);
            }
        }

        response = result;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        // The path is appended to the base URL returned by BaseRequest.
        return super.getUrl() + "/contract/getPaySuccessInfo";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("contractId", contractId);
        params.put("number", number);
        params.put("queryCategory", queryCategory);
        return params;
    }
}
