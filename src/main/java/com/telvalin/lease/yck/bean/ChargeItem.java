/*
 * Holds one display row of name, amount and optional remark. The values are set by a constructor,
 * and there are no setters; the two-argument form leaves remark null.
 */
package com.telvalin.lease.yck.bean;

public class ChargeItem {
    String name;
    String amount;
    String remark;

    public ChargeItem(String name, String amount){
        this.name = name;
        this.amount = amount;
    }

    public ChargeItem(String name, String amount, String remark){
        this.name = name;
        this.amount = amount;
        this.remark = remark;
    }


    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getAmount() {
        return amount;
    }
}
