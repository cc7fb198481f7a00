/*
 * Holds one product configuration entry, a title with its description, as Strings that are null
 * until set; RentVehicleDetailsBean holds a list of these.
 */
package com.telvalin.lease.telvalin.net.bean;

public class ProductConfigBean {

    private String configTitle;
    private String configDesc;

    public String getConfigDesc() {
        return configDesc;
    }

    public String getConfigTitle() {
        return configTitle;
    }

    public void setConfigDesc(String configDesc) {
        this.configDesc = configDesc;
    }

    public void setConfigTitle(String configTitle) {
        this.configTitle = configTitle;
    }
}
