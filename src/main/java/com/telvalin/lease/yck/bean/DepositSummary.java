/*
 * Parses deposit totals and a nested array of rent orders from JSON. Each array element is wrapped
 * in a RentOrder, which in turn parses its own installments.
 */
package com.telvalin.lease.yck.bean;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DepositSummary extends JsonBaseEntity {
    private String vehicleDepositAmount;
    private String violationDepositAmount;
    private List<RentOrder> rentOrders;

    public DepositSummary(JSONObject json) {
        super(json);

        vehicleDepositAmount = getStringOrEmpty("vehicleDepositAmount");
        violationDepositAmount = getStringOrEmpty("violationDepositAmount");
        // The array is returned, or null when "rentOrderDtoList" is missing or not an array. In
        // that case rentOrders stays null, while an empty array gives an empty list.
        JSONArray array = getJsonObject("rentOrderDtoList");
        if (array != null) {
            rentOrders = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject jsonObject = array.getJSONObject(i);
                    rentOrders.add(new RentOrder(jsonObject));
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    public String getVehicleDepositAmount() {
        return vehicleDepositAmount;
    }

    public String getViolationDepositAmount() {
        return violationDepositAmount;
    }

    public List<RentOrder> getRentOrders() {
        return rentOrders;
    }
}
