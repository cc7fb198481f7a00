/*
 * Asks the server for the pay status of a lift order and keeps only the result code and message in
 * an OperationResponse. The order is identified by the pay type given at construction and the
 * trade number held in AppPreferences.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.OperationResponse;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class QueryLiftOrderPayStatus extends BaseRequest<OperationResponse> {
  private int payType;

  public QueryLiftOrderPayStatus(int payType, Listener<OperationResponse> listener) {
    super(listener);
    // Pay type chosen by the caller, sent unchanged as payType.
    this.payType = payType;
  }

  @Override public String getUrl() {
    return super.getUrl() + "/liftOrder/queryLiftOrderPayStatus";
  }

  @Override public Map<String, String> getHeaders() {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("Authorization",
        AppPreferences.getInstance().getToken());
    return headers;
  }

  @Override protected JSONObject buildParams() throws Exception {
    JSONObject params = new JSONObject();
    params.put("payType", payType);
    // outTradeNo is read when the body is built, not at construction, so the stored trade number
    // has to be set before this request runs.
    params.put("outTradeNo", AppPreferences.getInstance().getOutTradeNo());
    return params;
  }

  @Override protected void parseResponse(JSONObject json) {
    OperationResponse response = new OperationResponse();
    // No data block is read; callers see only the code (-1 fallback) and the message.
    response.setCode(getInt(json, "resultCode", -1));
    response.setMessage(getString(json, "message", ""));
    this.response = response;
  }
}
