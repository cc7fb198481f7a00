package com.telvalin.lease.yck.net.main.model;

/**
 * Reply of deleting the bank card, filled by Gson from the JSON keys of the same names.
 */
public class DeleteBankCardResponse {
    private int resultCode;
    private String message;

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }
}
