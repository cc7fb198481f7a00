/*
 * Mutable bean of name, code, description and numeric amount, balance and priority, filled through
 * setters. Only name, code and description have getters here; the numeric fields stay 0 until set.
 */
package com.telvalin.lease.yck.bean;

public class ItemOption {
    private String name;
    private String code;
    private double amount;
    private String description;
    private double balance;
    private int priority;

    public String getName() {
        return name;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
