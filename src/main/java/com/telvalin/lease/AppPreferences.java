/*
 * Wraps the preferences file "you_che_kai_config" in a lazily built singleton. Login values
 * (token, phone, user name, trade number) are not kept in this file: each of their getters and
 * setters forwards to the telvalin.AppPreferences singleton, so a write through either class is
 * seen by both. Every other value is a typed key with a fixed default, and every setter writes it
 * with commit(), which blocks the calling thread until the write is saved. AppSettings opens the
 * same file name, so its keys share this store.
 */
package com.telvalin.lease;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

/**
 * Settings of the older screens and api.* requests. Same file as telvalin.AppPreferences; the
 * login state (token, phone, user name, trade number) is read and written through it, so that
 * both classes see one login.
 */
public class AppPreferences {

    private static AppPreferences instance;

    private final SharedPreferences preferences;

    private AppPreferences() {
        // Needs YCKApplication.onCreate to have run first: getApp returns null until then, so an
        // earlier first getInstance call would fail here.
        preferences = YCKApplication.getApp().getSharedPreferences("you_che_kai_config", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads making the first call cannot build two instances; later calls
     * return the same object.
     */
    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * Looked up on each call rather than cached, so every login read and write goes to that
     * singleton as it is now.
     */
    private com.telvalin.lease.telvalin.AppPreferences login() {
        return com.telvalin.lease.telvalin.AppPreferences.getInstance();
    }

    public String getToken() {
        return login().getToken();
    }

    public void setToken(String token) {
        login().setToken(token);
    }

    public String getPhoneNumber() {
        return login().getPhoneNum();
    }

    public void setPhoneNumber(String phoneNumber) {
        login().setPhoneNum(phoneNumber);
    }

    public String getUserName() {
        return login().getUserName();
    }

    public void setUserName(String userName) {
        login().setUserName(userName);
    }

    public void setOutTradeNo(String outTradeNo) {
        login().setOutTradeNo(outTradeNo);
    }

    /**
     * The push registration id of this device.
     */
    public String getRegistrationId() {
        // Asks the push SDK on each call rather than reading the file, so nothing stored here can
        // go stale.
        return JPushInterface.getRegistrationID(YCKApplication.getApp());
    }

    public String getDeviceId() {
        // Empty string when never set, so callers test for empty rather than null.
        return preferences.getString("deviceId", "");
    }

    public void setDeviceId(String deviceId) {
        // commit() saves synchronously and returns only after the write; the same pattern holds
        // for every setter in this class.
        preferences.edit().putString("deviceId", deviceId).commit();
    }

    public void setFirstActivation(boolean firstActivation) {
        preferences.edit().putBoolean("firstActivation", firstActivation).commit();
    }

    public int getShowGuidePageVersion() {
        return preferences.getInt("showGuidePageVersion", 0);
    }

    public void setShowGuidePageVersion(int version) {
        preferences.edit().putInt("showGuidePageVersion", version).commit();
    }

    public String getOrderId() {
        return preferences.getString("orderId", "");
    }

    public void setOrderId(String orderId) {
        preferences.edit().putString("orderId", orderId).commit();
    }

    public int getCarId() {
        // -1 when no car has been stored, which keeps "none" apart from a real id of 0.
        return preferences.getInt("carId", -1);
    }

    public void setCarId(int carId) {
        preferences.edit().putInt("carId", carId).commit();
    }

    public String getSendOrderId() {
        return preferences.getString("sendOrderId", "");
    }

    public void setSendOrderId(String sendOrderId) {
        preferences.edit().putString("sendOrderId", sendOrderId).commit();
    }

    public String getAliPayOrderId() {
        return preferences.getString("aliPayOrderId", "");
    }

    public void setAliPayOrderId(String aliPayOrderId) {
        preferences.edit().putString("aliPayOrderId", aliPayOrderId).commit();
    }

    public float getBalance() {
        // Stored as a float; 0 when never set.
        return preferences.getFloat("balance", 0);
    }

    public void setBalance(float balance) {
        preferences.edit().putFloat("balance", balance).commit();
    }

    public int getUserStatus() {
        return preferences.getInt("userStatus", 0);
    }

    public void setUserStatus(int userStatus) {
        preferences.edit().putInt("userStatus", userStatus).commit();
    }

    public int getDepositStatus() {
        return preferences.getInt("depositStatus", 0);
    }

    public void setDepositStatus(int depositStatus) {
        preferences.edit().putInt("depositStatus", depositStatus).commit();
    }

    public boolean isShowNoticeRedPoint() {
        return preferences.getBoolean("showNoticeRedPoint", false);
    }

    public void setShowNoticeRedPoint(boolean show) {
        preferences.edit().putBoolean("showNoticeRedPoint", show).commit();
    }

    public int getNoticeId() {
        // -1 when no notice id has been stored.
        return preferences.getInt("noticeId", -1);
    }

    public void setNoticeId(int noticeId) {
        preferences.edit().putInt("noticeId", noticeId).commit();
    }

    public boolean isReload() {
        return preferences.getBoolean("reload", false);
    }

    public void setReload(boolean reload) {
        preferences.edit().putBoolean("reload", reload).commit();
    }

    public boolean isChecked() {
        return preferences.getBoolean("checked", false);
    }

    public void setChecked(boolean checked) {
        preferences.edit().putBoolean("checked", checked).commit();
    }

    public boolean isShowFaceCheckHint() {
        return preferences.getBoolean("showFaceCheckHint", false);
    }

    public void setShowFaceCheckHint(boolean show) {
        preferences.edit().putBoolean("showFaceCheckHint", show).commit();
    }

    public boolean isReservedHintShown() {
        return preferences.getBoolean("reservedHintShown", false);
    }

    public void setReservedHintShown(boolean shown) {
        preferences.edit().putBoolean("reservedHintShown", shown).commit();
    }

    public int getFreeAreaShowCount() {
        // 0 when never set, so counting starts from zero on a fresh install.
        return preferences.getInt("freeAreaShowCount", 0);
    }

    public void setFreeAreaShowCount(int count) {
        preferences.edit().putInt("freeAreaShowCount", count).commit();
    }

    /**
     * Period of the send-car progress poll in ms (a Timer period, so always positive).
     */
    public long getProgressFlushFrequency() {
        // 5000 when unset, so a fresh install polls every 5 s until another value is saved.
        return preferences.getLong("progressFlushFrequency", 5000L);
    }

    public void setProgressFlushFrequency(long frequency) {
        preferences.edit().putLong("progressFlushFrequency", frequency).commit();
    }

    public void setPriceFlushFrequency(long frequency) {
        preferences.edit().putLong("priceFlushFrequency", frequency).commit();
    }

    public String getMainIdCardLicenseCloudImg() {
        // Each stored image URL below defaults to an empty string.
        return preferences.getString("mainIdCardLicenseCloudImg", "");
    }

    public void setMainIdCardLicenseCloudImg(String url) {
        preferences.edit().putString("mainIdCardLicenseCloudImg", url).commit();
    }

    public String getViceIdCardLicenseCloudImg() {
        return preferences.getString("viceIdCardLicenseCloudImg", "");
    }

    public void setViceIdCardLicenseCloudImg(String url) {
        preferences.edit().putString("viceIdCardLicenseCloudImg", url).commit();
    }

    public String getHandIdCardLicenseCloudImg() {
        return preferences.getString("handIdCardLicenseCloudImg", "");
    }

    public void setHandIdCardLicenseCloudImg(String url) {
        preferences.edit().putString("handIdCardLicenseCloudImg", url).commit();
    }

    public String getAllDrivingLicenseCloudImg() {
        return preferences.getString("allDrivingLicenseCloudImg", "");
    }

    public void setAllDrivingLicenseCloudImg(String url) {
        preferences.edit().putString("allDrivingLicenseCloudImg", url).commit();
    }
}
