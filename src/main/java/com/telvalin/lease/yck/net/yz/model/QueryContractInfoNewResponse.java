/*
 * Collects the details of one rent contract in a single flat holder: status codes, vehicle and
 * plate, time range and rental days, handover location, chat account names, payment and renewal
 * flags, nested summaries for bills, deposit, delivery and return inspections and merchant
 * contact, plus lists of cost records and configuration items. Every member is a private field
 * with a getter that returns it unchanged and a setter that overwrites it; there is no derived
 * state, validation or copying. Nested objects and lists are null until set, and the int, long and
 * double fields read 0 until set.
 */
package com.telvalin.lease.yck.net.yz.model;

import com.telvalin.lease.yck.bean.CompensationSummary;
import com.telvalin.lease.yck.bean.DepositSummary;
import com.telvalin.lease.yck.bean.KeyValue;
import com.telvalin.lease.yck.bean.ShopInfo;
import com.telvalin.lease.yck.bean.VehicleInspection;
import com.telvalin.lease.yck.bean.ReturnInspection;
import com.telvalin.lease.yck.bean.ItemOption;
import com.telvalin.lease.telvalin.net.bean.CharacteristicInfo;

import java.util.List;

public class QueryContractInfoNewResponse {
    /**
     * 合同的业务状态
     */
    private int                    businessStatus;
    private int                    carId;
    private int                    contactId;
    /**
     * 违章罚款结算信息
     */
    private CompensationSummary    contractBillBean;
    /**
     * 租车押金信息
     */
    private DepositSummary         contractDetailBean;
    /**
     * Holds a ShopInfo object, null until set; the numeric status codes live in the separate
     * businessStatus and status ints.
     */
    private ShopInfo               contractStatus;
    /**
     * 租车天数
     */
    private String                 days;
    private int                    deliveryType;
    /**
     * Stored as a long with no unit fixed here; getEndTime returns 0 when the setter was never
     * called, so a zero end time and a missing one look the same.
     */
    private long                   endTime;
    /**
     * 是否缴纳首期租金
     */
    private int                    firstRentPayStatus;
    /**
     * The address text and the latitude and longitude on the next two lines are three independent
     * fields; nothing here keeps the text and the coordinates in agreement.
     */
    private String                 handoverAddress;
    /**
     * Doubles default to 0.0, so an unset location reads as the point 0, 0 rather than as missing.
     */
    private double                 handoverAddressLat;
    private double                 handoverAddressLng;
    /**
     * Both im fields are plain strings, each null until its own setter runs.
     */
    private String                 imNickname;
    private String                 imUsername;
    /**
     * 交车车检
     */
    private VehicleInspection inspectionDeliveryBean;
    /**
     * 还车车检
     */
    private ReturnInspection  inspectionReturnBean;
    /**
     * 是否已续约
     */
    private int                    isRenewal;
    /**
     * 联系人信息
     */
    private ItemOption merchantInfoBean;
    private String                 message;
    private String                 plateNumber;

    /**
     * 租车的历史费用
     */
    private List<KeyValue> rentContractRecordList;

    /**
     * 请求结果
     */
    private int                    resultCode;
    /**
     * A second status int beside businessStatus; the class keeps both separately and never relates
     * one to the other.
     */
    private int                    status;
    /**
     * Kept as text, independent of the numeric endTime; nothing here derives one from the other.
     */
    private String                 timeQuantum;
    private String                 vehicleBrandType;
    /**
     * 配置信息
     */
    private List<CharacteristicInfo>      vehicleCharacteristic;

    public int getBusinessStatus() {
        return businessStatus;
    }

    public int getCarId() {
        return carId;
    }

    public int getContactId() {
        return contactId;
    }

    public CompensationSummary getContractBillBean() {
        return contractBillBean;
    }

    public DepositSummary getContractDetailBean() {
        return contractDetailBean;
    }

    public ShopInfo getContractStatus() {
        return contractStatus;
    }

    public String getDays() {
        return days;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * An int flag rather than a boolean, so values other than 0 and 1 pass through untouched; 0
     * when unset.
     */
    public int getFirstRentPayStatus() {
        return firstRentPayStatus;
    }

    public String getHandoverAddress() {
        return handoverAddress;
    }

    public double getHandoverAddressLat() {
        return handoverAddressLat;
    }

    public double getHandoverAddressLng() {
        return handoverAddressLng;
    }

    public String getImNickname() {
        return imNickname;
    }

    public String getImUsername() {
        return imUsername;
    }

    public VehicleInspection getInspectionDeliveryBean() {
        return inspectionDeliveryBean;
    }

    public ReturnInspection getInspectionReturnBean() {
        return inspectionReturnBean;
    }

    /**
     * Also an int flag read as is; the getter keeps the is prefix because the field name starts
     * with it.
     */
    public int getIsRenewal() {
        return isRenewal;
    }

    public ItemOption getMerchantInfoBean() {
        return merchantInfoBean;
    }

    public String getMessage() {
        return message;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    /**
     * Returns the list reference itself, so edits through it change this object; null until
     * setRentContractRecordList runs.
     */
    public List<KeyValue> getRentContractRecordList() {
        return rentContractRecordList;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getStatus() {
        return status;
    }

    public String getTimeQuantum() {
        return timeQuantum;
    }

    public String getVehicleBrandType() {
        return vehicleBrandType;
    }

    /**
     * Shares its list the same way as the record list: caller and object hold one list, and it is
     * null until set.
     */
    public List<CharacteristicInfo> getVehicleCharacteristic() {
        return vehicleCharacteristic;
    }

    public void setBusinessStatus(int businessStatus) {
        this.businessStatus = businessStatus;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    /**
     * Stores the reference without copying, so later changes to the passed summary are seen here.
     */
    public void setContractBillBean(CompensationSummary contractBillBean) {
        this.contractBillBean = contractBillBean;
    }

    public void setContractDetailBean(DepositSummary contractDetailBean) {
        this.contractDetailBean = contractDetailBean;
    }

    public void setContractStatus(ShopInfo contractStatus) {
        this.contractStatus = contractStatus;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFirstRentPayStatus(int firstRentPayStatus) {
        this.firstRentPayStatus = firstRentPayStatus;
    }

    public void setHandoverAddress(String handoverAddress) {
        this.handoverAddress = handoverAddress;
    }

    public void setHandoverAddressLat(double handoverAddressLat) {
        this.handoverAddressLat = handoverAddressLat;
    }

    public void setHandoverAddressLng(double handoverAddressLng) {
        this.handoverAddressLng = handoverAddressLng;
    }

    public void setImNickname(String imNickname) {
        this.imNickname = imNickname;
    }

    public void setImUsername(String imUsername) {
        this.imUsername = imUsername;
    }

    /**
     * Delivery and return inspections use different types, so this setter and
     * setInspectionReturnBean are not interchangeable.
     */
    public void setInspectionDeliveryBean(VehicleInspection inspectionDeliveryBean) {
        this.inspectionDeliveryBean = inspectionDeliveryBean;
    }

    public void setInspectionReturnBean(ReturnInspection inspectionReturnBean) {
        this.inspectionReturnBean = inspectionReturnBean;
    }

    public void setIsRenewal(int isRenewal) {
        this.isRenewal = isRenewal;
    }

    public void setMerchantInfoBean(ItemOption merchantInfoBean) {
        this.merchantInfoBean = merchantInfoBean;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setRentContractRecordList(List<KeyValue> rentContractRecordList) {
        this.rentContractRecordList = rentContractRecordList;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimeQuantum(String timeQuantum) {
        this.timeQuantum = timeQuantum;
    }

    public void setVehicleBrandType(String vehicleBrandType) {
        this.vehicleBrandType = vehicleBrandType;
    }

    public void setVehicleCharacteristic(List<CharacteristicInfo> vehicleCharacteristic) {
        this.vehicleCharacteristic = vehicleCharacteristic;
    }
}
