/*
 * Describes one car delivery or chase order: pickup and drop-off points, fee, status codes, usage
 * time, countdown and the car, driver and track data pushed for it. status moves through the codes
 * in its field comment, from 5 created to 30 delivered, while isAppointment, paymentStatus and
 * isLiability are int yes/no codes. Like the other beans here it has no logic and stores every
 * value unchecked.
 */
package com.telvalin.lease.telvalin.net.bean;

import java.util.ArrayList;

public class DeliveryOrderInfo {
    /**
     * Alight coordinates pair with alightAddress, but board coordinates pair with
     * departureAddress, so keep these two names matched when editing.
     */
    private double alightLat;// 下车地点Lat值
    private double alightLng;// 下车地点Lng值
    private double boardLat;// 上车地点Lat值
    private double boardLng;// 上车地点Lng值
    private double amount;// 追车费用
    private int carGradeId;// 车辆等级ID
    private int isAppointment;// 是否是预约订单 1是 0不是
    private int paymentStatus;// 当前支付状态 0待支付 1已支付
    /**
     * Codes are spaced unevenly, with 27 and 28 between 25 and 30, so compare against exact codes
     * rather than steps of 5; setStatus accepts any int.
     */
    private int status;// 当前状态 5已创建 20接单 25已出发 27已到达 28表示正在接车 30已送达
    private String statusPrompt;// 状态提示
    private String alightAddress;// 下车地点地址
    private String departureAddress;// 上车地点地址
    private String useCarTime;// 用车时间
    /**
     * The car and driver objects are null until set; check them before reading their fields.
     */
    private TelvaLinCarInfo telvaLinCarInfo;// 优车凯推送的车辆信息
    private TelvaLinDriverInfo telvaLinDriverInfo;// 优车凯推送的司机信息
    /**
     * Null until set and kept by reference.
     */
    private ArrayList<TelvaLinTrackInfo> telvaLinTrackInfos;// 优车凯推送的轨迹信息集合
    private int isLiability;// 是否属于免责订单 1是 0不是
    private int orderId;// 订单ID
    /**
     * orderType marks an appointment with 0 while isAppointment marks one with 1; code reading
     * either field must use that field's own codes.
     */
    private int orderType;// 订单类型 0预约订单 5追车订单
    /**
     * Given in milliseconds: for example 90000 is 90 seconds, or 1 minute 30 seconds, after
     * dividing by 1000 and then by 60.
     */
    private long countTime;// 倒计时 类型 毫秒

    public double getAlightLat() {
        return alightLat;
    }

    public double getAlightLng() {
        return alightLng;
    }

    public double getBoardLat() {
        return boardLat;
    }

    public double getBoardLng() {
        return boardLng;
    }

    public double getAmount() {
        return amount;
    }

    public int getCarGradeId() {
        return carGradeId;
    }

    public int getIsAppointment() {
        return isAppointment;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusPrompt() {
        return statusPrompt;
    }

    public String getAlightAddress() {
        return alightAddress;
    }

    public String getDepartureAddress() {
        return departureAddress;
    }

    public String getUseCarTime() {
        return useCarTime;
    }

    public TelvaLinCarInfo getTelvaLinCarInfo() {
        return telvaLinCarInfo;
    }

    public TelvaLinDriverInfo getTelvaLinDriverInfo() {
        return telvaLinDriverInfo;
    }

    public ArrayList<TelvaLinTrackInfo> getTelvaLinTrackInfos() {
        return telvaLinTrackInfos;
    }

    public int getIsLiability() {
        return isLiability;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public long getCountTime() {
        return countTime;
    }

    public void setAlightLat(double alightLat) {
        this.alightLat = alightLat;
    }

    public void setAlightLng(double alightLng) {
        this.alightLng = alightLng;
    }

    public void setBoardLat(double boardLat) {
        this.boardLat = boardLat;
    }

    public void setBoardLng(double boardLng) {
        this.boardLng = boardLng;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCarGradeId(int carGradeId) {
        this.carGradeId = carGradeId;
    }

    public void setIsAppointment(int isAppointment) {
        this.isAppointment = isAppointment;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusPrompt(String statusPrompt) {
        this.statusPrompt = statusPrompt;
    }

    public void setAlightAddress(String alightAddress) {
        this.alightAddress = alightAddress;
    }

    public void setDepartureAddress(String departureAddress) {
        this.departureAddress = departureAddress;
    }

    public void setUseCarTime(String useCarTime) {
        this.useCarTime = useCarTime;
    }

    public void setTelvaLinCarInfo(TelvaLinCarInfo telvaLinCarInfo) {
        this.telvaLinCarInfo = telvaLinCarInfo;
    }

    public void setTelvaLinDriverInfo(TelvaLinDriverInfo telvaLinDriverInfo) {
        this.telvaLinDriverInfo = telvaLinDriverInfo;
    }

    public void setTelvaLinTrackInfos(ArrayList<TelvaLinTrackInfo> telvaLinTrackInfos) {
        this.telvaLinTrackInfos = telvaLinTrackInfos;
    }

    public void setIsLiability(int isLiability) {
        this.isLiability = isLiability;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setCountTime(long countTime) {
        this.countTime = countTime;
    }
}
