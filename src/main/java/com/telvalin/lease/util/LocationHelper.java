/*
 * Keeps one AMap location client for the app and polls it on a timer. startLocation2 registers a
 * receiver for the "LOCATION" broadcast and sets a repeating wake-up alarm that sends it, and each
 * broadcast requests a new fix; stopLocation2 cancels both and stops the client. Each fix arrives
 * in onLocationChanged, which writes position, city and address to YCKApplication and
 * AppPreferences. It then broadcasts "refresh_location_action" so screens can reload them.
 */
package com.telvalin.lease.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.telvalin.AppPreferences;

public class LocationHelper implements AMapLocationListener {
    private String tag = "Hero";
    /**
     * Alarm period in seconds; 5 gives a repeat of 5000 ms.
     */
    private int intervalSeconds = 5;
    /**
     * Non-null only between startLocation2 and stopLocation2, which uses it to tell whether the
     * alarm and receiver need undoing.
     */
    private PendingIntent alarmIntent = null;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private AlarmManager alarmManager = null;

    /**
     * Ad code last written to preferences; it starts empty, so the first non-empty ad code always
     * stores the city.
     */
    private String lastAdCode = "";

    //静态实例
    private static volatile LocationHelper instance;
    /**
     * Runs on each "LOCATION" broadcast sent by the alarm and asks the client for one more fix.
     */
    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("LOCATION")) {
                if (locationClient != null) locationClient.startLocation();
            }
        }
    };


    /**
     * Built once through getInstance on the application context; applyDefaultOptions does not
     * reset setOnceLocationLatest, so it stays on.
     */
    private LocationHelper() {
        locationClient = new AMapLocationClient(YCKApplication.getApp());
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        locationOption.setOnceLocationLatest(true);
        locationOption.setSensorEnable(true);


        locationClient.setLocationListener(this);

        applyDefaultOptions();
    }

    /**
     * Double-checked locking on the volatile field creates the single instance once, even when
     * several threads make the first call at the same time.
     */
    public static LocationHelper getInstance(){
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * These options reach the client only in startLocation2, so changes here apply from the next
     * start.
     */
    private void applyDefaultOptions() {
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);
        locationOption.setGpsFirst(true);
        locationOption.setInterval(2000);
        locationOption.setMockEnable(false);
        locationOption.setLocationCacheEnable(false);
        locationOption.setWifiScan(true);
        locationOption.setHttpTimeOut(20000);
        locationOption.setLocationPurpose(null);
        locationOption.setSensorEnable(true);
    }

    public void startLocation2() {

        Intent timeNotify = new Intent();
        timeNotify.setAction("LOCATION");
        alarmIntent = PendingIntent.getBroadcast(YCKApplication.getApp(), 0, timeNotify, 0);
        alarmManager = (AlarmManager) YCKApplication.getApp().getSystemService(YCKApplication.getApp().ALARM_SERVICE);
        IntentFilter filter6 = new IntentFilter();
        filter6.addAction("LOCATION");
        YCKApplication.getApp().registerReceiver(locationReceiver, filter6);
        if (alarmManager != null) {
            // The first alarm fires 2000 ms from now on the elapsed-time clock, which wakes the
            // device, and then every intervalSeconds * 1000 ms.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000 * 2, intervalSeconds * 1000, alarmIntent);
        }

        LogUtils.logError(tag, "startLocation()");
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    public void stopLocation2() {
        LogUtils.logError(tag, "stopLocation()");
        // The receiver is unregistered only when startLocation2 has run since the last stop; the
        // client is stopped either way.
        if (alarmIntent != null) {
            if (alarmManager != null) {
                alarmManager.cancel(alarmIntent);
            }
            YCKApplication.getApp().unregisterReceiver(locationReceiver);
            alarmIntent = null;
        }
        locationClient.stopLocation();
    }


    @Override
    public void onLocationChanged(AMapLocation location) {


        // A null fix is logged and ignored, and the stored values keep their previous contents.
        if (null == location) {
            LogUtils.logError(tag,  "本次定位失败");
            return;
        }
        YCKApplication.mCurrentLatLng= new LatLng(location.getLatitude(), location.getLongitude());

        // City name and ad code are rewritten only when the ad code is present and differs from
        // the last one stored.
        if (!TextUtils.isEmpty(location.getAdCode()) && !location.getAdCode().equals(lastAdCode)) {
            String cityName = TextUtils.isEmpty(location.getCity()) ? "" : location.getCity();
            if (!cityName.isEmpty() && cityName.endsWith("")) {
                cityName = cityName.substring(0, cityName.length() - 1);
            }
            AppPreferences.getInstance().setCityName(cityName);
            AppPreferences.getInstance().setCityAdCode(TextUtils.isEmpty(location.getAdCode()) ? "" : location.getAdCode());
            lastAdCode = location.getAdCode();
        }

        // Street and street number are joined without a separator; address, coordinates and POI
        // name are written on every fix.
        AppPreferences.getInstance().setCurrentAddress(location.getStreet() + location.getStreetNum());
        AppPreferences.getInstance().setCurrentLatitude(location.getLatitude());
        AppPreferences.getInstance().setCurrentLongitude(location.getLongitude());
        AppPreferences.getInstance().setAoiName(location.getPoiName());
        //广播定位信息，更新界面
        YCKApplication.getApp().sendBroadcast(new Intent("refresh_location_action"));
    }
}
