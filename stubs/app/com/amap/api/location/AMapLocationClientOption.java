// Stand-in for AMap's AMapLocationClientOption: AMap's location SDK needs its servers and a GPS (see README).
// Only the interval, once-location and need-address settings change what the stand-in client does.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    public enum AMapLocationPurpose { SignIn, Transport, Sport }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000;
    private long httpTimeOut = 30000;
    private boolean onceLocation, onceLocationLatest, needAddress = true, gpsFirst, mockEnable = true;
    private boolean wifiScan = true, locationCacheEnable = true, sensorEnable;
    private AMapLocationPurpose locationPurpose;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = Math.max(1000, interval);
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean latest) {
        onceLocationLatest = latest;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long millis) {
        httpTimeOut = millis;
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean enabled) {
        mockEnable = enabled;
        return this;
    }

    public AMapLocationClientOption setWifiScan(boolean enabled) {
        wifiScan = enabled;
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean enabled) {
        locationCacheEnable = enabled;
        return this;
    }

    public AMapLocationClientOption setSensorEnable(boolean enabled) {
        sensorEnable = enabled;
        return this;
    }

    public AMapLocationClientOption setLocationPurpose(AMapLocationPurpose purpose) {
        locationPurpose = purpose;
        return this;
    }
}
