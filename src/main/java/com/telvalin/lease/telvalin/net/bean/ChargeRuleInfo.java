/*
 * Groups fee rules by vehicle grade: one grade id with a list of DayChargeRuleInfo entries, each
 * of which carries one day type.
 */
package com.telvalin.lease.telvalin.net.bean;

import java.util.ArrayList;

/**
 * 类描述：收费规则
 */
public class ChargeRuleInfo {
    private int carGradeId;// 车辆等级ID
    /**
     * Null until set; the setter keeps the caller's list itself rather than a copy.
     */
    private ArrayList<DayChargeRuleInfo> dayChargeRuleInfos;// 日费用规则集合

    public int getCarGradeId() {
        return carGradeId;
    }

    public ArrayList<DayChargeRuleInfo> getDayChargeRuleInfos() {
        return dayChargeRuleInfos;
    }

    public void setCarGradeId(int carGradeId) {
        this.carGradeId = carGradeId;
    }

    public void setDayChargeRuleInfos(ArrayList<DayChargeRuleInfo> dayChargeRuleInfos) {
        this.dayChargeRuleInfos = dayChargeRuleInfos;
    }
}
