/*
 * Wraps one rule row of the pricing list. itemType says what kind of row it is and which of the
 * two rule fields holds its data, and BillingRulesAdapter reads itemType to pick the row's view
 * type.
 */
package com.telvalin.lease.telvalin.billingrules;

import com.telvalin.lease.telvalin.net.bean.EstimateTimeCostInfo;

/**
 * 计价规则列表的条目
 */
public class BillingRulesMultiEntity {
    
    /**
     * 实时规则
     */
    public static final int REAL_TIME = 1;
    /**
     * 定时规则
     */
    public static final int APPOINTMENT = 2;
    
    /**
     * Public and mutable. updateBillingRules sets only the rule field that matches itemType, so
     * the other rule field stays null.
     */
    public int itemType;
    private EstimateTimeCostInfo realTimeRule;
    private EstimateTimeCostInfo appointmentRule;
    
    public BillingRulesMultiEntity(int itemType) {
        this.itemType = itemType;
    }
    
    public EstimateTimeCostInfo getRealTimeRule() {
        return realTimeRule;
    }
    
    public void setRealTimeRule(EstimateTimeCostInfo realTimeRule) {
        this.realTimeRule = realTimeRule;
    }
    
    public EstimateTimeCostInfo getAppointmentRule() {
        return appointmentRule;
    }
    
    public void setAppointmentRule(EstimateTimeCostInfo appointmentRule) {
        this.appointmentRule = appointmentRule;
    }
}
