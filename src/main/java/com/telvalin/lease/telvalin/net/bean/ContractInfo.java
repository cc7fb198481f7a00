/*
 * Carries the state of one lease contract for display and payment: status, amounts, expected and
 * renewal dates, countdown, location, provider address, service adviser and payment details.
 * contractStatus runs from 5 for a deposit due to 40 for a completed deposit, as its field comment
 * lists. Several fields are ints used as yes/no codes, dates and times are strings, and amounts
 * and coordinates are doubles. The class has no logic; every setter stores its argument unchecked
 * and every getter returns the field.
 */
package com.telvalin.lease.telvalin.net.bean;

/**
 * 类描述：租约信息
 */
public class ContractInfo {
    /**
     * Amount still to pay, distinct from payAmount below, which records a payment made; both read
     * 0.0 when unset.
     */
    private double amount;// 待支付金额
    private int carId;// 车辆ID
    private int contractId;// 契约ID
    /**
     * Codes are spaced 5 apart; setContractStatus accepts any int, so display code should handle a
     * value outside the listed set.
     */
    private int contractStatus;// 契约状态 5-待支付保证金； 10-服务费待支付; 15-待确认; 20-待送车; 25-服务中; 30-退租待付款; 35-保证金待退款; 40-保证金已完成
    private int countNumber; // 免耗油里程
    /**
     * A long whose unit is not stated in this class, unlike countTime in DeliveryOrderInfo, which
     * is documented as milliseconds.
     */
    private long countdown;// 倒计时
    private String expectedBeginDate;// 预期开始日期
    private String expectedEndDate;// 预期结束日期
    private int expectedUseCarDuration;// 预期用车时长
    /**
     * latitude and longitude are set by separate setters, so update both before reading the
     * position.
     */
    private double latitude;// 纬度
    private int leaseNumber;// 租期
    private double longitude;// 经度
    private double monthlyUnitPrice; // 月租单价
    private int presentationId;// 车辆类型Id
    /**
     * Renewal dates are kept apart from the expected dates, so a renewed contract can carry both
     * pairs at once.
     */
    private String renewalBeginDate;// 续租开始日期
    private String renewalEndDate;// 续租结束日期
    private String returnCarTime;// 实际退租时间
    /**
     * A count of days held as a string, so arithmetic on it needs parsing and a null or
     * non-numeric value must be handled.
     */
    private String usedDays;// 已用天数
    private int flag;
    /**
     * isExceedHour, isArrangeCar and payState document 1 and 0 codes and isRenewal is likewise an
     * int; compare with 1 rather than treating any nonzero value as yes, since the setters accept
     * any int.
     */
    private int isExceedHour;// 是否超出耗油工时 1是0不是
    private String storeAddress;// 车辆提供方地址
    private int isArrangeCar;// 是否需要安排车 1需要，0不需要
    private String adviserImUsername;// 服务顾问环信名
    private int isRenewal;// 是否续租
    private int payState;// 是否支付 0-未支付1-已支付

    /**
     * Adviser name and adviserImUsername are set separately; the class does not keep them matched.
     */
    private String adviserName;// 服务顾问名字
    private String payTime;// 支付时间
    private double payAmount;// 支付,金额
    /**
     * rentOrderId and voucherId read 0 when unset, so 0 cannot be told apart from an absent id.
     */
    private int rentOrderId;// 订单ID
    private int voucherId;

    public String getAdviserImUsername() {
        return adviserImUsername;
    }

    public String getAdviserName() {
        return adviserName;
    }

    public double getAmount() {
        return amount;
    }

    public int getCarId() {
        return carId;
    }

    public int getContractId() {
        return contractId;
    }

    public int getContractStatus() {
        return contractStatus;
    }

    public int getCountNumber() {
        return countNumber;
    }

    public long getCountdown() {
        return countdown;
    }

    public String getExpectedBeginDate() {
        return expectedBeginDate;
    }

    public String getExpectedEndDate() {
        return expectedEndDate;
    }

    public int getExpectedUseCarDuration() { return expectedUseCarDuration; }

    public int getFlag() {
        return flag;
    }

    public int getIsArrangeCar() {
        return isArrangeCar;
    }

    public int getIsExceedHour() {
        return isExceedHour;
    }

    public int getIsRenewal() {
        return isRenewal;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getLeaseNumber() {
        return leaseNumber;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getMonthlyUnitPrice() {
        return monthlyUnitPrice;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public int getPayState() {
        return payState;
    }

    public String getPayTime() {
        return payTime;
    }

    public int getPresentationId() {
        return presentationId;
    }

    public String getRenewalBeginDate() {
        return renewalBeginDate;
    }

    public String getRenewalEndDate() {
        return renewalEndDate;
    }

    public int getRentOrderId() {
        return rentOrderId;
    }

    public String getReturnCarTime() {
        return returnCarTime;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getUsedDays() {
        return usedDays;
    }

    public int getVoucherId() {
        return voucherId;
    }

    public void setAdviserImUsername(String adviserImUsername) {
        this.adviserImUsername = adviserImUsername;
    }

    public void setAdviserName(String adviserName) {
        this.adviserName = adviserName;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public void setContractId(int contractId) {
        this.contractId = contractId;
    }

    public void setContractStatus(int contractStatus) {
        this.contractStatus = contractStatus;
    }

    public void setCountNumber(int countNumber) {
        this.countNumber = countNumber;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public void setExpectedBeginDate(String expectedBeginDate) {
        this.expectedBeginDate = expectedBeginDate;
    }

    public void setExpectedEndDate(String expectedEndDate) {
        this.expectedEndDate = expectedEndDate;
    }

    public void setExpectedUseCarDuration(int expectedUseCarDuration) {
        this.expectedUseCarDuration = expectedUseCarDuration;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setIsArrangeCar(int isArrangeCar) {
        this.isArrangeCar = isArrangeCar;
    }

    public void setIsExceedHour(int isExceedHour) {
        this.isExceedHour = isExceedHour;
    }

    public void setIsRenewal(int isRenewal) {
        this.isRenewal = isRenewal;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLeaseNumber(int leaseNumber) {
        this.leaseNumber = leaseNumber;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMonthlyUnitPrice(double monthlyUnitPrice) {
        this.monthlyUnitPrice = monthlyUnitPrice;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPresentationId(int presentationId) {
        this.presentationId = presentationId;
    }

    public void setRenewalBeginDate(String renewalBeginDate) {
        this.renewalBeginDate = renewalBeginDate;
    }

    public void setRenewalEndDate(String renewalEndDate) {
        this.renewalEndDate = renewalEndDate;
    }

    public void setRentOrderId(int rentOrderId) {
        this.rentOrderId = rentOrderId;
    }

    public void setReturnCarTime(String returnCarTime) {
        this.returnCarTime = returnCarTime;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public void setUsedDays(String usedDays) {
        this.usedDays = usedDays;
    }

    public void setVoucherId(int voucherId) {
        this.voucherId = voucherId;
    }
}
