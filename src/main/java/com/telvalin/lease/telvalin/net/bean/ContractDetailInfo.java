/*
 * Holds the details of one lease contract: number, deposit, status code, start and end dates,
 * per-period price, lease term and the order records under it. Unlike ContractInfo, the deposit,
 * price and term are strings here, so any arithmetic on them needs parsing first.
 */
package com.telvalin.lease.telvalin.net.bean;

import java.util.ArrayList;

/**
 * 类描述：契约详情
 */
public class ContractDetailInfo {
    private String contractNumber;// 契约编号
    private String payDeposit;// 支付保证金
    /**
     * Raw int; this class checks it against no list of values, and an unset status reads as 0.
     */
    private int contractStatus;// 契约状态
    private String beginDate;// 开始日期
    private String endDate;// 结束日期
    private String billPrice; // 每期单价
    private String leaseTerm;// 租期
    /**
     * Null until set; the list is kept by reference, so edits by a caller show through the getter.
     */
    private ArrayList<ContractDetailOrderInfo> contractDetailOrderInfos;// 订单流水集合

    public String getBeginDate() {
        return beginDate;
    }

    public String getBillPrice() {
        return billPrice;
    }

    public ArrayList<ContractDetailOrderInfo> getContractDetailOrderInfos() {
        return contractDetailOrderInfos;
    }

    public String getContractNumber() {
        return contractNumber;
    }

    public int getContractStatus() {
        return contractStatus;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getLeaseTerm() {
        return leaseTerm;
    }

    public String getPayDeposit() {
        return payDeposit;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setBillPrice(String billPrice) {
        this.billPrice = billPrice;
    }

    public void setContractDetailOrderInfos(ArrayList<ContractDetailOrderInfo> contractDetailOrderInfos) {
        this.contractDetailOrderInfos = contractDetailOrderInfos;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    public void setContractStatus(int contractStatus) {
        this.contractStatus = contractStatus;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setLeaseTerm(String leaseTerm) {
        this.leaseTerm = leaseTerm;
    }

    public void setPayDeposit(String payDeposit) {
        this.payDeposit = payDeposit;
    }
}
