/*
 * Carries a code, a message and one VehicleConfigBean, each stored and returned without checks.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.VehicleConfigBean;

public class VehicleConfigResult {
    private int code;
    private String message;
    private VehicleConfigBean config;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setConfig(VehicleConfigBean config) {
        this.config = config;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null until setConfig runs.
     */
    public VehicleConfigBean getConfig() {
        return config;
    }
}
