/*
 * Gathers one lease order's billing detail: the deducted amount as text, the car's address,
 * contract details, and three lists for deposit lines, other charges and rent lines. Setters store
 * each object or list by reference and getters hand back the same reference, so a null list means
 * it was never set.
 */
package com.telvalin.lease.telvalin.net.bean;

import java.util.ArrayList;

/**
 *      租赁订单详情获取从服务器返回的实体类
 *      负责装载租赁订单中的各种价格：租金，担保金，其他费用，车辆地址信息，合同事项等信息
 */

public class WithholdBillDetailInfo
{

    private String amountDeducted;                      //代扣金额
    private CarAddressInfo carAddressInfo;              //车辆地址信息
    private ContractDetailInfo contractDetailInfo;      //合同事项
    /**
     * Deposit lines and other charges share the KeyValueInfo type, so only the field they sit in,
     * not the element type, tells the two lists apart.
     */
    private ArrayList<KeyValueInfo> indemnityInfos;     //担保金费用
    private ArrayList<KeyValueInfo> otherPriceInfos;    //其他费用
    /**
     * Rent lines use RentBillInfo; like the other lists it may be null, so check it before
     * iterating.
     */
    private ArrayList<RentBillInfo> rentBillInfos;      //租金明细

    public String getAmountDeducted() {
        return amountDeducted;
    }

    public ArrayList<RentBillInfo> getRentBillInfos() {
        return rentBillInfos;
    }

    public CarAddressInfo getCarAddressInfo() {
        return carAddressInfo;
    }

    public ContractDetailInfo getContractDetailInfo() {
        return contractDetailInfo;
    }

    public ArrayList<KeyValueInfo> getIndemnityInfos() {
        return indemnityInfos;
    }

    public ArrayList<KeyValueInfo> getOtherPriceInfos() {
        return otherPriceInfos;
    }


    public void setAmountDeducted(String amountDeducted) {
        this.amountDeducted = amountDeducted;
    }

    public void setCarAddressInfo(CarAddressInfo carAddressInfo) {
        this.carAddressInfo = carAddressInfo;
    }

    public void setContractDetailInfo(ContractDetailInfo contractDetailInfo) {
        this.contractDetailInfo = contractDetailInfo;
    }

    public void setIndemnityInfos(
            ArrayList<KeyValueInfo> indemnityInfos)
    {
        this.indemnityInfos = indemnityInfos;
    }

    public void setOtherPriceInfos(
            ArrayList<KeyValueInfo> otherPriceInfos)
    {
        this.otherPriceInfos = otherPriceInfos;
    }

    public void setRentBillInfos(ArrayList<RentBillInfo> rentBillInfos) {
        this.rentBillInfos = rentBillInfos;
    }
}
