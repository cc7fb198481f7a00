/*
 * Carries a numeric code, a message and one AccountInfo. Each setter stores its value, and each
 * getter hands it back unchanged. Nothing is checked, so any field not yet set stays 0 or null.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.AccountInfo;

public class AccountResult {
    private int code;
    private String message;
    private AccountInfo account;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setAccount(AccountInfo account) {
        this.account = account;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public AccountInfo getAccount() {
        return account;
    }
}
