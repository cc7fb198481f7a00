package com.telvalin.lease.telvalin.lease.model;

/**
 * Carries one contract rule as received: name, description, unit and period, tip and notice text,
 * a deadline string, and the deposit and term bounds. Each field has a plain getter and setter.
 * Nothing enforces that a minimum stays at or below its maximum, so callers that rely on these
 * ranges must check them.
 */
public class ContractRule {

    private String name;
    private String description;
    private String unit;
    private int period;
    private String tips;
    private String deadline;
    /**
     * Deposit bounds are integers, and minDeposit and maxDeposit are stored independently, so an
     * inverted pair is kept exactly as given.
     */
    private int minDeposit;
    private int maxDeposit;
    /**
     * Term bounds follow the same rule: minTerm and maxTerm are set separately and never compared
     * here.
     */
    private int minTerm;
    private int maxTerm;
    private String notice;

    public String getName() {
        return name;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setMinDeposit(int minDeposit) {
        this.minDeposit = minDeposit;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUnit() {
        return unit;
    }

    public void setMaxDeposit(int maxDeposit) {
        this.maxDeposit = maxDeposit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getPeriod() {
        return period;
    }

    public void setMinTerm(int minTerm) {
        this.minTerm = minTerm;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTips() {
        return tips;
    }

    public void setMaxTerm(int maxTerm) {
        this.maxTerm = maxTerm;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getMinDeposit() {
        return minDeposit;
    }

    public int getMaxDeposit() {
        return maxDeposit;
    }

    public int getMinTerm() {
        return minTerm;
    }

    public int getMaxTerm() {
        return maxTerm;
    }

    public String getNotice() {
        return notice;
    }
}
