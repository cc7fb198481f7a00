/*
 * Holds a code and a message string, exposed through getters only; nothing here assigns either
 * field.
 */
package com.telvalin.lease.yck.bean;

public class ApiResult {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
