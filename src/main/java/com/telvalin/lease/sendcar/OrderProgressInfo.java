/*
 * A plain data holder for the progress of one send-car order, filled from the server's progress
 * response. SendCarManager passes it to SendCarProgressListener.onProgressChange on each
 * successful poll. Besides contact, address and car details, it carries two coordinate pairs (a
 * current position and a start position), a distance, a progress rate and a list of ScheduleInfo
 * entries. That schedule list has the type SendProgressDetailAdapter takes for its rows.
 */
package com.telvalin.lease.sendcar;

import com.telvalin.lease.model.CarInfo;

import java.util.ArrayList;

public class OrderProgressInfo {
    private String orderNo; //订单ID

    private String driverName; //司机姓名

    private String contactName; //联系人

    private String contactPhone; //联系人电话

    private String pickupAddress; //提车地址

    private String returnAddress; //还车地址

    private long createTime; //下单时间

    private long updateTime; //更新时间

    /**
     * Numeric fields default to 0 until set, so a 0 coordinate cannot be told apart from a value
     * that was never filled in.
     */
    private double lat; //纬度

    private double lng; //经度

    /**
     * The start coordinates are kept apart from lat/lng, so a screen can place both the starting
     * point and the current point.
     */
    private double startLat; //起始地纬度

    private double startLng; //起始地经度

    private double distance; // 距离

    private int status; //状态

    /**
     * Only stored and returned here; this class does not check or clamp its range.
     */
    private float progressRate;

    private String carModel;//车型

    /**
     * Stays null unless setCar is called; callers reading car details should allow for that.
     */
    private CarInfo car;

    public int getStatus() {
        return status;
    }

    public CarInfo getCar() {
        return car;
    }

    public double getLat() {
        return lat;
    }

    public String getContactName() {
        return contactName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public double getLng() {
        return lng;
    }

    public float getProgressRate() {
        return progressRate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCarModel() {
        return carModel;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Declared among the getters, but these are ordinary fields like the ones above and, like
     * them, null until set.
     */
    private String startAddress; //起始地

    private String endAddress; //目的地

    public double getStartLat() {
        return startLat;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public double getStartLng() {
        return startLng;
    }

    public String getReturnAddress() {
        return returnAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setCar(CarInfo car) {
        this.car = car;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setReturnAddress(String returnAddress) {
        this.returnAddress = returnAddress;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public void setStartLng(double startLng) {
        this.startLng = startLng;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setProgressRate(float progressRate) {
        this.progressRate = progressRate;
    }

    /**
     * The getter returns this list itself, so edits made through it change the stored progress
     * info.
     */
    private ArrayList<ScheduleInfo> schedules;

    public void setSchedules(ArrayList<ScheduleInfo> schedules) {
        this.schedules = schedules;
    }

    public ArrayList<ScheduleInfo> getSchedules() {
        return schedules;
    }
}
