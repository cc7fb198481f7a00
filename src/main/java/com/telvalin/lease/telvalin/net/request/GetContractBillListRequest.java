/*
 * Loads one page of contract bills filtered by a state value. buildParams sends the state and page
 * number, and parseResponse maps the data object's state, hasMore and pageNumber onto the
 * response's total, has-more flag and page size. It then turns each entry of contractBillDtoList
 * into a BillListItemBean through parseBillListItem. Each entry may carry a nested
 * vehiclePublicResponse object, which becomes a VehicleInfo on that item.
 */
package com.telvalin.lease.telvalin.net.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.bean.BillListItemBean;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;
import com.telvalin.lease.telvalin.net.response.BillListResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetContractBillListRequest extends BaseRequest<BillListResponse> {
    private int state;
    private int pageNumber;
    public GetContractBillListRequest(int state, int pageNumber, Listener<BillListResponse> lis) {
        super(lis);
        this.state = state;
        this.pageNumber = pageNumber;
    }
    /**
     * Builds one bill item from a single list entry, passing an empty string or 0 as each field's
     * fallback.
     */
    private BillListItemBean parseBillListItem(final JSONObject json) {
        BillListItemBean item = new BillListItemBean();
        // The JSON key address feeds storeAddress and leaseTerm feeds realityLease, so key and
        // setter names differ here.
        item.setStoreAddress(getString(json, "address", ""));
        item.setBillNumber(getString(json, "billNumber", ""));
        item.setBillType(getString(json, "billType", ""));
        item.setContractId(getInt(json, "contractId", 0));
        item.setContractNumber(getString(json, "contractNumber", ""));
        item.setContractStatus(getInt(json, "contractStatus", 0));
        item.setRealityLease(getString(json, "leaseTerm", ""));
        item.setNumber(getInt(json, "number", 0));
        item.setPayState(getInt(json, "payState", 0));
        item.setPayTime(getString(json, "payTime", ""));
        item.setQueryCategory(getInt(json, "queryCategory", 0));
        item.setStateContent(getString(json, "stateContent", ""));

        final JSONObject vehicle = getJsonObject(json, "vehiclePublicResponse", (JSONObject) null);
        // Without the nested vehicle object, the item's vehicle info is left unset, so readers of
        // the bean must handle its absence.
        if (null != vehicle) {
            VehicleInfo vehicleInfo = new VehicleInfo();
            vehicleInfo.setBrandName(getString(vehicle, "brandName", ""));
            vehicleInfo.setCarId(getInt(vehicle, "carId", 0));
            vehicleInfo.setCarModelName(getString(vehicle, "carModelName", ""));
            vehicleInfo.setEnergyType(getString(vehicle, "energyType", ""));
            vehicleInfo.setPlateNumber(getString(vehicle, "plateNumber", ""));
            // seatNumber is read as a string here, not an int.
            vehicleInfo.setSeatNumber(getString(vehicle, "seatNumber", ""));
            vehicleInfo.setSpeedChangingBox(getString(vehicle, "speedChangingBox", ""));
            vehicleInfo.setVehicleImg(getString(vehicle, "vehicleImg", ""));
            item.setVehicleInfo(vehicleInfo);
        }

        return item;
    }
    @Override
    protected void parseResponse(JSONObject result) {
        BillListResponse response = new BillListResponse();
        response.setCode(getInt(result, "resultCode", -1));
        response.setMessage(getString(result, "message", ""));

        final JSONObject data = getJsonObject(result, "data", (JSONObject) null);
        if (null != data) {
            // The data's state value is stored via setTotal with 1 as the fallback, and pageNumber
            // is stored via setPageSize.
            response.setTotal(getInt(data, "state", 1));
            // hasMore is true only for the exact value 1; 0, the fallback, and any other number
            // give false.
            response.setHasMore(getInt(data, "hasMore", 0) == 1);
            response.setPageSize(getInt(data, "pageNumber", 0));

            final JSONArray billItems = getJsonArray(data, "contractBillDtoList", (JSONArray) null);
            // With a null or empty list, setBillItems is never called, so the response keeps its
            // initial item list.
            if (null != billItems && billItems.length() > 0) {
                ArrayList<BillListItemBean> billListItems = new ArrayList<>();
                for (int i = 0; i < billItems.length(); i++) {
                    try {
                        BillListItemBean item = parseBillListItem(billItems.getJSONObject(i));
                        billListItems.add(item);
                    } catch (JSONException e) {
                        // A bad entry is logged and skipped, so the other bills on the page still
                        // load.
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                response.setBillItems(billListItems);
            }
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
        return super.getUrl() + "/contract_cost/getContractBillList";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("state", state);
        params.put("pageNumber", pageNumber);

        return params;
    }
}
