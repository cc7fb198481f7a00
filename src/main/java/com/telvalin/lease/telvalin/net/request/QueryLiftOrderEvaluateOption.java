/*
 * Fetches the evaluation options for lift orders and fills an EvaluateOptionResponse. The request
 * sends an empty JSON body with the stored token. Under data, the favourableComment array becomes
 * the options list and negativeComment becomes the default options list. Each element is mapped by
 * parseEvaluateOption into an unchecked EvaluateOptionInfo.
 */
package com.telvalin.lease.telvalin.net.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.EvaluateOptionInfo;
import com.telvalin.lease.telvalin.net.response.EvaluateOptionResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QueryLiftOrderEvaluateOption extends BaseRequest<EvaluateOptionResponse> {

  public QueryLiftOrderEvaluateOption(Listener<EvaluateOptionResponse> listener) {
    super(listener);
  }

  @Override public String getUrl() {
    return super.getUrl() + "/liftOrder/queryLiftOrderEvaluateOption";
  }

  @Override public Map<String, String> getHeaders() {
    Map<String, String> headers = new HashMap<String, String>();
    // The token is taken from AppPreferences at the moment headers are built.
    headers.put("Authorization",
        AppPreferences.getInstance().getToken());
    return headers;
  }

  @Override protected JSONObject buildParams() throws Exception {
    // No parameters are needed, but an empty object is still returned as the body.
    JSONObject params = new JSONObject();
    return params;
  }

  @Override protected void parseResponse(JSONObject json) {
    EvaluateOptionResponse response = new EvaluateOptionResponse();
    response.setCode(getInt(json, "resultCode", -1));
    response.setMessage(getString(json, "message", ""));
    JSONObject dataJson = getJsonObject(json, "data", null);
    if (dataJson != null) {
      JSONArray optionsJson = getJsonArray(dataJson, "favourableComment", null);
      // setOptions is called only when the array exists and has at least one element. Elements
      // that are not objects are printed and dropped.
      if (optionsJson != null && optionsJson.length() > 0) {
        ArrayList<EvaluateOptionInfo> options = new ArrayList<EvaluateOptionInfo>();
        for (int i = 0; i < optionsJson.length(); i++) {
          try {
            EvaluateOptionInfo info = parseEvaluateOption(optionsJson.getJSONObject(i));
            options.add(info);
          } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
          }
        }
        response.setOptions(options);
      }
      // Negative comments go into the default options list through the same parser.
      JSONArray defaultOptionsJson = getJsonArray(dataJson, "negativeComment", null);
      if (defaultOptionsJson != null && defaultOptionsJson.length() > 0) {
        ArrayList<EvaluateOptionInfo> defaultOptions = new ArrayList<EvaluateOptionInfo>();
        for (int i = 0; i < defaultOptionsJson.length(); i++) {
          try {
            EvaluateOptionInfo info = parseEvaluateOption(defaultOptionsJson.getJSONObject(i));
            defaultOptions.add(info);
          } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
          }
        }
        response.setDefaultOptions(defaultOptions);
      }
    }
    // The parsed result replaces the inherited response field whether or not data was present.
    this.response = response;
  }

  private EvaluateOptionInfo parseEvaluateOption(JSONObject itemJson) {
    // Reads evaluateId (0 when absent) and evaluateContent; every option starts unchecked.
    EvaluateOptionInfo info = new EvaluateOptionInfo();
    info.setEvaluateId(getInt(itemJson, "evaluateId", 0));
    info.setEvaluateContent(getString(itemJson, "evaluateContent", ""));
    info.setChecked(false);
    return info;
  }
}
