/*
 * Loads the full record of one lift order and maps it into a LiftOrderInfo inside a
 * LiftOrderResponse. parseResponse reads code and message, then, only when data exists, copies
 * route, fee, status, driver, vehicle and evaluation fields one by one. Each field gets its own
 * default when missing. The evaluateRecordList array is turned into checked EvaluateOptionInfo
 * records by parseEvaluateOption.
 */
package com.telvalin.lease.telvalin.net.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.EvaluateOptionInfo;
import com.telvalin.lease.telvalin.net.bean.LiftOrderInfo;
import com.telvalin.lease.telvalin.net.response.LiftOrderResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QueryOrderInfo extends BaseRequest<LiftOrderResponse> {
  /**
   * Order to look up, sent as orderId.
   */
  private int orderId;

  public QueryOrderInfo(int orderId, Listener<LiftOrderResponse> listener) {
    super(listener);
    this.orderId = orderId;
  }

  @Override public String getUrl() {
    return super.getUrl() + "/liftOrder/queryOrderInfo";
  }

  @Override public Map<String, String> getHeaders() {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("Authorization",
        AppPreferences.getInstance().getToken());
    return headers;
  }

  @Override protected JSONObject buildParams() throws Exception {
    JSONObject params = new JSONObject();
    params.put("orderId", orderId);
    return params;
  }

  @Override protected void parseResponse(JSONObject json) {
    LiftOrderResponse response = new LiftOrderResponse();
    response.setCode(getInt(json, "resultCode", -1));
    response.setMessage(getString(json, "message", ""));
    JSONObject dataJson = getJsonObject(json, "data", null);
    if (dataJson != null) {
      LiftOrderInfo info = new LiftOrderInfo();
      info.setOrderId(getInt(dataJson, "orderId", 0));
      info.setDepartureTime(getString(dataJson, "departureTime", ""));
      // Missing coordinates fall back to the fixed pair 116.397968 for longitude and 39.907728 for
      // latitude, the same for departure and destination, so absent keys yield that pair rather
      // than 0.
      info.setDepartureLng(getDouble(dataJson, "departureLng", 116.397968d));
      info.setDepartureLat(getDouble(dataJson, "departureLat", 39.907728d));
      info.setDepartureAddress(getString(dataJson, "departureAddress", ""));
      info.setDepartureAlias(getString(dataJson, "departureAlias", ""));
      info.setDepartureCity(getString(dataJson, "departureCity", ""));
      // City codes are read from the departureCityId and destinationCityId keys and kept as
      // strings.
      info.setDepartureCityCode(getString(dataJson, "departureCityId", ""));
      info.setDestinationLng(getDouble(dataJson, "destinationLng", 116.397968d));
      info.setDestinationLat(getDouble(dataJson, "destinationLat", 39.907728d));
      info.setDestinationAddress(getString(dataJson, "destinationAddress", ""));
      info.setDestinationAlias(getString(dataJson, "destinationAlias", ""));
      info.setDestinationCity(getString(dataJson, "destinationCity", ""));
      info.setDestinationCityCode(getString(dataJson, "destinationCityId", ""));
      info.setTipFee(getDouble(dataJson, "tipFee", 0.0d));
      // Some fallbacks are not zero: seatNumber 1, liftScore "5", isFavourableComment 1 and
      // orderType 1.
      info.setSeatNumber(getInt(dataJson, "seatNumber", 1));
      info.setAmount(getDouble(dataJson, "amount", 0.0d));
      info.setStatus(getInt(dataJson, "status", 0));
      // This message is the order's own field under data, separate from the top-level message set
      // on the response.
      info.setMessage(getString(dataJson, "message", ""));
      info.setIsEmergencyContact(getInt(dataJson, "isEmergencyContact", 0));
      info.setEmergencyContactPhoneNumber(
          getString(dataJson, "emergencyContactPhoneNumber", ""));
      info.setIsEvaluate(getInt(dataJson, "isEvaluate", 0));
      info.setHeadPortrait(getString(dataJson, "headPortrait", ""));
      info.setSurname(getString(dataJson, "surname", ""));
      info.setImUsername(getString(dataJson, "imUsername", ""));
      info.setLiftScore(getString(dataJson, "liftScore", "5"));
      info.setPlateNo(getString(dataJson, "plateNo", ""));
      info.setVehicleInfo(getString(dataJson, "vehicleInfo", ""));
      info.setIsHaveCoupon(getInt(dataJson, "isHaveCoupon", 0));
      info.setContactNumber(getString(dataJson, "contactNumber", ""));
      info.setScore(getDouble(dataJson, "score", 0.0d));
      info.setIsFavourableComment(getInt(dataJson, "isFavourableComment", 1));
      info.setOrderType(getInt(dataJson, "orderType", 1));
      info.setCancelDescription(getString(dataJson, "cancelDescription", ""));
      JSONArray optionsJson = getJsonArray(dataJson, "evaluateRecordList", null);
      // Evaluation records are attached only when the array has entries; elements that are not
      // objects are printed and skipped.
      if (optionsJson != null && optionsJson.length() > 0) {
        ArrayList<EvaluateOptionInfo> evaluateRecords = new ArrayList<EvaluateOptionInfo>();
        for (int i = 0; i < optionsJson.length(); i++) {
          try {
            EvaluateOptionInfo evaluateRecord = parseEvaluateOption(optionsJson.getJSONObject(i));
            evaluateRecords.add(evaluateRecord);
          } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
          }
        }
        info.setEvaluateRecords(evaluateRecords);
      }
      // The order info is attached whenever data exists.
      response.setLiftOrder(info);
    }
    // The parsed result replaces the inherited response field.
    this.response = response;
  }

  private EvaluateOptionInfo parseEvaluateOption(JSONObject itemJson) {
    // Only the content is read, and each record is marked checked, whereas the options built by
    // QueryLiftOrderEvaluateOption start unchecked.
    EvaluateOptionInfo info = new EvaluateOptionInfo();
    info.setEvaluateContent(getString(itemJson, "evaluateContent", ""));
    info.setChecked(true);
    return info;
  }
}
