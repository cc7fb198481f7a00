/*
 * Wraps the reply code and message with one BankCardInfo; bankCard stays null until set, so check
 * it for null before reading its fields.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.BankCardInfo;

/**
 * Reply of the bank card query.
 */
public class BankCardResponse {
    private int code;
    private String message;
    private BankCardInfo bankCard;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public BankCardInfo getBankCard() {
        return bankCard;
    }

    public void setBankCard(BankCardInfo bankCard) {
        this.bankCard = bankCard;
    }
}
