/*
 * Bundles one VehicleInfo and one ContractInfo with two lists of ConfirmOrderListBean, next to a
 * code and a message. Every field has its own setter and getter. Nothing links the vehicle, the
 * contract or the two lists, so any of them can be null while the others are set.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.bean.ConfirmOrderListBean;
import com.telvalin.lease.telvalin.net.bean.ContractInfo;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;

import java.util.ArrayList;

public class VehicleContractResult {
    private int code;
    private String message;
    private VehicleInfo vehicle;
    private ContractInfo contract;
    /**
     * Both lists share the element type ConfirmOrderListBean but are separate fields, filled only
     * by their own setters.
     */
    private ArrayList<ConfirmOrderListBean> confirmOrders;
    private ArrayList<ConfirmOrderListBean> optionalOrders;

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

    public void setConfirmOrders(ArrayList<ConfirmOrderListBean> confirmOrders) {
        this.confirmOrders = confirmOrders;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Replaces only optionalOrders; confirmOrders keeps whatever setConfirmOrders stored.
     */
    public void setOptionalOrders(ArrayList<ConfirmOrderListBean> optionalOrders) {
        this.optionalOrders = optionalOrders;
    }

    public VehicleInfo getVehicle() {
        return vehicle;
    }

    public ContractInfo getContract() {
        return contract;
    }

    /**
     * Returns the stored list reference itself, so a caller's changes are visible through this
     * object.
     */
    public ArrayList<ConfirmOrderListBean> getConfirmOrders() {
        return confirmOrders;
    }

    public ArrayList<ConfirmOrderListBean> getOptionalOrders() {
        return optionalOrders;
    }
}
