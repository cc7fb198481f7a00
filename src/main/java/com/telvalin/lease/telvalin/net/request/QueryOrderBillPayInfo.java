/*
 * Fetches the payment view of a contract's order bill and fills an OrderBillResponse. The contract
 * id goes in the body and the stored token in the header. When data is present, parseResponse
 * builds one OrderBillInfo from top-level pay fields, the bondPriceList array, the nested contract
 * detail with its order list, and the car address. The two private helpers turn array elements
 * into KeyValueInfo and ContractDetailOrderInfo objects. Absent or empty parts leave their setters
 * uncalled.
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
import com.telvalin.lease.telvalin.net.bean.OrderBillInfo;
import com.telvalin.lease.telvalin.net.response.OrderBillResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QueryOrderBillPayInfo extends BaseRequest<OrderBillResponse> {
  /**
   * Contract whose bill is requested, sent as contractId.
   */
  private int contractId;

  public QueryOrderBillPayInfo(int contractId, Listener<OrderBillResponse> listener) {
    super(listener);
    this.contractId = contractId;
  }

  @Override public String getUrl() {
    return super.getUrl() + "/contract_cost/queryOrderBillPayInfo";
  }

  @Override public Map<String, String> getHeaders() {
    Map<String, String> headers = new HashMap<String, String>();
    // The token is read from AppPreferences when headers are built.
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
    OrderBillResponse response = new OrderBillResponse();
    response.setCode(getInt(json, "resultCode", -1));
    response.setMessage(getString(json, "message", ""));
    JSONObject dataJson = getJsonObject(json, "data", null);
    if (dataJson != null) {
      OrderBillInfo info = new OrderBillInfo();
      // The contractId echoed back under data is stored as well, 0 when missing.
      info.setContractId(getInt(dataJson, "contractId", 0));
      info.setAmountOfWithholding(getString(dataJson, "amountOfWithholding", ""));
      info.setPayType(getString(dataJson, "payType", ""));
      info.setCompensatePayStatus(getInt(dataJson, "compensatePayStatus", 0));
      // isPay becomes true only for the value 1; 0, 2 or a missing key all give false.
      info.setPay(getInt(dataJson, "isPay", 0) == 1);
      // The pay price is kept as a string, with "0" when absent.
      info.setPayPrice(getString(dataJson, "payPrice", "0"));
      JSONArray deductionsJson = getJsonArray(dataJson, "bondPriceList", null);
      // bondPriceList entries become title/value pairs. Entries that are not objects are printed
      // and skipped, and an absent or empty array leaves setBondPriceList uncalled.
      if (deductionsJson != null && deductionsJson.length() > 0) {
        ArrayList<KeyValueInfo> deductionInfos = new ArrayList<KeyValueInfo>();
        for (int i = 0; i < deductionsJson.length(); i++) {
          try {
            KeyValueInfo deductionInfo = parseKeyValue(deductionsJson.getJSONObject(i));
            deductionInfos.add(deductionInfo);
          } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
          }
        }
        info.setBondPriceList(deductionInfos);
      }
      JSONObject detailJson = getJsonObject(dataJson, "contractDetail", null);
      if (detailJson != null) {
        ContractDetailInfo detailInfo = new ContractDetailInfo();
        detailInfo.setContractNumber(getString(detailJson, "contractNumber", ""));
        detailInfo.setContractStatus(getInt(detailJson, "contractStatus", 0));
        // Here billPrice falls back to an empty string rather than "0".
        detailInfo.setBillPrice(getString(detailJson, "billPrice", ""));
        detailInfo.setLeaseTerm(getString(detailJson, "leaseTerm", ""));
        detailInfo.setPayDeposit(getString(detailJson, "payDeposit", ""));
        detailInfo.setBeginDate(getString(detailJson, "beginDate", ""));
        detailInfo.setEndDate(getString(detailJson, "endDate", ""));
        JSONArray ordersJson = getJsonArray(detailJson, "orderInfoList", null);
        // Orders come from inside contractDetail and are attached only when the array has at least
        // one entry.
        if (ordersJson != null && ordersJson.length() > 0) {
          ArrayList<ContractDetailOrderInfo> orderInfos =
              new ArrayList<ContractDetailOrderInfo>();
          for (int i = 0; i < ordersJson.length(); i++) {
            try {
              ContractDetailOrderInfo orderInfo = parseContractDetailOrder(ordersJson.getJSONObject(i));
              orderInfos.add(orderInfo);
            } catch (JSONException e) {
              ThrowableExtension.printStackTrace(e);
            }
          }
          detailInfo.setContractDetailOrderInfos(orderInfos);
        }
        // The contract detail is attached only when contractDetail was present.
        info.setDetailInfo(detailInfo);
      }
      JSONObject addressJson = getJsonObject(dataJson, "carAddressInfo", null);
      if (addressJson != null) {
        CarAddressInfo addressInfo = new CarAddressInfo();
        addressInfo.setPlateNumber(getString(addressJson, "plateNumber", ""));
        addressInfo.setManufacturer(getString(addressJson, "manufacturer", ""));
        addressInfo.setModel(getString(addressJson, "model", ""));
        addressInfo.setAddress(getString(addressJson, "address", ""));
        info.setCarAddressInfo(addressInfo);
      }
      // The bill info is attached whenever data exists, even if all nested parts were missing.
      response.setOrderBill(info);
    }
    // The parsed result replaces the inherited response field.
    this.response = response;
  }

  private KeyValueInfo parseKeyValue(JSONObject json) {
    // Title and value are read as strings, both defaulting to empty.
    KeyValueInfo info = new KeyValueInfo();
    info.setTitle(getString(json, "title", ""));
    info.setValue(getString(json, "value", ""));
    return info;
  }

  private ContractDetailOrderInfo parseContractDetailOrder(JSONObject json) {
    // Reads title, orderId (0 when absent) and orderNumber for one order under the contract.
    ContractDetailOrderInfo info = new ContractDetailOrderInfo();
    info.setTitle(getString(json, "title", ""));
    info.setOrderId(getInt(json, "orderId", 0));
    info.setOrderNumber(getString(json, "orderNumber", ""));
    return info;
  }
}
