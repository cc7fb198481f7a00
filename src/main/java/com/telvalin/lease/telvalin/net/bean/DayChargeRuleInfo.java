/*
 * Holds the fee rules for one kind of day, with one list for immediate rental and one for booked
 * rental, both made of EstimateTimeCostInfo entries.
 */
package com.telvalin.lease.telvalin.net.bean;

import java.util.ArrayList;

/**
 * 类描述：日费用规则
 */
public class DayChargeRuleInfo {
    /**
     * An unset dayType reads as 0, the workday code, so a missing value looks like a workday;
     * setDayType also accepts codes outside 0 to 2.
     */
    private int dayType;// 日期类型 0-工作日 1-节假日 2-周末
    /**
     * Either list may be null when not set; both are kept by reference.
     */
    private ArrayList<EstimateTimeCostInfo> displayRealTimeRuleInfos;// 即时租车规则集合
    private ArrayList<EstimateTimeCostInfo> displayAppointmentRuleInfos;// 预约规则集合

    public int getDayType() {
        return dayType;
    }

    public ArrayList<EstimateTimeCostInfo> getDisplayAppointmentRuleInfos() {
        return displayAppointmentRuleInfos;
    }

    public ArrayList<EstimateTimeCostInfo> getDisplayRealTimeRuleInfos() {
        return displayRealTimeRuleInfos;
    }

    public void setDayType(int dayType) {
        this.dayType = dayType;
    }

    public void setDisplayAppointmentRuleInfos(ArrayList<EstimateTimeCostInfo> displayAppointmentRuleInfos) {
        this.displayAppointmentRuleInfos = displayAppointmentRuleInfos;
    }

    public void setDisplayRealTimeRuleInfos(ArrayList<EstimateTimeCostInfo> displayRealTimeRuleInfos) {
        this.displayRealTimeRuleInfos = displayRealTimeRuleInfos;
    }
}
