/*
 * Carries the pricing rule for an order: a type code, a start price, four distance-band prices,
 * peak-time windows with their markup ratios, multipliers for seat count and vehicle class, and a
 * price cap. The class only stores and returns these values and combines none of them, so how the
 * bands, ratios and cap apply is up to the code that reads it. Every number is a double or int
 * that starts at 0, and the peak bounds are Strings that start at null.
 */
package com.telvalin.lease.telvalin.net.bean;

public class OrderRuleInfo {

    /**
     * Only 1 and 2 are listed; a rule that was never set keeps 0, which matches neither type.
     */
    private int type;// 1——自驾、2——货运

    /**
     * The start price and the four band prices from short to super are stored side by side;
     * nothing here says where one distance band ends and the next begins.
     */
    private double startPrice;//1甲——起步价
    private double shortDistancePrice;//短途价格
    private double mediumDistancePrice;//中途价格
    private double longDistancePrice;//长途价格
    private double superDistancePrice;//超长途价格
    /**
     * This is one of four seat-count ratios, with lessSeatRatio, mediumSeatRatio and
     * superSeatRatio below; the class picks none of them, so the reader must choose one by the
     * car's seat count.
     */
    private double muchSeatRatio;//9座以上的系数

    //2乙——从早高峰结束到晚高峰之前，每10分钟为一个计算周期，车费的上浮比例
    private String earlyPeakBeginTime;//早高峰开始时间
    private String earlyPeakEndTime;//早高峰结束时间
    private String latePeakBeginTime;//晚高峰开始时间
    private String latePeakEndTime;//晚高峰结束时间
    /**
     * Per their comments, peakHourRatio applies inside either peak window and notPeakHourRatio
     * applies outside both; either one stays 0 when never set.
     */
    private double peakHourRatio;//早,晚高峰时段的上浮比例
    private double notPeakHourRatio;//非早,晚高峰时段的上浮比例
    private double superSeatRatio;//超7座至9座(包括9座)系数
    /**
     * The luxury, comfortable and economy ratios form a second set of multipliers, held apart from
     * the seat ratios in this class.
     */
    private double luxuryRatio;//豪华车系数
    private double comfortableRatio;//舒适车系数
    private double economyRatio;//经济车系数
    private double lessSeatRatio;//少于7座的系数
    private double mediumSeatRatio;//超5座至7座(包括7座)系数
    /**
     * This is stored only as the cap on the freight for the whole distance, and any clamping is
     * left to the caller: with a cap of 1000, a computed 1200 would be charged as 1000 once the
     * cap is applied.
     */
    private double cappedPrice;//总运距的封顶运费总价

    public double getCappedPrice() {
        return cappedPrice;
    }

    public double getComfortableRatio() {
        return comfortableRatio;
    }

    public String getEarlyPeakBeginTime() {
        return earlyPeakBeginTime;
    }

    public String getEarlyPeakEndTime() {
        return earlyPeakEndTime;
    }

    public double getEconomyRatio() {
        return economyRatio;
    }

    public String getLatePeakBeginTime() {
        return latePeakBeginTime;
    }

    public String getLatePeakEndTime() {
        return latePeakEndTime;
    }

    public double getLessSeatRatio() {
        return lessSeatRatio;
    }

    public double getLongDistancePrice() {
        return longDistancePrice;
    }

    public double getLuxuryRatio() {
        return luxuryRatio;
    }

    public double getMediumDistancePrice() {
        return mediumDistancePrice;
    }

    public double getMediumSeatRatio() {
        return mediumSeatRatio;
    }

    public double getMuchSeatRatio() {
        return muchSeatRatio;
    }

    public double getNotPeakHourRatio() {
        return notPeakHourRatio;
    }

    public double getPeakHourRatio() {
        return peakHourRatio;
    }

    public double getShortDistancePrice() {
        return shortDistancePrice;
    }

    public double getStartPrice() {
        return startPrice;
    }

    public double getSuperDistancePrice() {
        return superDistancePrice;
    }

    public double getSuperSeatRatio() {
        return superSeatRatio;
    }

    public int getType() {
        return type;
    }

    public void setCappedPrice(double cappedPrice) {
        this.cappedPrice = cappedPrice;
    }

    public void setComfortableRatio(double comfortableRatio) {
        this.comfortableRatio = comfortableRatio;
    }

    public void setEarlyPeakBeginTime(String earlyPeakBeginTime) {
        this.earlyPeakBeginTime = earlyPeakBeginTime;
    }

    public void setEarlyPeakEndTime(String earlyPeakEndTime) {
        this.earlyPeakEndTime = earlyPeakEndTime;
    }

    public void setEconomyRatio(double economyRatio) {
        this.economyRatio = economyRatio;
    }

    public void setLatePeakBeginTime(String latePeakBeginTime) {
        this.latePeakBeginTime = latePeakBeginTime;
    }

    public void setLatePeakEndTime(String latePeakEndTime) {
        this.latePeakEndTime = latePeakEndTime;
    }

    public void setLessSeatRatio(double lessSeatRatio) {
        this.lessSeatRatio = lessSeatRatio;
    }

    public void setLongDistancePrice(double longDistancePrice) {
        this.longDistancePrice = longDistancePrice;
    }

    public void setLuxuryRatio(double luxuryRatio) {
        this.luxuryRatio = luxuryRatio;
    }

    public void setMediumDistancePrice(double mediumDistancePrice) {
        this.mediumDistancePrice = mediumDistancePrice;
    }

    public void setMediumSeatRatio(double mediumSeatRatio) {
        this.mediumSeatRatio = mediumSeatRatio;
    }

    public void setMuchSeatRatio(double muchSeatRatio) {
        this.muchSeatRatio = muchSeatRatio;
    }

    public void setNotPeakHourRatio(double notPeakHourRatio) {
        this.notPeakHourRatio = notPeakHourRatio;
    }

    public void setPeakHourRatio(double peakHourRatio) {
        this.peakHourRatio = peakHourRatio;
    }

    public void setShortDistancePrice(double shortDistancePrice) {
        this.shortDistancePrice = shortDistancePrice;
    }

    public void setStartPrice(double startPrice) {
        this.startPrice = startPrice;
    }

    public void setSuperDistancePrice(double superDistancePrice) {
        this.superDistancePrice = superDistancePrice;
    }

    public void setSuperSeatRatio(double superSeatRatio) {
        this.superSeatRatio = superSeatRatio;
    }

    public void setType(int type) {
        this.type = type;
    }
}
