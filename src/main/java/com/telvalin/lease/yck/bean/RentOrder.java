/*
 * Parses a rent order's identifiers and package details, plus its list of installments, from JSON.
 * Scalar fields go through the JsonBaseEntity readers, and each element of the installment array
 * becomes a RentInstallment.
 */
package com.telvalin.lease.yck.bean;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RentOrder extends JsonBaseEntity {
    private int orderId;
    private String number;
    private String packageType;
    private String packageAmount;

    private List<RentInstallment> installments;

    public RentOrder(JSONObject json) {
        super(json);

        orderId = getIntOrDefault("orderId");
        number = getStringOrEmpty("number");
        packageType = getStringOrEmpty("packageType");
        packageAmount = getStringOrEmpty("packageAmount");

        JSONArray array = getJsonObject("rentOrderInstallmentDtoList");
        // A missing, non-array or empty installment array leaves installments null, so callers
        // must check for null rather than for an empty list. DepositSummary differs: it creates a
        // list even for an empty array.
        if (array != null && array.length() > 0) {
            installments = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject jsonObject = array.getJSONObject(i);
                    installments.add(new RentInstallment(jsonObject));
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    public int getOrderId() {
        return orderId;
    }

    public String getNumber() {
        return number;
    }

    public String getPackageType() {
        return packageType;
    }

    public String getPackageAmount() {
        return packageAmount;
    }

    public List<RentInstallment> getInstallments() {
        return installments;
    }
}
