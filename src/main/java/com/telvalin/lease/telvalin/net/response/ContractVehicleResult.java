/*
 * Pairs one VehicleInfo with one ContractInfo, next to a code and a message. Every field is set
 * and read on its own, so nothing ties the vehicle to the contract.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.ContractInfo;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;

public class ContractVehicleResult {
    private int code;
    private String message;
    private VehicleInfo vehicle;
    private ContractInfo contract;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setContract(ContractInfo contract) {
        this.contract = contract;
    }

    public void setVehicle(VehicleInfo vehicle) {
        this.vehicle = vehicle;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public VehicleInfo getVehicle() {
        return vehicle;
    }

    /**
     * Null until setContract runs; setting the vehicle does not fill this field.
     */
    public ContractInfo getContract() {
        return contract;
    }
}
