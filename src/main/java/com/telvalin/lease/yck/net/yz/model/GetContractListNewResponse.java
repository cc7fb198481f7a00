/*
 * Groups a caller's rent contracts into an in-progress list and a history list, next to cancel and
 * complete counters and the usual result code and message. The counters are separate fields, so
 * nothing here keeps them in step with the sizes of the two lists.
 */
package com.telvalin.lease.yck.net.yz.model;

import com.telvalin.lease.yck.bean.VehicleInfo2;

import java.util.List;

/**
 * 获取合同列表
 */
public class GetContractListNewResponse {
    /**
     * 取消次数
     */
    private int cancelNumber;
    /**
     * 完成次数
     */
    private int completeNumber;
    /**
     * 结束的订单列表
     */
    private List<VehicleInfo2> historyRentContractList;
    /**
     * 正在进行中的合同
     */
    private List<VehicleInfo2> inProgressRentContractList;
    private String             message;
    /**
     * 请求结果
     */
    private int                resultCode;

    public int getCancelNumber() {
        return cancelNumber;
    }

    public int getCompleteNumber() {
        return completeNumber;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this object; null until a list is set.
     */
    public List<VehicleInfo2> getHistoryRentContractList() {
        return historyRentContractList;
    }

    public List<VehicleInfo2> getInProgressRentContractList() {
        return inProgressRentContractList;
    }

    public String getMessage() {
        return message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setCancelNumber(int cancelNumber) {
        this.cancelNumber = cancelNumber;
    }

    public void setCompleteNumber(int completeNumber) {
        this.completeNumber = completeNumber;
    }

    /**
     * Keeps the caller's list reference as is, so later edits to that list are visible through
     * this object.
     */
    public void setHistoryRentContractList(List<VehicleInfo2> historyRentContractList) {
        this.historyRentContractList = historyRentContractList;
    }

    public void setInProgressRentContractList(List<VehicleInfo2> inProgressRentContractList) {
        this.inProgressRentContractList = inProgressRentContractList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
