/*
 * Holds the withdrawal view of an account: balance, remaining withdrawable quota, number of
 * withdrawals, a yes/no withdraw flag and the rule tip texts with their title. It has no logic;
 * each getter returns the stored field and each setter overwrites it without checks, so numeric
 * fields read 0 and text fields null until set.
 */
package com.telvalin.lease.telvalin.net.bean;

public class AccountInfo {
    private double balance;// 余额
    private String drawApplyMessage;// 提现申请消息
    private int drawCount;// 提现笔数
    private String drawRuleTips;// 提现规则提示文本
    private String drawRuleTipsTitle;// 提现规则提示文本title
    /**
     * Exposed through isDraw() and setDraw(), so JavaBeans naming calls the property draw while
     * the field is named isDraw; field-based and accessor-based mapping see different names.
     */
    private boolean isDraw;// 是否可提现
    private double surplusDrawQuota;// 剩余可提现额度

    public double getBalance() {
        return balance;
    }

    public String getDrawApplyMessage() {
        return drawApplyMessage;
    }

    public int getDrawCount() {
        return drawCount;
    }

    public String getDrawRuleTips() {
        return drawRuleTips;
    }

    public String getDrawRuleTipsTitle() {
        return drawRuleTipsTitle;
    }

    public double getSurplusDrawQuota() {
        return surplusDrawQuota;
    }

    public boolean isDraw() {
        return isDraw;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setDraw(boolean draw) {
        isDraw = draw;
    }

    public void setDrawApplyMessage(String drawApplyMessage) {
        this.drawApplyMessage = drawApplyMessage;
    }

    public void setDrawCount(int drawCount) {
        this.drawCount = drawCount;
    }

    public void setDrawRuleTips(String drawRuleTips) {
        this.drawRuleTips = drawRuleTips;
    }

    public void setDrawRuleTipsTitle(String drawRuleTipsTitle) {
        this.drawRuleTipsTitle = drawRuleTipsTitle;
    }

    public void setSurplusDrawQuota(double surplusDrawQuota) {
        this.surplusDrawQuota = surplusDrawQuota;
    }
}
