/*
 * Holds what an instalment payment shows: the list of rental amount lines, an overdue flag with
 * its tip text, the amount to pay, and the contract id with a number. The class passes values
 * through with no checks, so the list may be null and the numeric fields start at 0.
 */
package com.telvalin.lease.telvalin.net.bean;

import com.telvalin.lease.telvalin.bean.ConfirmOrderListBean;

import java.util.ArrayList;

public class PaymentByInstalmentsInfo {

    private ArrayList<ConfirmOrderListBean> amountListBeans;    // 租车金额列表
    /**
     * This is an int rather than a boolean, so 0 means not overdue and 1 means overdue, and the
     * type itself does not rule out other values.
     */
    private int isOverdue;                      // 是否逾期 0 否 1 是
    private String overdueTips;                 // 逾期提示
    /**
     * This is a double, unlike the String amounts in other beans here, so it needs formatting
     * before display.
     */
    private double payAmount;                   // 支付金额
    /**
     * This is the same contractId and number pairing as in PayResult, and this class gives number
     * no further meaning.
     */
    private int number;
    private int contractId;

    public ArrayList<ConfirmOrderListBean> getAmountListBeans() {
        return amountListBeans;
    }

    public int getContractId() {
        return contractId;
    }

    public int getIsOverdue() {
        return isOverdue;
    }

    public int getNumber() {
        return number;
    }

    public String getOverdueTips() {
        return overdueTips;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setAmountListBeans(ArrayList<ConfirmOrderListBean> amountListBeans) {
        this.amountListBeans = amountListBeans;
    }

    public void setContractId(int contractId) {
        this.contractId = contractId;
    }

    public void setIsOverdue(int isOverdue) {
        this.isOverdue = isOverdue;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOverdueTips(String overdueTips) {
        this.overdueTips = overdueTips;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }
}
