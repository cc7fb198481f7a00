/*
 * Describes a single vehicle: car id, plate, brand and model, registration and usage data, a main
 * image, rental price text, lists of characteristics and rental options, and, at the end, a store
 * address and two deposit amounts. Besides the two lists, every value is text except car id and
 * mileage, which are ints, so the class does no number parsing or validation. Lists are kept by
 * reference through their setters. Every getter returns exactly what was last set, or null or 0
 * when nothing was.
 */
package com.telvalin.lease.telvalin.net.bean;

import java.util.ArrayList;

/**
 *  车辆详情实体类,根据车辆id查询车辆在网络加载的图片，价格等信息；只含有车辆自身固有属性
 */
public class VehicleInfo
{
    private String title;                   //车辆详情的title
    private String registrationDate;        //上牌日期
    /**
     * Integer mileage; an unset value reads as 0, which cannot be told apart from a real zero
     * reading.
     */
    private int mileage;                    //行驶数
    private String address;                 //上牌地址
    private String vehicleImg;              //车辆img
    /**
     * Car id is an int that defaults to 0, so an object never given an id reports 0.
     */
    private int carId;                      //车辆id
    /**
     * Stored by reference: setCharacteristicInfos keeps the caller's list itself, so adding to
     * that list later also changes what getCharacteristicInfos returns; null until set. The
     * comment speaks of five items, but nothing here enforces a size.
     */
    private ArrayList<CharacteristicInfo> characteristicInfos;          //五个大特点
    /**
     * Follows the same reference rule as the characteristics list; the option strings are stored
     * with no check on order or duplicates.
     */
    private ArrayList<String> rentSetMenuList;                          //租赁设置的option
    /**
     * The price is kept as a string, so any arithmetic on it needs parsing first, and text that is
     * not numeric passes through unchanged.
     */
    private String rentalPrice;             //租赁价格，通过车辆id网络加载所得
    private String energyType;              //能源类型(汽油/柴油/电力/混合油)
    private String speedChangingBox;        //变速箱(自动/手动)
    private String brandName;               //品牌名
    /**
     * Seat count is text here, unlike the int seatNumber in TripOrderInfo, so a value such as "5"
     * must be parsed before it can be used as a number.
     */
    private String seatNumber;              //座位数
    private String displacement;            //排量
    private String plateNumber;             //车牌号
    private String carModelName;            //型号
    private String vehicleTakingMode;       //提车方式
    private String paymentType;             //付款方式
    private String usedYears;               //使用年限

    public String getAddress() {
        return address;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public String getUsedYears() {
        return usedYears;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getVehicleTakingMode() {
        return vehicleTakingMode;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getDisplacement() {
        return displacement;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getSpeedChangingBox() {
        return speedChangingBox;
    }

    public String getEnergyType() {
        return energyType;
    }

    public String getRentalPrice()
    {
        return rentalPrice;
    }

    public ArrayList<String> getRentSetMenuList()
    {
        return rentSetMenuList;
    }

    public ArrayList<CharacteristicInfo> getCharacteristicInfos() {
        return characteristicInfos;
    }

    public int getCarId() {
        return carId;
    }

    public int getMileage()
    {
        return mileage;
    }

    public String getVehicleImg() {
        return vehicleImg;
    }

    public String getTitle() {
        return title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public void setVehicleImg(String vehicleImg) {
        this.vehicleImg = vehicleImg;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUsedYears(String usedYears) {
        this.usedYears = usedYears;
    }

    public void setRentSetMenuList(ArrayList<String> rentSetMenuList)
    {
        this.rentSetMenuList = rentSetMenuList;
    }

    public void setCharacteristicInfos(ArrayList<CharacteristicInfo> characteristicInfos) {
        this.characteristicInfos = characteristicInfos;
    }

    public void setSpeedChangingBox(String speedChangingBox) {
        this.speedChangingBox = speedChangingBox;
    }

    public void setEnergyType(String energyType) {
        this.energyType = energyType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setRentalPrice(String rentalPrice)
    {
        this.rentalPrice = rentalPrice;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public void setVehicleTakingMode(String vehicleTakingMode) {
        this.vehicleTakingMode = vehicleTakingMode;
    }

    // Order page (PlaceOrderActivity): store address and the two deposits as decimal text.
    private String storeAddress;
    /**
     * Both deposits are decimal text, e.g. "2000.00". To total them, parse each one, for example
     * with BigDecimal, since these setters accept any string, null or non-numeric ones included.
     */
    private String vehicleDepositAmount;
    private String violationDepositAmount;

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getVehicleDepositAmount() {
        return vehicleDepositAmount;
    }

    public void setVehicleDepositAmount(String vehicleDepositAmount) {
        this.vehicleDepositAmount = vehicleDepositAmount;
    }

    public String getViolationDepositAmount() {
        return violationDepositAmount;
    }

    public void setViolationDepositAmount(String violationDepositAmount) {
        this.violationDepositAmount = violationDepositAmount;
    }

}
