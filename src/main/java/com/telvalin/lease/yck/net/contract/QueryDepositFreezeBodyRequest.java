/*
 * Requests the body needed to freeze a deposit for a contract and unpacks the reply into a
 * QueryDepositFreezeBodyResponse. buildParams sends the contract id and scene passed to the
 * constructor, and getHeaders adds the stored token as Authorization.
 */
package com.telvalin.lease.yck.net.contract;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.yck.net.yz.model.QueryDepositFreezeBodyResponse;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.AliPayInfo;

import java.util.HashMap;
import java.util.Map;

public class QueryDepositFreezeBodyRequest extends BaseRequest<QueryDepositFreezeBodyResponse> {
	private int contractId;
	/**
	 * The scene value is passed unchanged to the server, and no range is checked here.
	 */
	private int scene;
	public QueryDepositFreezeBodyRequest(int contractId, int scene, Listener<QueryDepositFreezeBodyResponse> listener) {
		super( listener);
		this.contractId = contractId;
		this.scene = scene;
	}

	@Override
	protected void parseResponse(org.json.JSONObject jsonObject) {
		QueryDepositFreezeBodyResponse response = new QueryDepositFreezeBodyResponse();
		response.setResultCode(getInt(jsonObject, "resultCode", -1));
		response.setMessage(getString(jsonObject, "message", ""));
		org.json.JSONObject dataJsonObject = getJsonObject(jsonObject, "data", null);

		if (dataJsonObject != null) {
			// The body string and outOrderNo go into an AliPayInfo, while outRequestNo is kept
			// directly on the response. When data is absent, no AliPayInfo is attached.
			AliPayInfo aliPayInfo = new AliPayInfo();
			aliPayInfo.setPayData(getString(dataJsonObject, "body", ""));
			response.setOutRequestNo(getString(dataJsonObject, "outRequestNo", ""));
			aliPayInfo.setAliOrderId(getString(dataJsonObject, "outOrderNo", ""));
			response.setAliPayInfo(aliPayInfo);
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
		return super.getUrl() + "/rent/contract/queryDepositFreezeBody";
	}

	@Override
	protected org.json.JSONObject buildParams() throws Exception {
		org.json.JSONObject jsonObject = new org.json.JSONObject();
		jsonObject.put("contractId", contractId);
		jsonObject.put("scene", this.scene);
		return jsonObject;
	}
}
