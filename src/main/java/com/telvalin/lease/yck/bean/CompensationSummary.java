/*
 * Parses a compensation JSON object into headline amounts and an ordered list of charge rows.
 * Every field is read through the JsonBaseEntity helpers, so a missing key becomes an empty string
 * or -1 rather than an exception. Headline amounts are kept as received. Each non-empty charge
 * amount is normalised to two decimals by formatAmount before it becomes a ChargeItem, and
 * getItems returns the list built once here.
 */
package com.telvalin.lease.yck.bean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CompensationSummary extends JsonBaseEntity {
    /**
     * Read from "isCompensate"; it is -1 when the key is absent or not an integer, so it cannot be
     * told apart from a real -1.
     */
    private int compensateFlag;
    private int rejectionCount;
    private String totalAmount;
    private String refundAmount;
    private String compensateAmount;
    private String reductionAmount;

    private List<ChargeItem> items;

    public CompensationSummary(JSONObject json) {
        super(json);

        compensateFlag = getIntOrDefault("isCompensate");
        rejectionCount = getIntOrDefault("customerRejections");
        // Headline amounts keep their raw JSON text and do not get the two-decimal formatting
        // applied to the item rows.
        totalAmount = getStringOrEmpty("totalAmount");
        refundAmount = getStringOrEmpty("refundAmount");
        compensateAmount = getStringOrEmpty("compensateAmount");
        reductionAmount = getStringOrEmpty("reductionAmount");

        // These eight amounts only feed the item list and are not kept as fields.
        String refundCompensateAmount = getStringOrEmpty("refundCompensateAmount");
        String beyondMileageAmount = getStringOrEmpty("beyondMileageAmount");
        String overdueReturnAmount = getStringOrEmpty("overdueReturnAmount");
        String rentalLateFee = getStringOrEmpty("rentalLateFee");
        String insuranceAmount = getStringOrEmpty("insuranceAmount");
        String repairAmount = getStringOrEmpty("repairAmount");
        String otherAmount = getStringOrEmpty("otherAmount");
        String violationAmount = getStringOrEmpty("violationAmount");

        // Rows are added in this fixed order, not the order the keys were read. An empty or "null"
        // amount skips its row, so the list may be empty but is never null.
        items = new ArrayList<>();
        if (!beyondMileageAmount.equals("")) {
            // formatAmount pads or rounds to two decimals: "12.5" becomes "12.50", and "1.005"
            // becomes "1.00" under DecimalFormat's half-even rounding. A non-numeric string throws
            // NumberFormatException out of the constructor.
            items.add(new ChargeItem("超里程行驶", formatAmount(beyondMileageAmount)));
        }
        if (!rentalLateFee.equals("")) {
            items.add(new ChargeItem("迟付租金", formatAmount(rentalLateFee)));
        }
        if (!overdueReturnAmount.equals("")) {
            items.add(new ChargeItem("超时还车", formatAmount(overdueReturnAmount)));
        }
        if (!insuranceAmount.equals("")) {
            items.add(new ChargeItem("出险赔偿", formatAmount(insuranceAmount)));
        }
        if (!repairAmount.equals("")) {
            items.add(new ChargeItem("归还后维修赔偿", formatAmount(repairAmount)));
        }
        if (!otherAmount.equals("")) {
            items.add(new ChargeItem("其他赔偿", formatAmount(otherAmount)));
        }
        if (!violationAmount.equals("")) {
            items.add(new ChargeItem("违章赔偿金", formatAmount(violationAmount)));
        }
        if (!refundCompensateAmount.equals("")) {
            items.add(new ChargeItem("车行退赔", formatAmount(refundCompensateAmount)));
        }
    }

    public String getCompensateAmount() {
        return compensateAmount;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getReductionAmount() {
        return reductionAmount;
    }

    public int getCompensateFlag() {
        return compensateFlag;
    }

    public int getRejectionCount() {
        return rejectionCount;
    }

    /**
     * Returns the live list, so a caller that modifies it changes this object's rows.
     */
    public List<ChargeItem> getItems() {
        return items;
    }
}
