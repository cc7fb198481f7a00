// Stand-in for AMap's GeocodeSearch: AMap's search needs its servers (see README). A reverse geocode
// answers with the nearest place of the stand-in data set (services.core.Places), listing the places
// within the query radius (at least that nearest one), delivered on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        LatLng here = new LatLng(point.getLatitude(), point.getLongitude());
        List<PoiItem> pois = new ArrayList<>();
        for (PoiItem p : Places.byDistance(point.getLatitude(), point.getLongitude())) {
            if (pois.isEmpty() || Places.distance(here, p.getLatLonPoint()) <= query.getRadius()) pois.add(p);
        }
        PoiItem nearest = pois.get(0);
        final RegeocodeResult result = new RegeocodeResult(query, new RegeocodeAddress(Places.formatAddress(nearest),
                nearest.getCityName(), nearest.getAdName(), nearest.getAdCode(), pois));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
