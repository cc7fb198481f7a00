/*
 * Holds a label, value and amount for one summary line, plus a selection flag that starts false
 * and changes only through setSelected.
 */
package com.telvalin.lease.yck.bean;

import android.text.TextUtils;

public class SummaryRow {
    private String label;
    private String value;
    private String amount;
    private boolean selected;

    public SummaryRow(String label, String value, String amount) {
        this.label = label;
        this.value = value;
        this.amount = amount;
    }

    public String getLabel() {
        return label;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getValue() {
        return value;
    }

    /**
     * Falls back to "0.00" when amount is null or empty. Any other text, even a non-numeric one,
     * is returned unchanged.
     */
    public String getAmount() {
        if (TextUtils.isEmpty(amount)) {
            return "0.00";
        }
        return amount;
    }

    public boolean isSelected() {
        return selected;
    }
}
