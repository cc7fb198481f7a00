/*
 * Describes the store that offers a rental vehicle: a store account id, an address, coordinates
 * and a business licence image. RentVehicleDetailsBean holds one of these.
 */
package com.telvalin.lease.telvalin.net.bean;

public class StoreInfo {
    private String imUsername;//店铺环信ID
    private String address;//店铺地址
    /**
     * Longitude and latitude are separate doubles that start at 0 when unset, and 0, 0 is a real
     * point, so these values alone cannot show whether a store's position was ever set.
     */
    private double lng;//经度
    private double lat;//纬度
    private String licenseImg;//营业执照图片

    public String getAddress() {
        return address;
    }

    public String getImUsername() {
        return imUsername;
    }

    public double getLat() {
        return lat;
    }

    public String getLicenseImg() {
        return licenseImg;
    }

    public double getLng() {
        return lng;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setImUsername(String imUsername) {
        this.imUsername = imUsername;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLicenseImg(String licenseImg) {
        this.licenseImg = licenseImg;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
