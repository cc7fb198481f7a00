/*
 * Posts a contract id to the vehicleConditionTallyWith endpoint with the stored token as
 * Authorization. Only the result code and message of the reply are kept in a
 * VehicleConditionTallyWithResponse.
 */
package com.telvalin.lease.yck.net.contract;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.yck.net.yz.model.VehicleConditionTallyWithResponse;
import com.telvalin.lease.telvalin.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class VehicleConditionTallyWithRequest extends BaseRequest<VehicleConditionTallyWithResponse> {
	private int contractId;

	public VehicleConditionTallyWithRequest(int contractId, Listener<VehicleConditionTallyWithResponse> listener) {
		super( listener);
		this.contractId= contractId;
	}

	@Override
	protected void parseResponse(org.json.JSONObject jsonObject) {
		VehicleConditionTallyWithResponse response = new VehicleConditionTallyWithResponse();
		response.setResultCode(getInt(jsonObject, "resultCode", -1));
		response.setMessage(getString(jsonObject, "message", ""));
		// Any data in the reply is not read, so callers learn the outcome only from the result
		// code and message, which are read with -1 and an empty string as defaults.
		this.response = response;
	}

	@Override
	public Map<String, String> getHeaders() {
		// The token is fetched from the AppPreferences singleton on each call, not cached in the
		// request.
		Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", AppPreferences.getInstance().getToken());
		return headers;
	}

	@Override
	public String getUrl() {
		return super.getUrl() + "/contract/vehicleConditionTallyWith";
	}

	@Override
	protected org.json.JSONObject buildParams() throws Exception {
		org.json.JSONObject jsonObject = new org.json.JSONObject();
		jsonObject.put("contractId", contractId);
		return jsonObject;
	}
}
