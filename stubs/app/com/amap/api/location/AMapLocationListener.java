// Stand-in for AMap's AMapLocationListener: AMap's location SDK needs its servers and a GPS (see README).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
