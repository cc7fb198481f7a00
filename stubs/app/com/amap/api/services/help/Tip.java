// Stand-in for AMap's Tip (a keyword suggestion): AMap's search needs its servers (see README).
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

/**
 * Holds a suggestion read-only; AMap's Tip also has setters, an ad code and a type code.
 */
public class Tip {
    private final String poiID, name, address, district;
    private final LatLonPoint point;

    Tip(String poiID, String name, String address, String district, LatLonPoint point) {
        this.poiID = poiID;
        this.name = name;
        this.address = address;
        this.district = district;
        this.point = point;
    }

    public String getPoiID() {
        return poiID;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getDistrict() {
        return district;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    @Override
    public String toString() {
        return name;
    }
}
