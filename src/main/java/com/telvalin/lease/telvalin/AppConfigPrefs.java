/*
 * Persists app settings and per-user data in one private SharedPreferences file, reached through
 * the lazily created singleton from getInstance. Most per-user keys are built by prefixing the
 * stored user ID. setUserId must therefore run before per-user values are written or read; until
 * then the ID defaults to 0 and those values land under the "0_" prefix. Lists are stored as Gson
 * JSON strings and decoded with a TypeToken, and an absent or empty string returns null. Every
 * setter calls commit, which writes synchronously before returning.
 */
package com.telvalin.lease.telvalin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.yck.bean.KeyValue;
import com.telvalin.lease.telvalin.net.bean.CarBrandBean;
import com.telvalin.lease.telvalin.net.bean.ChargeRuleInfo;
import com.telvalin.lease.telvalin.net.bean.PriceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序各种状态配置保存处
 *
 */
public class AppConfigPrefs {

	/**
	 * Created on the first getInstance call; the constructor is also public, and every instance
	 * opens the same named file.
	 */
	private static AppConfigPrefs instance;
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	
	private Context appContext;
	
	public AppConfigPrefs() {
		
		// The application context lets the singleton live without holding any activity.
		appContext = YCKApplication.getApp();
		
		if(preferences == null){
			preferences = appContext.getSharedPreferences("you_che_kai_config", Context.MODE_PRIVATE);
			// One editor is reused for every write; each setter commits right after its single
			// put.
			editor = preferences.edit();
		}
	}
	
	public static AppConfigPrefs getInstance(){
		
		if (instance == null) {
			
			instance = new AppConfigPrefs();
			
		}
		return instance;
	}

	public void setPhoneNum(String phoneNum){
		editor.putString("phoneNum", phoneNum).commit();
	}
	
	public String getPhoneNum(){
		return preferences.getString("phoneNum", "");
	}
	
	public void setUserId(int userId){
		// Changing the user ID switches which token, order ID and other prefixed values the
		// getters return, since their keys are rebuilt on every call.
		editor.putInt("userId", userId).commit();
	}
	
	public int getUserId(){
		return preferences.getInt("userId", 0);
	}
	
	
	public String getUserName(){
		 
		 // Read under the current user's prefix, e.g. user 42 reads "42_userName".
		 return preferences.getString(getUserId() + "_userName", "");
	 }
	
	/**
	 * 保存当前使用用户Token
	 * 
	 * @param token
	 */
	public void setToken(String token){
		editor.putString(getUserId() + "_token", token).commit();
	}
	
	/**
	 * 获取当前使用用户的Token
	 * 
	 * @return
	 */
	public String getToken(){
		return preferences.getString(getUserId() + "_token", "");
	}
	
	
	/**
	 * 保存当前用户的订单ID
	 * 
	 */
	public void setOrderId(int orderId){
		editor.putInt(getUserId() + "_orderId", orderId).commit();
	}
	
	public int getOrderId(){
		// Returns -1 when no order has been saved for the current user.
		return preferences.getInt(getUserId() + "_orderId", -1);
	}
	
	/**
	 * 按用户ID和车型保存相关属性的值
	 */
	public void setKeyedString(int userId, int modelId, String key, String value){
		// Key format is user_model_key, e.g. user 42, model 7 and key "rent" give "42_7_rent";
		// setPriceInfoList uses the same key space, so a string and a list under one key overwrite
		// each other.
		editor.putString(userId + "_" + modelId + "_" + key, value).commit();
	}
	
	/**
	 * 按车型和用户ID获取保存的属性值，没有则取默认值("0")
	 */
	public String getKeyedString(int userId, int modelId, String key){
		// The default is the string "0", so callers that parse it as a number get zero when
		// nothing is stored.
		return preferences.getString(userId + "_" + modelId + "_" + key, "0");
	}
	
	/**
	 * 保存额外费用信息列表
	 */
	public void setPriceInfoList(int userId, int modelId, String key, ArrayList<PriceInfo> priceInfoList){
		
		Gson gson = new Gson();
		// Gson turns a null list into the text "null", which fromJson reads back as null.
		String value = gson.toJson(priceInfoList);
		
		editor.putString(userId + "_" + modelId + "_" + key, value).commit();
	}
	
	/**
	 * 获取保存的额外费用信息列表
	 */
	public List<PriceInfo> getPriceInfoList(int userId, int modelId, String key){
		
		// The null default lets the empty check treat missing and empty values alike and return
		// null.
		String value = preferences.getString(userId + "_" + modelId + "_" + key, null);
		
		if (!TextUtils.isEmpty(value)) {
			Gson gson = new Gson();
			List<PriceInfo> priceInfoList = gson.fromJson(value, new TypeToken<List<PriceInfo>>(){}.getType());
			
			return priceInfoList;
		}else{
			return null;
		}
		
	}
	
	/**
	 * 保存费用计算规则信息列表
	 */
	public void setChargeRuleList(String key, ArrayList<ChargeRuleInfo> chargeRuleInfoList){
		
		Gson gson = new Gson();
		String value = gson.toJson(chargeRuleInfoList);
		
		// The key is used as given, without the user prefix, so charge rules are shared by every
		// user on the device.
		editor.putString(key, value).commit();
	}
	
	/**
	 * 获取保存的费用计算规则信息列表
	 */
	public List<ChargeRuleInfo> getChargeRuleList(String key){
		
		String values = preferences.getString(key, null);
		
		if(!TextUtils.isEmpty(values)){
			Gson gson = new Gson();
			List<ChargeRuleInfo> chargeRuleInfoList = gson.fromJson(values, new TypeToken<List<ChargeRuleInfo>>(){}.getType());
			
			return chargeRuleInfoList;
		}else{
			return null;
		}
		
	}
	
	/**
	 * 保存商户订单ID
	 */
	public void setOutTradeNo(String outTradeNo){
		editor.putString(getUserId() + "_outTradeNo", outTradeNo).commit();
	}
	
	/**
	 * 获取保存的商户订单ID
	 */
	public String getOutTradeNo(){
		return preferences.getString(getUserId() + "_outTradeNo", "");
	}
	
	/**
	 * 保存针对用户的字符串值
	 */
	public void setUserScopedString(String key, String value){
		// Generic per-user keys share the prefix with the fixed ones, so key "token" here reads
		// and writes the same entry as setToken, e.g. "42_token".
		editor.putString(getUserId() + "_" + key, value).commit();
	}
	
	/**
	 * 获取保存的针对用户的字符串值
	 */
	public String getUserScopedString(String key){
		return preferences.getString(getUserId() + "_" + key, "");
	}
	
	/**
	 * 保存针对用户的整型值
	 */
	public void setUserScopedInt(String key, int value){
		editor.putInt(getUserId() + "_" + key, value).commit();
	}
	
	/**
	 * 获取保存的针对用户的int值
	 */
	public int getUserScopedInt(String key){
		// Returns 0 when the key is absent for the current user.
		return preferences.getInt(getUserId() + "_" + key, 0);
	}
	
	/**
	 * 保存认证状态
	 * @param authenticationStatus 认证状态
	 */
	public void setAuthenticationStatus(int authenticationStatus){
		editor.putInt(getUserId() + "_authentication_status", authenticationStatus).commit();
	}
	
	/**
	 * 获取当前认证状态，默认为0
	 */
	public int getAuthenticationStatus(){
		return preferences.getInt(getUserId() + "_authentication_status", 0);
	}
	
	/**
	 * 保存显示的客服ID
	 */
	public void setCustomerServiceId(String customerServiceId){
		editor.putString(getUserId() + "_customer_service_id", customerServiceId).commit();
	}
	
	/**
	 * 获取当前使用的客服ID
	 */
	public String getCustomerServiceId(){
		return preferences.getString(getUserId() + "_customer_service_id", "");
	}
	
	/**
	 * 保存车辆品牌列表信息
	 */
	public void setCarBrandList(ArrayList<CarBrandBean> carBrandList){
		Gson gson = new Gson();
		String values = gson.toJson(carBrandList);
		
		// Brand and opening-city lists use fixed keys and are shared by all users.
		editor.putString("car_brand_list", values).commit();
	}
	
	/**
	 * 获取保存的车辆品牌列表
	 */
	public List<CarBrandBean> getCarBrandList(){
		String values = preferences.getString("car_brand_list", null);
		if(!TextUtils.isEmpty(values)){
			
			Gson gson = new Gson();
			List<CarBrandBean> carBrandList = gson.fromJson(values, new TypeToken<List<CarBrandBean>>(){}.getType());
			
			return carBrandList;
		}else{
			return null;
		}
		
	}
		
	public void setOpeningCityList(ArrayList<KeyValue> citys){
		Gson gson = new Gson();
		String values = gson.toJson(citys);
		
		editor.putString("opening_city_list", values).commit();
	}
	
	public List<KeyValue> getOpeningCityList(){
		String values = preferences.getString("opening_city_list", null);
		if(!TextUtils.isEmpty(values)){
			
			Gson gson = new Gson();
			List<KeyValue> citys = gson.fromJson(values, new TypeToken<List<KeyValue>>(){}.getType());
			
			return citys;
		}else{
			return null;
		}
		
	}
	
	public String getImUserName(){
		// IM credentials are read under the current user's prefix and return an empty string when
		// absent.
		return preferences.getString(getUserId() + "_im_user_name", "");
	}
	
	public String getImPassword(){
		return preferences.getString(getUserId() + "_im_password", "");
	}
	
	public void setCityName(String cityName){
		
		editor.putString("city_name", cityName).commit();
		
	}
	
	public String getCityName(){
		
		// City name and ad code are stored without a user prefix, and these defaults are returned
		// until a city has been saved.
		return preferences.getString("city_name", "北京市");
	}
	
	public void setCityAdCode(String cityAdCode){
		
		editor.putString("city_ad_code", cityAdCode).commit();
		
	}
	
	public String getCityAdCode(){
		
		return preferences.getString("city_ad_code", "110000");
	}
	
}
