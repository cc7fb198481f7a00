/*
 * Holds the bill details of one rental order as a plain mutable bean: vehicle details, pick-up and
 * return points, the contract id, the deposit lines, and the state and amount of the compensation
 * guarantee. Each field goes in through its setter and comes back unchanged through its getter. No
 * method checks or derives anything, so values stay null, 0 or false until they are set.
 */
package com.telvalin.lease.telvalin.net.bean;

import java.util.ArrayList;

/**
 * 主要功能:订单账单详情
 */


public class OrderBillInfo {

    private ContractDetailInfo detailInfo;// 车辆信息

    private CarAddressInfo carAddressInfo;  // 取车点 与 还车点

    private int contractId;                     // 合同编号

    private ArrayList<KeyValueInfo> bondPriceList;  // 交易保证金相关

    /**
     * Only the codes 1, 2 and 3 listed here carry a meaning; a bill that never had this set keeps
     * 0, which matches none of them.
     */
    private int compensatePayStatus;        // 赔偿担保金支付状态 1、还未支付 2、待还车 3、还车成功

    /**
     * Money here and in payPrice is a String, so it passes through as text with no parsing or
     * rounding.
     */
    private String amountOfWithholding;  // 赔偿担保金额

    private String payPrice;

    /**
     * The getter is isPay() and the setter is setPay(), following the boolean bean pattern, while
     * the field keeps its is prefix.
     */
    private boolean isPay;

    private String payType;

    public String getAmountOfWithholding() {
        return amountOfWithholding;
    }

    public ArrayList<KeyValueInfo> getBondPriceList() {
        return bondPriceList;
    }

    public CarAddressInfo getCarAddressInfo() {
        return carAddressInfo;
    }

    public int getCompensatePayStatus() {
        return compensatePayStatus;
    }

    public int getContractId() {
        return contractId;
    }

    public ContractDetailInfo getDetailInfo() {
        return detailInfo;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public String getPayType() {
        return payType;
    }

    public boolean isPay() {
        return isPay;
    }

    public void setAmountOfWithholding(String amountOfWithholding) {
        this.amountOfWithholding = amountOfWithholding;
    }

    public void setBondPriceList(ArrayList<KeyValueInfo> bondPriceList) {
        this.bondPriceList = bondPriceList;
    }

    public void setCarAddressInfo(CarAddressInfo carAddressInfo) {
        this.carAddressInfo = carAddressInfo;
    }

    public void setCompensatePayStatus(int compensatePayStatus) {
        this.compensatePayStatus = compensatePayStatus;
    }

    public void setContractId(int contractId) {
        this.contractId = contractId;
    }

    public void setDetailInfo(ContractDetailInfo detailInfo) {
        this.detailInfo = detailInfo;
    }

    public void setPay(boolean pay) {
        isPay = pay;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
