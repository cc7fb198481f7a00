/*
 * Collects device fields: a random id, the Build brand and model, the screen size in pixels, and
 * the wlan0 hardware address as text.
 */
package com.telvalin.lease.util;

import android.os.Build;
import android.util.DisplayMetrics;

import com.telvalin.lease.YCKApplication;

import java.net.NetworkInterface;
import java.util.UUID;

/**
 * Device fields sent with every request.
 */
public class DeviceIdUtil {

    /**
     * A new random device id; the splash stores it once.
     */
    public static String generateId() {
        // A UUID string is 36 characters; removing its four hyphens leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getResolution() {
        DisplayMetrics dm = YCKApplication.getApp().getResources().getDisplayMetrics();
        // Width first, e.g. "1080*1920", taken from the current display metrics.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * MAC of wlan0, or "" where the system hides it.
     */
    public static String getMac() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // Each byte becomes two uppercase hex digits, with colons between them.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
