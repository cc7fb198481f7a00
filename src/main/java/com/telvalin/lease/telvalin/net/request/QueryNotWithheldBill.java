/*
 * Loads the not-yet-withheld bill for one contract and builds a WithholdBillDetailResponse.
 * parseResponse reads the result code and message first. Only when data is present does it fill
 * one WithholdBillDetailInfo from the amount deducted, the nested contract detail with its order
 * list, the car address, and three arrays: rent bills, other prices and indemnities. Each array
 * element goes through a small private parser, and the two price arrays share parseKeyValue
 * because both hold title/value pairs. Sub-objects and lists that are absent or empty leave their
 * setters uncalled.
 */
package com.telvalin.lease.telvalin.net.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.CarAddressInfo;
import com.telvalin.lease.telvalin.net.bean.ContractDetailInfo;
import com.telvalin.lease.telvalin.net.bean.ContractDetailOrderInfo;
import com.telvalin.lease.telvalin.net.bean.KeyValueInfo;
import com.telvalin.lease.telvalin.net.bean.RentBillInfo;
import com.telvalin.lease.telvalin.net.bean.WithholdBillDetailInfo;
import com.telvalin.lease.telvalin.net.response.WithholdBillDetailResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QueryNotWithheldBill extends BaseRequest<WithholdBillDetailResponse> {
  /**
   * Contract whose unwithheld bill is requested, sent as contractId.
   */
  private int contractId;

  public QueryNotWithheldBill(int contractId, Listener<WithholdBillDetailResponse> listener) {
    super(listener);
    this.contractId = contractId;
  }

  @Override public String getUrl() {
    return super.getUrl() + "/contract_cost/queryNotWithheldBill";
  }

  @Override public Map<String, String> getHeaders() {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("Authorization",
        AppPreferences.getInstance().getToken());
    return headers;
  }

  @Override protected JSONObject buildParams() throws Exception {
    JSONObject params = new JSONObject();
    params.put("contractId", contractId);
    return params;
  }

  @Override protected void parseResponse(JSONObject json) {
    WithholdBillDetailResponse response = new WithholdBillDetailResponse();
    response.setCode(getInt(json, "resultCode", -1));
    response.setMessage(getString(json, "message", ""));
    JSONObject dataJson = getJsonObject(json, "data", null);
    if (dataJson != null) {
      WithholdBillDetailInfo info = new WithholdBillDetailInfo();
      // The amount is kept as a string, and "0" is used when the key is absent.
      info.setAmountDeducted(getString(dataJson, "amountDeducted", "0"));
      JSONObject detailJson = getJsonObject(dataJson, "contractDetail", null);
      // The contract detail is built only when the nested object exists. Its billPrice falls back
      // to "0", while the other string fields fall back to empty.
      if (detailJson != null) {
        ContractDetailInfo detailInfo = new ContractDetailInfo();
        detailInfo.setContractNumber(getString(detailJson, "contractNumber", ""));
        detailInfo.setContractStatus(getInt(detailJson, "contractStatus", 0));
        detailInfo.setBillPrice(getString(detailJson, "billPrice", "0"));
        detailInfo.setLeaseTerm(getString(detailJson, "leaseTerm", ""));
        detailInfo.setPayDeposit(getString(detailJson, "payDeposit", ""));
        detailInfo.setBeginDate(getString(detailJson, "beginDate", ""));
        detailInfo.setEndDate(getString(detailJson, "endDate", ""));
        // The order list sits inside contractDetail, not directly under data, and is attached only
        // when it has at least one entry.
        JSONArray ordersJson = getJsonArray(detailJson, "orderInfoList", null);
        if (ordersJson != null && ordersJson.length() > 0) {
          ArrayList<ContractDetailOrderInfo> orderInfos =
              new ArrayList<ContractDetailOrderInfo>();
          for (int i = 0; i < ordersJson.length(); i++) {
            try {
              ContractDetailOrderInfo orderInfo = parseContractDetailOrder(ordersJson.getJSONObject(i));
              orderInfos.add(orderInfo);
            } catch (JSONException e) {
              // A bad element is printed and skipped rather than aborting the parse, so the
              // resulting list can be shorter than the JSON array.
              ThrowableExtension.printStackTrace(e);
            }
          }
          detailInfo.setContractDetailOrderInfos(orderInfos);
        }
        info.setContractDetailInfo(detailInfo);
      }
      JSONObject addressJson = getJsonObject(dataJson, "carAddressInfo", null);
      // Car address fields are all strings that default to empty, and the object is attached only
      // when carAddressInfo exists.
      if (addressJson != null) {
        CarAddressInfo addressInfo = new CarAddressInfo();
        addressInfo.setPlateNumber(getString(addressJson, "plateNumber", ""));
        addressInfo.setManufacturer(getString(addressJson, "manufacturer", ""));
        addressInfo.setModel(getString(addressJson, "model", ""));
        addressInfo.setAddress(getString(addressJson, "address", ""));
        info.setCarAddressInfo(addressInfo);
      }
      JSONArray billsJson = getJsonArray(dataJson, "rentBillInfoList", null);
      // Each rent bill becomes one RentBillInfo; an empty array leaves setRentBillInfos uncalled.
      if (billsJson != null && billsJson.length() > 0) {
        ArrayList<RentBillInfo> billInfos = new ArrayList<RentBillInfo>();
        for (int i = 0; i < billsJson.length(); i++) {
          try {
            RentBillInfo billInfo = parseRentBill(billsJson.getJSONObject(i));
            billInfos.add(billInfo);
          } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
          }
        }
        info.setRentBillInfos(billInfos);
      }
      JSONArray pricesJson = getJsonArray(dataJson, "otherPricesList", null);
      // otherPricesList and indemnityList both map to KeyValueInfo but end up in separate lists on
      // the info object.
      if (pricesJson != null && pricesJson.length() > 0) {
        ArrayList<KeyValueInfo> otherPriceInfos = new ArrayList<KeyValueInfo>();
        for (int i = 0; i < pricesJson.length(); i++) {
          try {
            KeyValueInfo otherPriceInfo = parseKeyValue(pricesJson.getJSONObject(i));
            otherPriceInfos.add(otherPriceInfo);
          } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
          }
        }
        info.setOtherPriceInfos(otherPriceInfos);
      }
      JSONArray deductionsJson = getJsonArray(dataJson, "indemnityList", null);
      if (deductionsJson != null && deductionsJson.length() > 0) {
        ArrayList<KeyValueInfo> indemnityInfos = new ArrayList<KeyValueInfo>();
        for (int i = 0; i < deductionsJson.length(); i++) {
          try {
            KeyValueInfo indemnityInfo = parseKeyValue(deductionsJson.getJSONObject(i));
            indemnityInfos.add(indemnityInfo);
          } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
          }
        }
        info.setIndemnityInfos(indemnityInfos);
      }
      // The info object is attached whenever data exists, even if every nested part was missing.
      response.setWithholdBillDetail(info);
    }
    // The finished response replaces the inherited response field; when data is absent, it carries
    // only code and message.
    this.response = response;
  }

  private ContractDetailOrderInfo parseContractDetailOrder(JSONObject json) {
    // Reads title, orderId (0 when absent) and orderNumber for one order under the contract.
    ContractDetailOrderInfo info = new ContractDetailOrderInfo();
    info.setTitle(getString(json, "title", ""));
    info.setOrderId(getInt(json, "orderId", 0));
    info.setOrderNumber(getString(json, "orderNumber", ""));
    return info;
  }

  private RentBillInfo parseRentBill(JSONObject json) {
    // All rent bill fields, including monthlyRent and the day counts, are kept as strings and
    // default to empty.
    RentBillInfo info = new RentBillInfo();
    info.setStagesExplain(getString(json, "stagesExplain", ""));
    info.setMonthlyRent(getString(json, "monthlyRent", ""));
    info.setTitle(getString(json, "title", ""));
    info.setDay(getString(json, "day", ""));
    info.setDefaultDays(getString(json, "defaultDays", ""));
    return info;
  }

  private KeyValueInfo parseKeyValue(JSONObject json) {
    // Holds one title/value pair, both as strings that default to empty.
    KeyValueInfo info = new KeyValueInfo();
    info.setTitle(getString(json, "title", ""));
    info.setValue(getString(json, "value", ""));
    return info;
  }
}
