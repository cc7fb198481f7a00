// Stand-in for AMap's AMapLocationClient: AMap's location needs its servers and a GPS (see README).
// Fixes come every interval (from the option) on the main looper until stopLocation. The position is
// the Java system properties telvalin.lat / telvalin.lng (read at each fix), by default the app's own
// default city centre (Beijing); the address is that of the nearest place of the search stand-in.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            AMapLocation location = currentFix();
            handler.postDelayed(this, option.getInterval());
            if (listener != null) listener.onLocationChanged(location);
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** The first fix comes at once (posted), then one every interval. */
    public void startLocation() {
        handler.removeCallbacks(fix);
        started = true;
        handler.post(fix);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation currentFix() {
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(Double.parseDouble(System.getProperty("telvalin.lat", "39.907728")));
        location.setLongitude(Double.parseDouble(System.getProperty("telvalin.lng", "116.397968")));
        location.setAccuracy(30);
        location.setTime(System.currentTimeMillis());
        if (option.isNeedAddress()) {
            PoiItem place = Places.nearest(location.getLatitude(), location.getLongitude());
            location.city = place.getCityName();
            location.adCode = place.getAdCode();
            location.district = place.getAdName();
            location.street = place.getSnippet();
            location.poiName = place.getTitle();
            location.address = Places.formatAddress(place);
        }
        return location;
    }
}
