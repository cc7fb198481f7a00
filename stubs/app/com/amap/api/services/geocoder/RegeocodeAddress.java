// Stand-in for AMap's RegeocodeAddress: AMap's search needs its servers (see README).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * Holds five read-only fields only; AMap's class also has province, township, roads, setters and
 * more.
 */
public class RegeocodeAddress {
    private final String formatAddress, city, district, adCode;
    private final List<PoiItem> pois;

    RegeocodeAddress(String formatAddress, String city, String district, String adCode, List<PoiItem> pois) {
        this.formatAddress = formatAddress;
        this.city = city;
        this.district = district;
        this.adCode = adCode;
        this.pois = pois;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
