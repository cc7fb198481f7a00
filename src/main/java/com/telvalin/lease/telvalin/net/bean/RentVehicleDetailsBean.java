/*
 * Gathers a vehicle rental detail into one object: the package info, the basic service and product
 * configuration lists, the vehicle and its store. It nests RentInfo, ProductConfigBean and
 * StoreInfo from this package, so reading the store's coordinates goes through getStoreInfo()
 * first. Any nested part may be null until set, and the setters store the objects passed in.
 */
package com.telvalin.lease.telvalin.net.bean;

import java.util.ArrayList;

public class RentVehicleDetailsBean {
    /**
     * This is spelled imUserName here but imUsername in StoreInfo; both hold a store account id
     * per their comments, and nothing here keeps the two in step.
     */
    private String imUserName;//店铺环信账号ID
    private RentInfo rentInfo;//套餐信息
    private ArrayList<BasicServiceBean> basicServiceBeans;//基本服务
    private ArrayList<ProductConfigBean> productConfigBeans;//产品配置
    private VehicleInfo vehicleInfo;//车辆信息
    private StoreInfo storeInfo;//车辆店铺信息

    public ArrayList<BasicServiceBean> getBasicServiceBeans() {
        return basicServiceBeans;
    }

    public String getImUserName() {
        return imUserName;
    }

    public ArrayList<ProductConfigBean> getProductConfigBeans() {
        return productConfigBeans;
    }

    public RentInfo getRentInfo() {
        return rentInfo;
    }

    public StoreInfo getStoreInfo() {
        return storeInfo;
    }

    public VehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    public void setBasicServiceBeans(ArrayList<BasicServiceBean> basicServiceBeans) {
        this.basicServiceBeans = basicServiceBeans;
    }

    public void setImUserName(String imUserName) {
        this.imUserName = imUserName;
    }

    public void setProductConfigBeans(ArrayList<ProductConfigBean> productConfigBeans) {
        this.productConfigBeans = productConfigBeans;
    }

    public void setRentInfo(RentInfo rentInfo) {
        this.rentInfo = rentInfo;
    }

    public void setStoreInfo(StoreInfo storeInfo) {
        this.storeInfo = storeInfo;
    }

    public void setVehicleInfo(VehicleInfo vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }
}
