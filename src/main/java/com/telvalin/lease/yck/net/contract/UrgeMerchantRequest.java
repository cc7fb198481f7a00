package com.telvalin.lease.yck.net.contract;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.yck.net.yz.model.UrgentGarageResponse;
import com.telvalin.lease.telvalin.AppPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts a contract id to the urgeMerchant endpoint with the stored token and reads back only a
 * result code and message into an UrgentGarageResponse.
 */
public class UrgeMerchantRequest extends BaseRequest<UrgentGarageResponse> {

	private int contractId;

	public UrgeMerchantRequest(int contractId,  Listener<UrgentGarageResponse> listener) {
		super( listener);
		this.contractId = contractId;
	}

	@Override
	protected void parseResponse(org.json.JSONObject jsonObject) {
		UrgentGarageResponse response = new UrgentGarageResponse();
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
		// This endpoint sits under the rent/contract path, while the replace-vehicle and condition
		// requests use contract directly.
		return super.getUrl() + "/rent/contract/urgeMerchant";
	}

	@Override
	protected org.json.JSONObject buildParams() throws Exception {
		// A fresh JSON body is built on each call, so the id sent is always the one passed to the
		// constructor.
		org.json.JSONObject jsonObject = new org.json.JSONObject();
		jsonObject.put("contractId", contractId);
		return jsonObject;
	}
}
