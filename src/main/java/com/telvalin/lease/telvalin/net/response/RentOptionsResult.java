/*
 * Holds a status, a remark, tags, vehicle details and a price detail, all set by plain setters. It
 * also holds two SummaryRow lists that only the add methods fill: serviceItems takes optional
 * extras and returnItems takes pick-up and return choices. Each add call appends a row with a
 * fixed title and description, so rows keep call order and repeated calls add duplicates. Both
 * lists start empty and have no setter, so their getters never return null.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.yck.bean.ItemOption;
import com.telvalin.lease.yck.bean.SummaryRow;
import com.telvalin.lease.telvalin.net.bean.RentVehicleDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class RentOptionsResult {
    private int status;
    private String remark;
    private List<String> tags;
    private RentVehicleDetailsBean vehicleDetails;
    private ItemOption priceDetail;

    /**
     * Handed out directly by getServiceItems, so callers read and can change the same list that
     * the add methods fill.
     */
    private List<SummaryRow> serviceItems = new ArrayList<>();

    private List<SummaryRow> returnItems = new ArrayList<>();

    public List<SummaryRow> getServiceItems() {
        return serviceItems;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns before adding anything only when status is 0. Any other value, such as 1, 2 or -1,
     * appends one row with count passed as the third SummaryRow argument. The other service adders
     * follow the same rule.
     */
    public void addChildSeat(int status, String count) {
        if (status == 0) {
            return;
        }
        serviceItems.add(new SummaryRow("儿童座椅使用", "", count));
    }

    public void setPriceDetail(ItemOption priceDetail) {
        this.priceDetail = priceDetail;
    }

    public void setVehicleDetails(RentVehicleDetailsBean vehicleDetails) {
        this.vehicleDetails = vehicleDetails;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<SummaryRow> getReturnItems() {
        return returnItems;
    }

    public void addCleaningService(int status, String count) {
        if (status == 0) {
            return;
        }
        serviceItems.add(new SummaryRow("车辆尊享清洁服务", "交付车辆前全面清洁消毒", count));
    }

    public RentVehicleDetailsBean getVehicleDetails() {
        return vehicleDetails;
    }

    public void addPackageSet(int status, String count) {
        if (status == 0) {
            return;
        }
        serviceItems.add(new SummaryRow("套餐舒适包", "纸巾、饮用水10瓶", count));
    }

    public ItemOption getPriceDetail() {
        return priceDetail;
    }

    /**
     * Unlike the service adders, this always appends the first row, with no count. Only a status
     * of exactly 1 also appends a second row that carries count. So status 1 yields two rows,
     * while status 0 or 2 yields one.
     */
    public void addReturnOptions(int status, String count) {
        returnItems.add(new SummaryRow("到店取还", "您将到商户指定地点取还车辆", ""));
        if (status == 1) {
            returnItems.add(new SummaryRow("上门取送", "商户将根据您指定的本市地址送取还车辆", count));
        }
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Same rule as the other service adders: status 0 adds nothing, and any other value appends
     * this row to serviceItems.
     */
    public void addEmergencyPackage(int status, String count) {
        if (status == 0) {
            return;
        }
        SummaryRow item = new SummaryRow("应急包", "雨伞、多头数据线", count);
        serviceItems.add(item);
    }

    public int getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }
}
