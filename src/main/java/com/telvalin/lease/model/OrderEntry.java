/*
 * Pairs a string code with a Rate held in detail; both are null until their setters run and are
 * returned as stored.
 */
package com.telvalin.lease.model;

/**
 * Deposit-info reply (DepositInfoRequest).
 */
public class OrderEntry {
    private String code;
    private Rate detail;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Rate getDetail() {
        return detail;
    }

    public void setDetail(Rate detail) {
        this.detail = detail;
    }
}
