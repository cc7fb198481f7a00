/*
 * A reply holder of code, message and two doubles with plain setters; the doubles read 0.0 until
 * set and, being binary floating point, can carry rounding error in sums built from them.
 */
package com.telvalin.lease.telvalin.net.response;

/**
 * Reply of appending a tip fee: the tip fee (amount) and the order amount (balance).
 */
public class AmountPairResponse {
    private int code;
    private String message;
    private double amount;
    private double balance;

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

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
