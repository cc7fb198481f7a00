/*
 * Carries a code, a message and two OrderRuleInfo values, a primary and a secondary rule. The two
 * rule fields are independent, so either, both or neither may be null.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.OrderRuleInfo;

public class OrderRuleResult {
    private int code;
    private String message;
    private OrderRuleInfo primaryRule;
    private OrderRuleInfo secondaryRule;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPrimaryRule(OrderRuleInfo primaryRule) {
        this.primaryRule = primaryRule;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Setting the secondary rule leaves primaryRule untouched; each rule has its own setter.
     */
    public void setSecondaryRule(OrderRuleInfo secondaryRule) {
        this.secondaryRule = secondaryRule;
    }

    public OrderRuleInfo getPrimaryRule() {
        return primaryRule;
    }

    /**
     * Returns null unless setSecondaryRule has run, even when a primary rule is present.
     */
    public OrderRuleInfo getSecondaryRule() {
        return secondaryRule;
    }
}
