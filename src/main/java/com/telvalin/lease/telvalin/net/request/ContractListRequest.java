/*
 * Requests one page of contracts filtered by a state code and parses the reply into a
 * ContractListResult. The state and page number given to the constructor go out as the JSON body,
 * and the token from AppPreferences goes in the Authorization header. parseResponse stores the
 * page metadata plus one ContractListItemBean for each array element in the inherited response
 * field. Elements that are not JSON objects are skipped. A missing or empty list leaves the
 * result's contracts unset.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.bean.ContractListItemBean;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;
import com.telvalin.lease.telvalin.net.response.ContractListResult;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContractListRequest extends BaseRequest<ContractListResult> {

    /**
     * This is sent as the filter. The result keeps the contractState echoed by the reply, not this
     * value.
     */
    private int contractState;
    /**
     * This is sent as pageNumber. The reply's page field is stored separately as pageNo and reads
     * as 0 when missing.
     */
    private int pageNumber;

    public ContractListRequest(int contractState, int pageNumber, Listener<ContractListResult> listener) {
        super(listener);
        this.contractState = contractState;
        this.pageNumber = pageNumber;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        ContractListResult r = new ContractListResult();
        r.setResultCode(getInt(response, "resultCode", -1));
        r.setMessage(getString(response, "message", ""));
        JSONObject data = getJsonObject(response, "data", null);
        if (data != null) {
            // The contract state of the page falls back to 1 when the field is missing.
            r.setContractState(getInt(data, "contractState", 1));
            r.setPageNo(getInt(data, "page", 0));
            // Only the value 1 counts: 1 gives true, while 0, 2 or a missing key all give false.
            r.setHasMore(getInt(data, "hasMore", 0) == 1);
            JSONArray contractResponseDtoListArr = getJsonArray(data, "contractResponseDtoList", null);
            // When the array is missing or empty, setContracts is never called.
            if (contractResponseDtoListArr != null && contractResponseDtoListArr.length() > 0) {
                ArrayList<ContractListItemBean> contractList = new ArrayList<>();
                for (int i = 0; i < contractResponseDtoListArr.length(); i++) {
                    try {
                        // A non-object element throws JSONException and is skipped, while the loop
                        // goes on with the rest.
                        JSONObject itemObj = contractResponseDtoListArr.getJSONObject(i);
                        ContractListItemBean contract = parseContractItem(itemObj);
                        contractList.add(contract);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                r.setContracts(contractList);
            }
        }
        this.response = r;
    }

    /**
     * The reply keys address and time fill storeAddress and returnCarTime, so the key names do not
     * match the setters. The vehicle is attached only when vehiclePublicResponse is present, and
     * unlike the contract detail request, speedChangingBox is not read here.
     */
    private ContractListItemBean parseContractItem(JSONObject obj) {
        ContractListItemBean item = new ContractListItemBean();
                item.setStoreAddress(getString(obj, "address", ""));
                item.setContractId(getInt(obj, "contractId", 0));
                item.setContractNumber(getString(obj, "contractNumber", ""));
                item.setContractStatus(getInt(obj, "contractStatus", 0));
                item.setLeaseTerm(getString(obj, "leaseTerm", ""));
                item.setStateContent(getString(obj, "stateContent", ""));
                item.setReturnCarTime(getString(obj, "time", ""));

                //car info
                JSONObject vehicleObj = getJsonObject(obj, "vehiclePublicResponse", null);
                if (vehicleObj != null) {
                    VehicleInfo vehicle = new VehicleInfo();
                    vehicle.setBrandName(getString(vehicleObj, "brandName", ""));
                    vehicle.setCarId(getInt(vehicleObj, "carId", 0));
                    vehicle.setCarModelName(getString(vehicleObj, "carModelName", ""));
                    vehicle.setEnergyType(getString(vehicleObj, "energyType", ""));
                    vehicle.setPlateNumber(getString(vehicleObj, "plateNumber", ""));
                    vehicle.setSeatNumber(getString(vehicleObj, "seatNumber", ""));
                    vehicle.setVehicleImg(getString(vehicleObj, "vehicleImg", ""));
                    item.setVehicleInfo(vehicle);
                }
        return item;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Each call reads the current token from AppPreferences into a new map.
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/contract/getContractList";
    }


    @Override
    protected JSONObject buildParams() throws Exception {
        // Both values go out as JSON numbers under contractState and pageNumber.
        JSONObject params = new JSONObject();
        params.put("contractState", contractState);
        params.put("pageNumber", pageNumber);
        return params;
    }
}
