/*
 * Holds the figures and content for sharing an invitation: the total and accepted invitation
 * counts, the income earned so far, and the link, title, description and image address that make
 * up the share. Values are only stored and returned, and the class derives nothing from the
 * counts.
 */
package com.telvalin.lease.telvalin.net.bean;

/**
 * 主要功能:分享信息实体类
 */


public class ShareInfo {

    private int invitationCount;//总邀请人数
    /**
     * No rule here keeps this count at or below invitationCount. An acceptance rate such as 3 of
     * 10 = 30% needs both values read and divided by the caller, with a guard for a total of 0.
     */
    private int invitationSuccessCount;//接受邀请人数
    /**
     * This is a double, so it needs formatting before display.
     */
    private double accumulatedIncome;//累计邀请收入
    private String link;//分享链接
    private String title;//分享标题
    private String desc;//分享描述
    private String imgUrl;//分享图片

    public double getAccumulatedIncome() {
        return accumulatedIncome;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getInvitationCount() {
        return invitationCount;
    }

    public int getInvitationSuccessCount() {
        return invitationSuccessCount;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public void setAccumulatedIncome(double accumulatedIncome) {
        this.accumulatedIncome = accumulatedIncome;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setInvitationCount(int invitationCount) {
        this.invitationCount = invitationCount;
    }

    public void setInvitationSuccessCount(int invitationSuccessCount) {
        this.invitationSuccessCount = invitationSuccessCount;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
