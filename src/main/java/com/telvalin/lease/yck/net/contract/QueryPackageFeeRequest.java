/*
 * Asks the server to price a package for one car with the chosen add-on options and reads the fee
 * breakdown into a QueryPackageFeeResponse. The constructor stores the car, the package type and
 * five selection values, and buildParams sends each under its own key. parseResponse copies the
 * amounts only when a data object is present.
 */
package com.telvalin.lease.yck.net.contract;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.yck.net.yz.model.QueryPackageFeeResponse;
import com.telvalin.lease.telvalin.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class QueryPackageFeeRequest extends BaseRequest<QueryPackageFeeResponse> {
	private int carId;
	private int packageType;
	private int selectedDelivery;
	private int selectedChildSeat;
	private int selectedCleaningService;
	private int selectedComfortPackage;
	private int selectedEmergencyPackage;
	/**
	 * Argument order differs from field order: selectedCleaningService comes before
	 * selectedChildSeat here. Callers must pass the cleaning value fourth and the child seat value
	 * fifth.
	 */
	public QueryPackageFeeRequest(int carId, int packageType, int selectedDelivery, int selectedCleaningService, int selectedChildSeat, int selectedComfortPackage, int selectedEmergencyPackage, Listener<QueryPackageFeeResponse> listener) {
		super( listener);
		this.carId= carId;
		this.packageType= packageType;
		this.selectedDelivery= selectedDelivery;
		this.selectedChildSeat= selectedChildSeat;
		this.selectedCleaningService= selectedCleaningService;
		this.selectedComfortPackage= selectedComfortPackage;
		this.selectedEmergencyPackage= selectedEmergencyPackage;
	}

	@Override
	protected void parseResponse(org.json.JSONObject jsonObject) {
		QueryPackageFeeResponse response = new QueryPackageFeeResponse();
		response.setResultCode(getInt(jsonObject, "resultCode", -1));
		response.setMessage(getString(jsonObject, "message", ""));

		org.json.JSONObject dataJsonObject = getJsonObject(jsonObject, "data", null);
		if (dataJsonObject != null) {

			// Amount fields use -1 as the default argument. Several keys go through setters with
			// other names: rentAmount via setAmount, packageAmount via setSetMealAmount, the
			// string packagePrice via setRentAmount, and specialServiceAmount via
			// setSpecialServiceFee.
			response.setAmount(getDouble(dataJsonObject, "rentAmount", -1));
			response.setVehicleTypeFullName(getString(dataJsonObject, "vehicleTypeFullName", ""));
			response.setPrepayment(getDouble(dataJsonObject, "prepayment", -1));
			response.setVehicleDepositAmount(getDouble(dataJsonObject, "vehicleDepositAmount", -1));
			response.setViolationDepositAmount(getDouble(dataJsonObject, "violationDepositAmount", -1));
			response.setSetMealAmount(getDouble(dataJsonObject, "packageAmount", -1));
			response.setRentAmount(getString(dataJsonObject, "packagePrice", ""));
			response.setSpecialServiceFee(getDouble(dataJsonObject, "specialServiceAmount", -1));
			response.setTotal(getDouble(dataJsonObject, "totalAmount", -1));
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
		// Unlike the contract requests, this path has no contract prefix and is appended straight
		// to the base URL.
		return super.getUrl() + "/queryPackageFee";
	}

	@Override
	protected org.json.JSONObject buildParams() throws Exception {
		org.json.JSONObject jsonObject = new org.json.JSONObject();
		jsonObject.put("carId", carId);
		jsonObject.put("packageType", packageType);
		jsonObject.put("selectedDelivery", selectedDelivery);
		jsonObject.put("selectedChildSeat", selectedChildSeat);
		jsonObject.put("selectedCleaningService", selectedCleaningService);
		jsonObject.put("selectedComfortPackage", selectedComfortPackage);
		jsonObject.put("selectedEmergencyPackage", selectedEmergencyPackage);
		return jsonObject;
	}
}
