/*
 * Holds one selectable evaluation entry: its text, an integer id, and a checked flag that starts
 * as false.
 */
package com.telvalin.lease.telvalin.net.bean;

public class EvaluateOptionInfo {
    private String evaluateContent;
    private int evaluateId;
    private boolean isChecked;

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public int getEvaluateId() {
        return evaluateId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The parameter is named checked, so the unqualified assignment reaches the field isChecked
     * without needing this.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setEvaluateContent(String evaluateContent) {
        this.evaluateContent = evaluateContent;
    }

    public void setEvaluateId(int evaluateId) {
        this.evaluateId = evaluateId;
    }
}
