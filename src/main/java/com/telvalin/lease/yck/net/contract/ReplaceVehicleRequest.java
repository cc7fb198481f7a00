/*
 * Posts a contract id to the replaceVehicle endpoint, with the stored token as Authorization. Only
 * the result code and message of the reply are kept in a ReplaceVehicleResponse, and any data the
 * server returns is not read.
 */
package com.telvalin.lease.yck.net.contract;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.yck.net.yz.model.ReplaceVehicleResponse;
import com.telvalin.lease.telvalin.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class ReplaceVehicleRequest extends BaseRequest<ReplaceVehicleResponse> {

	/**
	 * The contract id is fixed at construction and has no setter, so another contract needs a new
	 * instance.
	 */
	private int contractId;

	public ReplaceVehicleRequest(int contractId,  Listener<ReplaceVehicleResponse> listener) {
		super( listener);
		this.contractId = contractId;
	}

	@Override
	protected void parseResponse(org.json.JSONObject jsonObject) {
		ReplaceVehicleResponse response = new ReplaceVehicleResponse();
		response.setResultCode(getInt(jsonObject, "resultCode", -1));
		response.setMessage(getString(jsonObject, "message", ""));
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
		return super.getUrl() + "/contract/replaceVehicle";
	}

	@Override
	protected org.json.JSONObject buildParams() throws Exception {
		org.json.JSONObject jsonObject = new org.json.JSONObject();
		jsonObject.put("contractId", contractId);
		return jsonObject;
	}
}
