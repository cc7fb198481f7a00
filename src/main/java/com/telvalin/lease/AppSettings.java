/*
 * Lazily built singleton over the same "you_che_kai_config" preferences file that AppPreferences
 * uses. It keeps one int key of its own and forwards the registration id request.
 */
package com.telvalin.lease;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-level settings: the version the map style was copied for, the push registration id.
 */
public class AppSettings {

    private static AppSettings instance;

    private final SharedPreferences preferences;

    private AppSettings() {
        preferences = YCKApplication.getApp().getSharedPreferences("you_che_kai_config", Context.MODE_PRIVATE);
    }

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public int getAppVersionCode() {
        // 0 when never written, so a first run always differs from any real version code.
        return preferences.getInt("appVersionCode", 0);
    }

    public void setAppVersionCode(int versionCode) {
        preferences.edit().putInt("appVersionCode", versionCode).commit();
    }

    public String getRegistrationId() {
        // Has no stored value: it asks AppPreferences, which in turn asks the push SDK.
        return AppPreferences.getInstance().getRegistrationId();
    }
}
