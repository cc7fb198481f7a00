package com.telvalin.lease.telvalin.lease.model;

/**
 * Holds the plate rule parsed by ContractRuleRequest: a prepaid amount kept as a string, the plate
 * initials, and an integer restriction flag.
 */
public class PlateRule {

    /**
     * The prepaid amount stays a string, and the parser passes "0" as its default.
     */
    private String prepaidAmount;
    private String licensePlateInitials;
    private int restrictedPlate;

    public String getPrepaidAmount() {
        return prepaidAmount;
    }

    public void setRestrictedPlate(int restrictedPlate) {
        this.restrictedPlate = restrictedPlate;
    }

    public void setPrepaidAmount(String prepaidAmount) {
        this.prepaidAmount = prepaidAmount;
    }

    public String getLicensePlateInitials() {
        return licensePlateInitials;
    }

    public void setLicensePlateInitials(String licensePlateInitials) {
        this.licensePlateInitials = licensePlateInitials;
    }

    public int getRestrictedPlate() {
        return restrictedPlate;
    }
}
