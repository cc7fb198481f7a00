/*
 * Wraps a JSONObject and gives subclasses lenient readers that turn missing or unreadable values
 * into defaults instead of exceptions. Subclass constructors call super first and then pull each
 * field through these helpers, so json must be non-null before any helper runs.
 */
package com.telvalin.lease.yck.bean;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class JsonBaseEntity {
    protected JSONObject json;

    public JsonBaseEntity(JSONObject json) {
        this.json = json;
    }

    // Missing keys and the literal "null" both yield an empty string
    protected String getStringOrEmpty(String key) {
        // Starts empty so that a missing key or a failed read falls through to the empty result.
        String s = "";
        if (json.has(key)) {
            try {
                s = json.getString(key);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        if (TextUtils.isEmpty(s)) {
            s = "";
        } else if (s.equals("null")) {
            s = "";
        }
        return s;
    }

    /**
     * Empty or null input gives "0.00"; otherwise the text must parse as a BigDecimal, e.g. "3"
     * gives "3.00". The separator follows DecimalFormat's default locale.
     */
    protected String formatAmount(String amount) {
        DecimalFormat format = new DecimalFormat("0.00");
        BigDecimal decimal;
        if (TextUtils.isEmpty(amount)) {
            decimal = new BigDecimal("0");
        } else {
            decimal = new BigDecimal(amount);
        }
        return format.format(decimal);
    }

    /**
     * Returns -1 for a missing key or a value JSONObject cannot read as an int, so a stored -1
     * looks the same as an absent one.
     */
    protected int getIntOrDefault(String key) {
        if (json.has(key)) {
            try {
                return json.getInt(key);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return -1;
    }

    /**
     * Returns the JSONArray under key, or null after printing the stack trace when the key is
     * absent or not an array.
     */
    protected JSONArray getJsonObject(String key) {
        JSONArray array = null;
        try {
            array = json.getJSONArray(key);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return array;
    }
}
