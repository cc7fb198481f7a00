/*
 * Stores app-wide and per-user settings in one private SharedPreferences file, reached through a
 * lazily created shared instance. Most user-scoped keys embed the value of getUserId(), so
 * setUserId must run first for reads and writes to land in that user's slot; with no id stored
 * they fall under user 0. Every write goes through the one shared editor and is committed at once.
 * Lists and rule objects are kept as Gson JSON text and parsed back on read, giving null when
 * nothing is stored. Two methods reach beyond storage: setAliasEnabled stops JPush, and
 * startDistribution passes options to PushTags.
 */
package com.telvalin.lease.telvalin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.yck.bean.KeyValue;
import com.telvalin.lease.yck.jg.PushTags;
import com.telvalin.lease.telvalin.net.bean.CarBrandBean;
import com.telvalin.lease.telvalin.net.bean.ChargeRuleInfo;
import com.telvalin.lease.telvalin.net.bean.OrderRuleInfo;
import com.telvalin.lease.telvalin.net.bean.PriceInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 *
 * 配置文件管理类
 */
public class AppPreferences {

    /**
     * Created by getInstance on first use and returned on later calls.
     */
    private static AppPreferences instance;

    //上下文
    private Context context;

    /**
     * Opened once in the constructor and read by every getter.
     */
    private SharedPreferences preferences;

    /**
     * Single editor shared by all setters; each put is followed by commit() so the value is
     * written synchronously rather than left pending on the editor.
     */
    private SharedPreferences.Editor editor;

    /**
     * Takes the context from YCKApplication.getApp() instead of a caller's context. The
     * preferences field is always null at this point, so the file is always opened and the editor
     * always created here.
     */
    public AppPreferences() {
        context = YCKApplication.getApp();
        if (preferences == null) {
            preferences = context.getSharedPreferences("you_che_kai_config", Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
    }

    /**
     * First call builds the instance; later calls return that same object.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * IM 是否已经登陆
     */
    public boolean isImLoggedIn() {
        return preferences.getBoolean("yck_app_isLoginIm", false);
    }

    /**
     * 判断是否第一次启动App
     */
    public boolean isFirstStartApp() {
        // Defaults to true, so a fresh install counts as a first start until
        // setFirstStartApp(false) is stored.
        return preferences.getBoolean("yck_app_isFirstStartApp", true);
    }

    public String getCachedValue(int cachedCode, int cacheCode, String time) {
        // Key joins the two codes and the time with underscores, e.g. 3, 7 and "2" give "3_7_2".
        // getPriceInfoList uses the same key, so both read one slot. Returns "0" when the key is
        // absent.
        return preferences.getString(cachedCode + "_" + cacheCode + "_" + time, "0");
    }

    public void setCurrentLatitude(double currentLatitude) {
        // Kept as text from String.valueOf; getCurrentLatitude parses it back with BigDecimal.
        editor.putString("current_latitude", String.valueOf(currentLatitude)).commit();
    }

    public void setUserId(int userId) {
        // Every user-scoped key is built from this id, so changing it switches whose values the
        // other methods read and write.
        editor.putInt("userId", userId).commit();
    }

    /**
     * Only builds push options and hands them to PushTags: tag set {"distribution"}, type 2, alias
     * from serviceType, enabled false. Nothing is written to preferences. The context parameter
     * hides the field of the same name.
     */
    public void startDistribution(Context context, String serviceType, int userId) {
        PushTags.DistributionOptions distributionOptions = new PushTags.DistributionOptions();
        HashSet<String> tags = new HashSet<>();
        tags.add("distribution");
        distributionOptions.type = 2;
        distributionOptions.alias = serviceType;
        distributionOptions.tags = tags;
        distributionOptions.enabled = false;
        PushTags.getInstance().distribute(context, userId, distributionOptions);
    }

    public void setPhoneNum(String phoneNum) {
        editor.putString("phoneNum", phoneNum).commit();
    }

    /**
     * 当前用户保存单个Integer到SharedPreferences
     * 规则：  userId_key
     *
     * @param key
     * @param value
     */
    public void putUserInt(String key, int value) {
        // With userId 15 and key "score" the stored key is "15_score". getUserIntValue reads the
        // same slot.
        editor.putInt(getUserId() + "_" + key, value).commit();
    }

    /**
     * 当前用户保存单个String到SharedPreferences
     *
     * @param key
     * @param value
     */
    public void putUserString(String key, String value) {
        editor.putString(getUserId() + "_" + key, value).commit();
    }

    /**
     * 保存汽车品牌列表
     */
    public void setCarBrandList(ArrayList<CarBrandBean> brandList) {
        Gson gson = new Gson();
        // Gson turns the list into a JSON array; a null list is written as the text "null".
        String json = gson.toJson(brandList);
        editor.putString("car_brand_list", json).commit();
    }

    public void setAliasEnabled(boolean enabled) {
        // Disabling stops JPush and sets the global stop flag. Enabling restarts nothing and
        // leaves that flag as it is; only the per-user alias flag changes.
        if (!enabled) {
            JPushInterface.stopPush(context);
            setStopPush(true);
        }
        editor.putBoolean("yck_app_alias_" + getUserId(), enabled).commit();
    }

    public String getPhoneNum() {
        return preferences.getString("phoneNum", "");
    }

    public List<PriceInfo> getPriceInfoList(int cachedCode, int cacheCode, String time) {
        // Reads the key built the same way as getCachedValue. Null or empty text gives null. Text
        // that is not a JSON list of PriceInfo makes Gson throw.
        String json = preferences.getString(cachedCode + "_" + cacheCode + "_" + time, null);
        if (!TextUtils.isEmpty(json))
            return new Gson().fromJson(json, new TypeToken<List<PriceInfo>>() {
            }.getType());
        return null;
    }

    public void setCurrentLongitude(double currentLongitude) {
        editor.putString("current_longitude", String.valueOf(currentLongitude)).commit();
    }

    public void setYunxinCredentials(String account, String token) {
        // Both keys end with the current user id; getYunxinAccount and getYunxinToken read them
        // back.
        editor.putString("yck_yunxin_account_" + getUserId(), account).commit();
        editor.putString("yck_yunxin_token_" + getUserId(), token).commit();
    }

    public void setOpeningCityList(ArrayList<KeyValue> keyValues) {
        Gson gson = new Gson();
        String json = gson.toJson(keyValues);
        editor.putString("opening_city_list", json).commit();
    }

    public void setStopPush(boolean isStop){
        // Global flag, not tied to a user id.
        editor.putBoolean("yck_app_stopPush", isStop).commit();
    }

    /**
     * 获取保存的用户ID
     */
    public int getUserId() {
        // 0 when no user has been stored, so user-scoped keys then start with "0_".
        return preferences.getInt("userId", 0);
    }

    public void setAuthenticationStatus(int status) {
        editor.putInt(getUserId() + "_authentication_status", status).commit();
    }

    public void setUserName(String userName) {
        editor.putString(getUserId() + "_userName", userName).commit();
    }

    /**
     * 设置 IM 是否已经登陆
     */
    public void setImLoggedIn(boolean isLoginIm) {
        editor.putBoolean("yck_app_isLoginIm", isLoginIm).commit();
    }

    public String getUserAllName() {
        return preferences.getString(getUserId() + "_userAllName", "");
    }

    public void setUserIdentityNumber(String userIdentityNumber) {
        editor.putString(getUserId() + "_userIdentityNumber", userIdentityNumber).commit();
    }

    public void setFirstStartApp(boolean isFirst) {
        editor.putBoolean("yck_app_isFirstStartApp", isFirst).commit();
    }

    public void setUserAllName(String userAllName) {
        editor.putString(getUserId() + "_userAllName", userAllName).commit();
    }

    public String getUserName() {
        return preferences.getString(getUserId() + "_userName", "");
    }

    public void setToken(String token) {
        editor.putString(getUserId() + "_token", token).commit();
    }

    public String getUserIdentityNumber() {
        return preferences.getString(getUserId() + "_userIdentityNumber", "");
    }

    public List<ChargeRuleInfo> getChargeRuleList(String cacheCode) {
        // The cache code is the whole key here, unlike the three-part key of getPriceInfoList.
        // Absent or empty text gives null.
        String json = preferences.getString(cacheCode, null);
        if (!TextUtils.isEmpty(json))
            return new Gson().fromJson(json, new TypeToken<List<ChargeRuleInfo>>() {
            }.getType());
        return null;
    }

    public String getToken() {
        return preferences.getString(getUserId() + "_token", "");
    }

    public void setOutTradeNo(String orderNo) {
        editor.putString(getUserId() + "_outTradeNo", orderNo).commit();
    }

    public int getOrderId() {
        // -1 when no order id is stored for this user.
        return preferences.getInt(getUserId() + "_orderId", -1);
    }

    public String getUserStringValue(String key) {
        // Same userId_key scheme as putUserString; "" when absent.
        return preferences.getString(getUserId() + "_" + key, "");
    }

    public int getUserIntValue(String key) {
        // Default 0, so an absent key and a stored 0 look the same.
        return preferences.getInt(getUserId() + "_" + key, 0);
    }

    public String getOutTradeNo() {
        return preferences.getString(getUserId() + "_outTradeNo", "");
    }

    public int getAuthenticationStatus() {
        return preferences.getInt(getUserId() + "_authentication_status", 0);
    }

    public void setOrderId(int orderId) {
        editor.putInt(getUserId() + "_orderId", orderId).commit();
    }

    public void setCustomerServiceId(String customerServiceId) {
        editor.putString(getUserId() + "_customer_service_id", customerServiceId).commit();
    }

    public String getImUserName() {
        return preferences.getString(getUserId() + "_im_user_name", "");
    }

    public void setImUserName(String imUserName) {
        // The value is put on the shared editor and committed here.
        editor.putString(getUserId() + "_im_user_name", imUserName).commit();
    }

    public String getImPassword() {
        return preferences.getString(getUserId() + "_im_password", "");
    }

    public void setImPassword(String imPassword) {
        // The value is put on the shared editor and committed here.
        editor.putString(getUserId() + "_im_password", imPassword).commit();
    }

    public String getCityName() {
        // These defaults are returned until setCityName stores a value.
        return preferences.getString("city_name", "北京");
    }

    public void setCityName(String cityName) {
        editor.putString("city_name", cityName).commit();
    }

    public String getCityAdCode() {
        // These defaults are returned until setCityAdCode stores a value.
        return preferences.getString("city_ad_code", "110000");
    }

    public void setCityAdCode(String adCode) {
        editor.putString("city_ad_code", adCode).commit();
    }

    public String getCurrentAddress() {
        return preferences.getString("current_address", "");
    }

    public void setCurrentAddress(String address) {
        editor.putString("current_address", address).commit();
    }

    public String getAoiName() {
        return preferences.getString("aoi_name", "");
    }

    /**
     * 设置兴趣区域名称
     *
     * @param aoiName
     */
    public void setAoiName(String aoiName) {
        editor.putString("aoi_name", aoiName).commit();
    }

    public double getCurrentLatitude() {
        // Read as text and parsed with BigDecimal; the default text is used when nothing is
        // stored. Text that BigDecimal cannot parse makes it throw NumberFormatException.
        String currentLongitude = preferences.getString("current_latitude", "39.907728");
        BigDecimal decimal = new BigDecimal(currentLongitude);
        return decimal.doubleValue();
    }

    public void setIntraCityRule(String json) {
        editor.putString("ys_intra_city_rule", json).commit();
    }

    public double getCurrentLongitude() {
        // Same parsing as getCurrentLatitude, with its own default.
        String currentLongitude = preferences.getString("current_longitude", "116.397968");
        BigDecimal decimal = new BigDecimal(currentLongitude);
        return decimal.doubleValue();
    }

    public void setInterCityRule(String json) {
        editor.putString("ys_inter_city_rule", json).commit();
    }

    public OrderRuleInfo getIntraCityRule() {
        // Default is "" here but null in getInterCityRule; TextUtils.isEmpty treats both as
        // absent, so either way the result is null.
        String json = preferences.getString("ys_intra_city_rule", "");
        if (!TextUtils.isEmpty(json))
            return new Gson().fromJson(json, OrderRuleInfo.class);
        return null;
    }

    public void setLeaseOutTradeNo(String orderNo) {
        editor.putString(getUserId() + "_lease_outTradeNo", orderNo).commit();
    }

    public OrderRuleInfo getInterCityRule() {
        String json = preferences.getString("ys_inter_city_rule", null);
        if (!TextUtils.isEmpty(json))
            return new Gson().fromJson(json, OrderRuleInfo.class);
        return null;
    }

    public String getYunxinAccount() {
        // "-1" when no account is stored for the current user.
        return preferences.getString("yck_yunxin_account_" + getUserId(), "-1");
    }

    /**
     * 获取云信Token
     */
    public String getYunxinToken() {
        return preferences.getString("yck_yunxin_token_" + getUserId(), "-1");
    }

    public LoginInfo getLoginInfo() {
        // Joins the stored account and token with a fixed app key. With no credentials stored,
        // both account and token are "-1".
        return new LoginInfo(getYunxinAccount(), getYunxinToken(), "YOUR_NIM_APP_KEY");
    }

    public String getLeaseOutTradeNo() {
        return preferences.getString(getUserId() + "_lease_outTradeNo", "");
    }

    public boolean isAliasEnabled() {
        // Read per user; false when never set.
        return preferences.getBoolean("yck_app_alias_" + getUserId(), false);
    }

    public boolean isStopPush(){
        // Global flag, set to true by setAliasEnabled(false).
        return preferences.getBoolean("yck_app_stopPush", false);
    }
}
