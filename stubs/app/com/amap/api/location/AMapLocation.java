// Stand-in for AMap's AMapLocation (a fix with its address): AMap's location SDK needs its servers and a GPS (see README).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    String city = "", adCode = "", district = "", street = "", streetNum = "", poiName = "", address = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getCity() {
        return city;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAddress() {
        return address;
    }
}
