/*
 * Holds one reason's id and text plus a mutable checked flag; the flag starts false, so no option
 * counts as picked until setChecked(true) is called on it.
 */
package com.telvalin.lease.telvalin.net.bean;

/**
 * One cancel reason; checked marks the one the user picked.
 */
public class CancelOptionInfo {
    private int id;
    private String reason;
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
