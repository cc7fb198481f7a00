/*
 * Holds the text of a rental bill: a title, a day value, the monthly rent, the repayment-free
 * period and an explanation of how instalments are paid. Every field is a String, so numbers such
 * as the rent or the free days arrive as display text and are neither parsed nor checked.
 */
package com.telvalin.lease.telvalin.net.bean;

/**
 * 主要功能:租车账单详情
 */


public class RentBillInfo {

    private String title;

    /**
     * Like the other fields, this is text whose unit and format this class does not fix.
     */
    private String day;

    private String monthlyRent; // 月租金相关

    private String defaultDays; // 免还款期

    private String stagesExplain; // 才付方式说明

    public String getDay() {
        return day;
    }

    public String getDefaultDays() {
        return defaultDays;
    }

    public String getMonthlyRent() {
        return monthlyRent;
    }

    public String getStagesExplain() {
        return stagesExplain;
    }

    public String getTitle() {
        return title;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDefaultDays(String defaultDays) {
        this.defaultDays = defaultDays;
    }

    public void setMonthlyRent(String monthlyRent) {
        this.monthlyRent = monthlyRent;
    }

    public void setStagesExplain(String stagesExplain) {
        this.stagesExplain = stagesExplain;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
