/*
 * Represents one coin transaction record: amount, time, the balance reported with it, title,
 * numeric type and transaction number, all stored as given with no logic.
 */
package com.telvalin.lease.telvalin.net.bean;

/**
 * 类描述：车币交易记录
 */
public class CapitalRecordInfo {
    private double capitalRecordFee;// 交易金额
    /**
     * Time is text, so sorting records by it depends on the string format supplied; parse it
     * before comparing.
     */
    private String capitalRecordTime;// 交易时间
    private double currentBalance;// 当前余额
    private String capitalRecordTitle;// 交易标题
    /**
     * Type is a bare int code; this class maps it to no meaning, and an unset value reads as 0.
     */
    private int capitalRecordType;// 交易类型
    private String capitalRecordNumber;// 交易单号

    public double getCapitalRecordFee() {
        return capitalRecordFee;
    }

    public String getCapitalRecordNumber() {
        return capitalRecordNumber;
    }

    public String getCapitalRecordTime() {
        return capitalRecordTime;
    }


    public String getCapitalRecordTitle() {
        return capitalRecordTitle;
    }

    public int getCapitalRecordType() {
        return capitalRecordType;
    }

    public double getCurrentBalance() {
        return currentBalance;
    }

    public void setCapitalRecordFee(double capitalRecordFee) {
        this.capitalRecordFee = capitalRecordFee;
    }

    public void setCapitalRecordNumber(String capitalRecordNumber) {
        this.capitalRecordNumber = capitalRecordNumber;
    }


    public void setCapitalRecordTime(String capitalRecordTime) {
        this.capitalRecordTime = capitalRecordTime;
    }

    public void setCapitalRecordTitle(String capitalRecordTitle) {
        this.capitalRecordTitle = capitalRecordTitle;
    }

    public void setCapitalRecordType(int capitalRecordType) {
        this.capitalRecordType = capitalRecordType;
    }

    public void setCurrentBalance(double currentBalance) {
        this.currentBalance = currentBalance;
    }
}
