/*
 * Loads the data for the rent home page, where a user picks a car. The body is empty and this
 * class adds no headers of its own. parseResponse reads four optional arrays under data (popular
 * vehicle types, car brands, opening cities and vehicle characteristics) into a
 * VehicleSelectionResult. The brand and city lists are also saved through AppPreferences. Each
 * array is handled independently, so a missing one leaves only its own field unset.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.net.bean.CarBrandBean;
import com.telvalin.lease.telvalin.net.bean.CharacteristicInfo;
import com.telvalin.lease.telvalin.net.bean.PopularVehicleTypeBean;
import com.telvalin.lease.telvalin.net.response.VehicleSelectionResult;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.yck.bean.KeyValue;
import com.telvalin.lease.telvalin.AppPreferences;
import com.google.gson.Gson;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 *租车选车客户端请求类
 */
public class RentHomePageRequest extends BaseRequest<VehicleSelectionResult> {

    public RentHomePageRequest(Listener<VehicleSelectionResult> listener){
        super(listener);
    }
    @Override
    protected JSONObject buildParams() throws Exception {
        return new JSONObject();
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        VehicleSelectionResult result = new VehicleSelectionResult();

        result.setCode(getInt(jsonObject, "resultCode", -1));
        result.setMessage(getString(jsonObject, "message", ""));

        JSONObject data = getJsonObject(jsonObject, "data", null);

        if(data != null){
            //热门车型
            JSONArray popularArray = getJsonArray(data, "popularVehicleTypeList", null);
            // The list is created before the check but handed to the result only when the array
            // has entries, so an absent or empty popularVehicleTypeList leaves setPopularTypes
            // uncalled.
            ArrayList<PopularVehicleTypeBean> popularVehicleTypeBeanList = new ArrayList<>();
            if(popularArray != null && popularArray.length() > 0){
                for(int i = 0; i < popularArray.length(); i++){
                    // An element that is not a JSON object is printed and skipped, and the others
                    // are kept.
                    try {
                        JSONObject popularObj = popularArray.getJSONObject(i);

                        popularVehicleTypeBeanList.add(parsePopularVehicleType(popularObj));
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                }
                result.setPopularTypes(popularVehicleTypeBeanList);
            }
            //汽车品牌
            JSONArray vehicleArray = getJsonArray(data, "vehicleList", null);
            if(vehicleArray != null && vehicleArray.length() > 0){
                ArrayList<CarBrandBean> carBrandBeanList = new ArrayList<>();
                // Brands are mapped whole by Gson, which matches JSON keys to CarBrandBean field
                // names, instead of field by field as the other arrays are.
                Gson gson = new Gson();

                for(int i = 0; i < vehicleArray.length(); i++){
                    // Each element is turned back into JSON text with toString and parsed again,
                    // so Gson sees the same keys the server sent.
                    carBrandBeanList.add(gson.fromJson(vehicleArray.opt(i).toString(), CarBrandBean.class));
                }
                //持久化保存
                AppPreferences.getInstance().setCarBrandList(carBrandBeanList);
                // This is the same list object that was just passed to setCarBrandList. An empty
                // or missing vehicleList skips both calls, so any brand list saved by an earlier
                // call stays in preferences.
                result.setCarBrands(carBrandBeanList);
            }
            //开通城市
            JSONArray cityArray = getJsonArray(data, "openingCityDtoList", null);
            // As with brands, an empty or missing city array leaves the saved opening-city list as
            // it was.
            if(cityArray != null && cityArray.length() > 0){
                ArrayList<KeyValue> keyValueList = new ArrayList<>();
                for(int i = 0; i < cityArray.length(); i++){
                    try{
                        JSONObject cityObj = cityArray.getJSONObject(i);

                        // Each city becomes a KeyValue through parseCityInfo, and a malformed
                        // element is printed and skipped.
                        keyValueList.add(parseCityInfo(cityObj));
                    }catch (JSONException e){
                        ThrowableExtension.printStackTrace(e);
                    }

                }
                //持久化保存
                AppPreferences.getInstance().setOpeningCityList(keyValueList);
                result.setFilters(keyValueList);
            }
            //车辆特点
            JSONArray characteristicArray = getJsonArray(data, "characteristicList" ,null);
            // Characteristics go only into the result and are not saved to preferences.
            if(characteristicArray != null && characteristicArray.length() > 0){
                ArrayList<CharacteristicInfo> characteristicInfoList = new ArrayList<>();
                for(int i = 0; i < characteristicArray.length(); i++){
                    try{
                        JSONObject characteristicObj = characteristicArray.getJSONObject(i);

                        characteristicInfoList.add(parseCharacteristic(characteristicObj));
                    }catch (JSONException e){
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                result.setCharacteristics(characteristicInfoList);
            }
        }

        response = result;
    }

    private PopularVehicleTypeBean parsePopularVehicleType(JSONObject json){
        PopularVehicleTypeBean info = new PopularVehicleTypeBean();

        // Missing ids and names fall back to 0 and empty strings, ranking to -1, and star to 0.
        info.setVehicleBrandId(getInt(json, "brandId", 0));
        info.setRanking(getInt(json, "ranking", -1));
        info.setSeriesName(getString(json, "seriesName", ""));
        info.setVehicleBrand(getString(json, "vehicleBrand", ""));
        info.setVehicleTypeId(getInt(json, "vehicleTypeId", 0));
        info.setVehicleTypeName(getString(json, "vehicleTypeName", ""));
        info.setVehicleUrl(getString(json, "vehicleUrl", ""));
        info.setStar(getDouble(json, "star", 0));
        info.setYearParagraph(getString(json, "yearParagraph", ""));

        return info;
    }

    private KeyValue parseCityInfo(JSONObject json){
        KeyValue info = new KeyValue();

        // The city code is the key and the city name the value, and either falls back to an empty
        // string when absent.
        info.setKey(getString(json, "cityCode", ""));
        info.setValue(getString(json, "cityName", ""));

        return info;
    }

    private CharacteristicInfo parseCharacteristic(JSONObject json){
        CharacteristicInfo info = new CharacteristicInfo();

        // Every characteristic starts unchecked, so the page opens with no filter selected.
        info.setChecked(false);
        info.setCharacteristicId(getInt(json, "id", 0));
        info.setCharacteristicContent(getString(json, "label", ""));
        info.setSerialNumber(getInt(json, "serialNumber", 0));

        return info;
    }

    @Override
    public String getUrl() {
        // No Authorization header is set in this class, unlike the other requests here that
        // override getHeaders.
        return super.getUrl() + "/rent_home_page/indexData";
    }
}
