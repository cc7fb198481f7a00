/*
 * A mutable holder of a card's id, number, bank name and bound flag; setters store values
 * unchanged, and unset fields keep Java defaults, null for strings and 0 for the ints.
 */
package com.telvalin.lease.telvalin.net.bean;

/**
 * The bound bank card; isHaveBankCard is 1 when a card is bound.
 */
public class BankCardInfo {
    private int id;
    private String bankCard;
    private String bankName;
    /**
     * An int flag rather than a boolean, so a holder that was never filled reads 0, not the bound
     * value 1.
     */
    private int isHaveBankCard;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public int getIsHaveBankCard() {
        return isHaveBankCard;
    }

    public void setIsHaveBankCard(int isHaveBankCard) {
        this.isHaveBankCard = isHaveBankCard;
    }
}
