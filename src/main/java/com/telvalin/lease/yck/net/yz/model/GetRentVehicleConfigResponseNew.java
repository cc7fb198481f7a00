/*
 * Describes one vehicle's configuration, covering power and range, engine and fuel, body and
 * dimensions, grade and seats, together with a result code and message. Apart from the energy type
 * and the result code, every value is a String, so figures such as length or seat count arrive as
 * text and must be parsed before any numeric use, and a missing value is null. The two ints read 0
 * when not set, so 0 cannot be told apart from absent. No field depends on another and no setter
 * checks its input.
 */
package com.telvalin.lease.yck.net.yz.model;

/**
 * 车辆配置信息
 */
public class GetRentVehicleConfigResponseNew {

    /**
     * 电池容量
     */
    private String batteryCapacity;
    /**
     * 车体类型
     */
    private String bodyType;
    /**
     * 续航里程
     */
    private String enduranceMileage;
    /**
     * 能源类型
     */
    private int    energyType;
    /**
     * 发动机
     */
    private String engine;
    /**
     * 燃油标号
     */
    private String fuelLabeling;
    /**
     * 高
     */
    private String high;
    /**
     * 长度
     */
    private String length;
    /**
     * 档次
     */
    private String level;
    private String message;
    /**
     * 平均油耗
     */
    private String oilConsumption;
    /**
     * 请求结果
     */
    private int    resultCode;
    /**
     * 座位数
     */
    private String seatNumber;
    /**
     * 轴距
     */
    private String wheelbase;
    /**
     * 宽
     */
    private String wide;

    public String getBatteryCapacity() {
        return batteryCapacity;
    }

    public String getBodyType() {
        return bodyType;
    }

    public String getEnduranceMileage() {
        return enduranceMileage;
    }

    /**
     * Returned as an int code; unlike the text specs it reads 0, not null, when the setter was
     * never called.
     */
    public int getEnergyType() {
        return energyType;
    }

    public String getEngine() {
        return engine;
    }

    public String getFuelLabeling() {
        return fuelLabeling;
    }

    /**
     * Height, length, width and wheelbase are all stored as text with no unit attached by this
     * class.
     */
    public String getHigh() {
        return high;
    }

    public String getLength() {
        return length;
    }

    public String getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }

    public String getOilConsumption() {
        return oilConsumption;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * Seat count is text, so a value like "5" needs Integer.parseInt before arithmetic, and that
     * call throws on null or non-digit text.
     */
    public String getSeatNumber() {
        return seatNumber;
    }

    public String getWheelbase() {
        return wheelbase;
    }

    public String getWide() {
        return wide;
    }

    public void setBatteryCapacity(String batteryCapacity) {
        this.batteryCapacity = batteryCapacity;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public void setEnduranceMileage(String enduranceMileage) {
        this.enduranceMileage = enduranceMileage;
    }

    public void setEnergyType(int energyType) {
        this.energyType = energyType;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public void setFuelLabeling(String fuelLabeling) {
        this.fuelLabeling = fuelLabeling;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOilConsumption(String oilConsumption) {
        this.oilConsumption = oilConsumption;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public void setWheelbase(String wheelbase) {
        this.wheelbase = wheelbase;
    }

    public void setWide(String wide) {
        this.wide = wide;
    }
}
