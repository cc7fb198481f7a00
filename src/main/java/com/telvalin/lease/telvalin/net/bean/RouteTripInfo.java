/*
 * Holds one private-car trip as received: who sent the invitation, the invitation state and
 * counts, fee and score values, and a departure and a destination, each given by city, address,
 * alias and distance. The departure and destination fields come in matching sets, so code that
 * shows one side can show the other the same way. The class only stores and returns values and
 * computes no distance, fee or time. Ints and doubles stay at 0 and Strings at null until set.
 */
package com.telvalin.lease.telvalin.net.bean;

/**
 * 主要功能:专车行程实体类
 */


public class RouteTripInfo {

    //响应内容键值对
    private String headPortrait;//邀请人头像路径
    private String surname;//邀请人姓名
    /**
     * invitationId and routeId are separate ints, and either one reads 0 if it was never set.
     */
    private int invitationId;//邀请Id
    /**
     * Score and fee are doubles, unlike the int distances, and this class fixes no unit for them.
     */
    private double liftScore;//专车运力分
    private double tipFee;//手续费
    /**
     * This is an int rather than a boolean, so callers compare it with a code, and this class
     * defines no values for it.
     */
    private int isInvitation;//是否邀请过
    /**
     * Although its comment speaks of a number of people, this is a String returned as given, so
     * using it as a number needs parsing by the caller.
     */
    private String percentage;//接受邀请的人数
    private String departureCity;//出发城市
    private String departureAddress;//出发地址
    private String departureAlias;//出发地别名
    /**
     * Departure time is text with no fixed format, so sorting or comparing trips by it needs
     * parsing first.
     */
    private String departureTime;//出发时间
    /**
     * Distances are whole kilometres in an int, as the route lists show them with "KM".
     */
    private int departureDistance;//出发距离，格式：公里
    private String destinationCity;//目的城市
    private String destinationAddress;//目的地址
    private String destinationAlias;//目的地别名
    /**
     * This is paired with departureDistance; as an int it cannot hold a fraction of a kilometre.
     */
    private int destinationDistance; //目的距离，格式：公里
    /**
     * Per its comment, this is the user id in the project's own database, separate from
     * invitationId and routeId.
     */
    private int vossUserId; // voss 用户ID 为项目服务器 数据库用户ID
    private int routeId;// 行程ID

    public String getDepartureAddress() {
        return departureAddress;
    }

    public String getDepartureAlias() {
        return departureAlias;
    }

    public String getDepartureCity() {
        return departureCity;
    }

    public int getDepartureDistance() {
        return departureDistance;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public String getDestinationAlias() {
        return destinationAlias;
    }

    public String getDestinationCity() {
        return destinationCity;
    }

    public int getDestinationDistance() {
        return destinationDistance;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public int getInvitationId() {
        return invitationId;
    }

    public int getIsInvitation() {
        return isInvitation;
    }

    public double getLiftScore() {
        return liftScore;
    }

    public String getPercentage() {
        return percentage;
    }

    public int getRouteId() {
        return routeId;
    }

    public String getSurname() {
        return surname;
    }

    public double getTipFee() {
        return tipFee;
    }

    public int getVossUserId() {
        return vossUserId;
    }

    public void setDepartureAddress(String departureAddress) {
        this.departureAddress = departureAddress;
    }

    public void setDepartureAlias(String departureAlias) {
        this.departureAlias = departureAlias;
    }

    public void setDepartureCity(String departureCity) {
        this.departureCity = departureCity;
    }

    public void setDepartureDistance(int departureDistance) {
        this.departureDistance = departureDistance;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public void setDestinationAlias(String destinationAlias) {
        this.destinationAlias = destinationAlias;
    }

    public void setDestinationCity(String destinationCity) {
        this.destinationCity = destinationCity;
    }

    public void setDestinationDistance(int destinationDistance) {
        this.destinationDistance = destinationDistance;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public void setInvitationId(int invitationId) {
        this.invitationId = invitationId;
    }

    public void setIsInvitation(int isInvitation) {
        this.isInvitation = isInvitation;
    }

    public void setLiftScore(double liftScore) {
        this.liftScore = liftScore;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setTipFee(double tipFee) {
        this.tipFee = tipFee;
    }

    public void setVossUserId(int vossUserId) {
        this.vossUserId = vossUserId;
    }
}
