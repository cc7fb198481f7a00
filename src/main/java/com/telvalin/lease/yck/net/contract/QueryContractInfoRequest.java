/*
 * Builds the request for one rental contract's details and turns the server's JSON reply into a
 * QueryContractInfoNewResponse. buildParams sends only the contract id given to the constructor,
 * getUrl appends the contract-info path to the inherited base URL, and getHeaders attaches the
 * stored token as Authorization. parseResponse reads the top-level result code and message. When a
 * data object is present, it also copies scalar fields, two lists, a merchant card, a status
 * description and four nested DTOs into the response, then stores the response in the inherited
 * response field.
 */
package com.telvalin.lease.yck.net.contract;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.yck.bean.CompensationSummary;
import com.telvalin.lease.yck.bean.DepositSummary;
import com.telvalin.lease.yck.bean.KeyValue;
import com.telvalin.lease.yck.bean.ReturnInspection;
import com.telvalin.lease.yck.bean.ShopInfo;
import com.telvalin.lease.yck.bean.VehicleInspection;
import com.telvalin.lease.yck.net.yz.model.QueryContractInfoNewResponse;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.CharacteristicInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryContractInfoRequest extends BaseRequest<QueryContractInfoNewResponse> {
	/**
	 * Contract whose details are requested. It is set once in the constructor and sent by
	 * buildParams.
	 */
	private int contractId;

	public QueryContractInfoRequest(int contractId, Listener<QueryContractInfoNewResponse> listener) {
		super( listener);
		this.contractId= contractId;
	}

	@Override
	protected void parseResponse(org.json.JSONObject jsonObject) {
		QueryContractInfoNewResponse response = new QueryContractInfoNewResponse();
		// resultCode is read with -1 as the default argument and strings with an empty string, the
		// same convention used for every field below.
		response.setResultCode(getInt(jsonObject, "resultCode", -1));
		response.setMessage(getString(jsonObject, "message", ""));
		com.telvalin.lease.yck.bean.ItemOption itemOption;
		// When "data" is absent, the response carries just the result code and message.
		org.json.JSONObject dataJsonObject = getJsonObject(jsonObject, "data", null);
		if (dataJsonObject != null) {

			// The merchant card is packed into ItemOption's generic slots: address into name,
			// addressLat into amount, addressLng into balance, headPortrait into code,
			// honorificTitle into description and isRealName into priority. Code reading
			// getMerchantInfoBean must use that mapping.
			org.json.JSONObject merchantInfoDtoJsonObject = getJsonObject(dataJsonObject, "businessCardDto", null);
			if (merchantInfoDtoJsonObject != null) {
				itemOption = new com.telvalin.lease.yck.bean.ItemOption();
				itemOption.setName(getString(merchantInfoDtoJsonObject, "address", ""));
				itemOption.setAmount(getDouble(merchantInfoDtoJsonObject, "addressLat", -1));
				itemOption.setBalance(getDouble(merchantInfoDtoJsonObject, "addressLng", -1));
				itemOption.setCode(getString(merchantInfoDtoJsonObject, "headPortrait", ""));
				itemOption.setDescription(getString(merchantInfoDtoJsonObject, "honorificTitle", ""));
				itemOption.setPriority(getInt(merchantInfoDtoJsonObject, "isRealName", -1));
				response.setMerchantInfoBean(itemOption);
			}
			response.setBusinessStatus(getInt(dataJsonObject, "businessStatus", -1));
			response.setCarId(getInt(dataJsonObject, "carId", -1));
			response.setEndTime(getLong(dataJsonObject,  "endTime", -1));
			response.setDeliveryType(getInt(dataJsonObject, "deliveryType", -1));
			response.setIsRenewal(getInt(dataJsonObject, "isRenewal", -1));
			response.setFirstRentPayStatus(getInt(dataJsonObject, "firstRentPayStatus", -1));
			response.setImNickname(getString(dataJsonObject, "imNickname", ""));
			response.setImUsername(getString(dataJsonObject, "imUsername", ""));
			// The JSON key is contractId, but the value goes through setContactId.
			response.setContactId(getInt(dataJsonObject,  "contractId", -1));
			response.setDays(getString(dataJsonObject, "days", ""));
			response.setHandoverAddress(getString(dataJsonObject, "handoverAddress", ""));
			response.setHandoverAddressLat(getDouble(dataJsonObject, "handoverAddressLat", -1));
			response.setHandoverAddressLng(getDouble(dataJsonObject, "handoverAddressLng", -1));
			response.setPlateNumber(getString(dataJsonObject, "plateNumber", ""));
			// Each record's title becomes the key and its value becomes the value. A missing or
			// empty array still leaves an empty list on the response, not null.
			org.json.JSONArray jsonArray = getJsonArray(dataJsonObject, "rentContractRecordList", null);
			List<KeyValue> list = new ArrayList<>();
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						org.json.JSONObject  reservationRecordJsonObject = jsonArray.getJSONObject(i);
						KeyValue reservationRecord = new KeyValue();
						reservationRecord.setKey(getString(reservationRecordJsonObject, "title", ""));
						reservationRecord.setValue(getString(reservationRecordJsonObject, "value", ""));
						list.add(reservationRecord);
					} catch (org.json.JSONException e) {
						ThrowableExtension.printStackTrace(e);
					}
				}

			}
			response.setRentContractRecordList(list);

			// Status description fields map to ShopInfo as follows: nextStateDescribe to title,
			// previousStateDescribe to subtitle, stateDescribe to address, timeRemaining to
			// timestamp, timeRemainingDescribe to phone, title to contact and warned to note.
			org.json.JSONObject merchantInfoBeanJsonObject =getJsonObject(dataJsonObject, "rentContractStatusDescribe", null);
			if (merchantInfoBeanJsonObject != null) {
				ShopInfo shopInfo = new ShopInfo();
				shopInfo.setTitle(getString(merchantInfoBeanJsonObject, "nextStateDescribe", ""));
				shopInfo.setSubtitle(getString(merchantInfoBeanJsonObject, "previousStateDescribe", ""));
				shopInfo.setAddress(getString(merchantInfoBeanJsonObject, "stateDescribe", ""));
				shopInfo.setTimestamp(getLong(merchantInfoBeanJsonObject, "timeRemaining", -1));
				shopInfo.setPhone(getString(merchantInfoBeanJsonObject, "timeRemainingDescribe", ""));
				shopInfo.setContact(getString(merchantInfoBeanJsonObject, "title", ""));
				shopInfo.setNote(getString(merchantInfoBeanJsonObject, "warned", ""));
				response.setContractStatus(shopInfo);
			}
			response.setStatus(getInt(dataJsonObject, "status", -1));
			response.setTimeQuantum(getString(dataJsonObject, "timeQuantum", ""));
			response.setVehicleBrandType(getString(dataJsonObject, "vehicleBrandType", ""));
			// Each element is read as a plain string and wrapped in its own CharacteristicInfo.
			// The list is attached only after the nested DTOs are parsed.
			org.json.JSONArray vehicleCharacteristicArray = getJsonArray(dataJsonObject, "vehicleCharacteristic", null);
			List<CharacteristicInfo> vehicleCharacteristicInfos = new ArrayList<>();
			if (vehicleCharacteristicArray != null && vehicleCharacteristicArray.length() > 0) {
				for (int i = 0; i < vehicleCharacteristicArray.length(); i++) {
					try {
						CharacteristicInfo characteristicInfo = new CharacteristicInfo();
						characteristicInfo.setCharacteristicContent(vehicleCharacteristicArray.getString(i));
						vehicleCharacteristicInfos.add(characteristicInfo);
					} catch (org.json.JSONException e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
			}

			org.json.JSONObject  rentContractInfoBillDtoJsonObject = getJsonObject(dataJsonObject, "rentContractInfoBillDto", null);
			if (rentContractInfoBillDtoJsonObject != null) {
				// Each nested DTO is handed as a raw JSONObject to a bean constructor, so its
				// field parsing lives in that bean. The matching response field stays unset when
				// the key yields no object.
				CompensationSummary rentContractInfoBillDtoBean = new CompensationSummary(rentContractInfoBillDtoJsonObject);
				response.setContractBillBean(rentContractInfoBillDtoBean);
			}
			org.json.JSONObject  rentContractInfoDeliveryDtoJsonObject = getJsonObject(dataJsonObject, "rentContractInfoDeliveryDto", null);
			if (rentContractInfoDeliveryDtoJsonObject != null) {
				VehicleInspection rentContractInfoDeliveryDtoBean = new VehicleInspection(rentContractInfoDeliveryDtoJsonObject);
				response.setInspectionDeliveryBean(rentContractInfoDeliveryDtoBean);
			}
			org.json.JSONObject  rentContractInfoDtoJsonObject = getJsonObject(dataJsonObject, "rentContractInfoDto", null);
			if (rentContractInfoDtoJsonObject != null) {
				DepositSummary rentContractInfoDtoBean = new DepositSummary(rentContractInfoDtoJsonObject);
				response.setContractDetailBean(rentContractInfoDtoBean);
			}
			org.json.JSONObject  rentContractInfoReturnDtoJsonObject = getJsonObject(dataJsonObject, "rentContractInfoReturnDto", null);
			if (rentContractInfoReturnDtoJsonObject != null) {
				ReturnInspection rentContractInfoReturnDtoBean = new ReturnInspection(rentContractInfoReturnDtoJsonObject);
				response.setInspectionReturnBean(rentContractInfoReturnDtoBean);
			}
			response.setVehicleCharacteristic(vehicleCharacteristicInfos);
		}
		// The response is stored even when data is missing, so callers should check the result
		// code before reading contract fields.
		this.response = response;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<>();
		// A new header map is built on every call, reading the current token from the
		// AppPreferences singleton.
		headers.put("Authorization", AppPreferences.getInstance().getToken());
		return headers;
	}

	@Override
	public String getUrl() {
		return super.getUrl() + "/contract/queryContractInfo";
	}

	@Override
	protected org.json.JSONObject buildParams() throws Exception  {
		org.json.JSONObject jsonObject = new org.json.JSONObject();
		jsonObject.put("contractId", contractId);
		return jsonObject;
	}
}
