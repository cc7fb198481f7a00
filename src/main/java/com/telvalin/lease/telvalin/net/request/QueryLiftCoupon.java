/*
 * Requests the lift coupons for one order and turns the reply into a LeaseListResponse whose items
 * are Station objects. The order id goes in the body and the stored token goes in the header.
 * parseResponse reads the result code and message, then the two coupon arrays under data, handing
 * each element to parseCoupon with a flag that tells the two lists apart. Entries from
 * liftCouponsList become the lease items and entries from expireCoupons become the other items.
 */
package com.telvalin.lease.telvalin.net.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.Station;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.LeaseListResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QueryLiftCoupon extends BaseRequest<LeaseListResponse> {
  /**
   * Order whose coupons are asked for, sent as the orderId body field.
   */
  private int orderId;

  public QueryLiftCoupon(int orderId, Listener<LeaseListResponse> listener) {
    super(listener);
    this.orderId = orderId;
  }

  @Override public String getUrl() {
    return super.getUrl() + "/user_info/queryLiftCoupon";
  }

  @Override public Map<String, String> getHeaders() {
    Map<String, String> headers = new HashMap<String, String>();
    // The token is read from AppPreferences each time headers are built, not when the request is
    // constructed.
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
    LeaseListResponse response = new LeaseListResponse();
    response.setCode(getInt(json, "resultCode", -1));
    response.setMessage(getString(json, "message", ""));
    JSONObject dataJson = getJsonObject(json, "data", null);
    if (dataJson != null) {
      // The response total is filled with the orderId value found under data, or 0 when that key
      // is absent.
      response.setTotal(getInt(dataJson, "orderId", 0));
      JSONArray openCouponsJson = getJsonArray(dataJson, "liftCouponsList", null);
      // When the array is absent or empty, setLeaseItems is not called. An element that is not a
      // JSON object is printed and skipped, so three entries with one bad one give a list of two.
      if (openCouponsJson != null && openCouponsJson.length() > 0) {
        ArrayList<Station> stations = new ArrayList<Station>();
        for (int i = 0; i < openCouponsJson.length(); i++) {
          try {
            Station station = parseCoupon(openCouponsJson.getJSONObject(i), false);
            stations.add(station);
          } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
          }
        }
        response.setLeaseItems(stations);
      }
      JSONArray endCouponsJson = getJsonArray(dataJson, "expireCoupons", null);
      if (endCouponsJson != null && endCouponsJson.length() > 0) {
        ArrayList<Station> stations = new ArrayList<Station>();
        for (int i = 0; i < endCouponsJson.length(); i++) {
          try {
            // Passing true here marks expired coupons; the usable list above passes false.
            Station station = parseCoupon(endCouponsJson.getJSONObject(i), true);
            stations.add(station);
          } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
          }
        }
        response.setOtherItems(stations);
      }
    }
    this.response = response;
  }

  // The flag is true for entries from the expired coupon list.
  private Station parseCoupon(JSONObject itemJson, boolean isOpen) {
    // Coupon fields are carried in Station fields as they stand: couponId into id, couponName into
    // name, couponDesc into address, minimumAmount into lat, discount into distance, validTo into
    // city and reductionAmount into lng.
    Station station = new Station();
    station.setOpen(isOpen);
    station.setId(getInt(itemJson, "couponId", 0));
    station.setName(getString(itemJson, "couponName", ""));
    station.setAddress(getString(itemJson, "couponDesc", ""));
    // A missing couponType counts as 1, and the type is kept in capacity as well as used for the
    // unit label below.
    int couponType = getInt(itemJson, "couponType", 1);
    station.setCapacity(couponType);
    station.setLat(getDouble(itemJson, "minimumAmount", 0.0d));
    station.setDistance(getDouble(itemJson, "discount", 0.0d));
    station.setCity(getString(itemJson, "validTo", ""));
    station.setLng(getDouble(itemJson, "reductionAmount", 0.0d));
    // The phone field holds a unit label: type 1 gets 元, and any other type, for example 2, gets
    // 折.
    station.setPhone(couponType == 1 ? "元" : "折");
    return station;
  }
}
