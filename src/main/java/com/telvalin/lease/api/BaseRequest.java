/*
 * Base for the app's JSON API requests: subclasses supply buildParams, parseResponse and usually a
 * path appended to getUrl. buildBody merges the subclass params with a fixed set of device and app
 * fields and sends them as UTF-8 JSON. parseBody decodes the UTF-8 reply and hands the JSONObject
 * to parseResponse, which stores its result in the inherited response field. The static getters
 * let parsers read optional fields without try blocks.
 */
package com.telvalin.lease.api;

import android.os.Build;
import android.text.TextUtils;

import com.telvalin.lease.ApiConfig;
import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.util.DeviceIdUtil;
import com.telvalin.lease.util.YCKUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseRequest<Response> extends com.telvalin.lease.callback.BaseRequest<Response> {
    public BaseRequest(Listener<Response> listener) {
        super(listener);
    }

    /**
     * Lenient readers: org.json coerces where it can (a numeric string "12" reads as 12 for
     * getInt), and a missing key or an uncoercible value returns def instead of throwing. Callers
     * pass sentinels such as -1 or null as def to detect absence.
     */
    public static double getDouble(JSONObject json, String field, double def) {
        try {
            return json.getDouble(field);
        } catch (Exception e) {
            return def;
        }
    }

    public static float getFloat(JSONObject json, String field, float def) {
        try {
            return (float) json.getDouble(field);
        } catch (Exception e) {
            return def;
        }
    }

    public static int getInt(JSONObject json, String field, int def) {
        try {
            return json.getInt(field);
        } catch (Exception e) {
            return def;
        }
    }

    public static long getLong(JSONObject json, String field, long def) {
        try {
            return json.getLong(field);
        } catch (Exception e) {
            return def;
        }
    }

    public static String getString(JSONObject json, String field, String def) {
        try {
            return json.getString(field);
        } catch (Exception e) {
            return def;
        }
    }

    public static JSONArray getJsonArray(JSONObject json, String field, JSONArray def) {
        try {
            return json.getJSONArray(field);
        } catch (Exception e) {
            return def;
        }
    }

    public static JSONObject getJsonObject(JSONObject json, String field, JSONObject def) {
        try {
            return json.getJSONObject(field);
        } catch (Exception e) {
            return def;
        }
    }

    protected abstract void parseResponse(JSONObject jsonObject);

    @Override
    protected boolean parseBody(byte[] bytes) throws Exception {
        // Null or empty bytes yield false without calling parseResponse; malformed JSON throws
        // JSONException out of this method rather than returning false.
        if (bytes != null && bytes.length >= 1) {
            String body = new String(bytes, "UTF-8");
            LogUtils.logVerbose( getUrl() +"Response:"+ body);
            if (!TextUtils.isEmpty(body)) {
                JSONObject json = new JSONObject(body);
                parseResponse(json);
                return true;
            }
        }
        return false;
    }

    @Override
    protected byte[] buildBody() throws Exception {
        // Subclass params come first and the common fields are put afterwards, so any common key
        // the subclass also sets (such as source) is overwritten here.
        JSONObject jsonObject = buildParams();

        jsonObject.put("protocol", "1.0");
        jsonObject.put("source", "Android");
        jsonObject.put("osVersion", Build.VERSION.RELEASE);
        jsonObject.put("osVersionCode", Build.VERSION.SDK_INT);
        jsonObject.put("appVersion", YCKUtils.getVersionName());
        jsonObject.put("appVersionCode", YCKUtils.getVersionCode());
        jsonObject.put("deviceCode", AppPreferences.getInstance().getDeviceId());
        jsonObject.put("phoneLng", YCKApplication.getPhoneLng());
        jsonObject.put("phoneLat", YCKApplication.getPhoneLat());
        jsonObject.put("phoneBrand", DeviceIdUtil.getBrand());
        jsonObject.put("phoneMode", DeviceIdUtil.getModel());
        jsonObject.put("resolutionRatio", DeviceIdUtil.getResolution());
        jsonObject.put("mac", DeviceIdUtil.getMac());
        jsonObject.put("channelId", YCKUtils.getUmengChannel());
        byte[] body = jsonObject.toString().getBytes("UTF-8");
        LogUtils.logVerbose( getUrl()+"Request:"+  jsonObject.toString());
        return body;
    }

    @Override
    public String getUrl() {
        // Every request starts from the default API base; subclasses append their endpoint path to
        // this value.
        return ApiConfig.getDefaultUrl();
    }

    protected abstract JSONObject buildParams() throws Exception;

}
