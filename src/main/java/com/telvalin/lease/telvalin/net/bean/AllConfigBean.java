/*
 * A mutable holder of three strings with one getter and setter per field; nothing is checked or
 * derived, so each field stays null until its setter runs.
 */
package com.telvalin.lease.telvalin.net.bean;

/**
 * One configuration row of a rental vehicle.
 */
public class AllConfigBean {
    /**
     * Stored exactly as given; no form of icon reference is required here.
     */
    private String configIcon;
    private String configName;
    private String configValue;

    public String getConfigIcon() {
        return configIcon;
    }

    public void setConfigIcon(String configIcon) {
        this.configIcon = configIcon;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }
}
