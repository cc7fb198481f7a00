/*
 * Searches for rentable vehicles. The constructor captures the search filters and converts the
 * chosen characteristics into a JSON array of id objects. buildParams writes every filter into the
 * body, and parseResponse reads vehicleList, recommendVehicleList, vehicleTypeInfo and
 * characteristicList into a VehicleListResult. parseVehicleInfo serves both vehicle lists and
 * calls parseCharacteristic for each vehicle's own features. Those features are marked checked,
 * while the top-level characteristic list is marked unchecked.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.net.bean.CharacteristicInfo;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;
import com.telvalin.lease.telvalin.net.bean.VehicleTypeInfo;
import com.telvalin.lease.telvalin.net.response.VehicleListResult;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *查询可租借车辆列表客户端请求类
 */
public class RentVehicleListRequest extends BaseRequest<VehicleListResult> {

    /**
     * Passed to the server as a plain integer; this class gives the values no meaning.
     */
    private int sortRule;
    private int pageNumber;
    private String departureAddress;//出发地
    private String departureAlias;//出发地别名
    private double departureLat;//纬度
    private double departureLng;//经度
    private String beginDate;//开始日期
    private String endDate;//结束日期
    private int brandId;//品牌ID
    private int vehicleTypeId;//车型ID
    private String cityCode;//城市编码
    /**
     * Stored already as JSON so buildParams can put it directly; it stays null when the
     * constructor receives a null list.
     */
    private JSONArray characterList;//车特点数组

    public RentVehicleListRequest(int sortRule, int pageNumber, String departureAddress, String departureAlias, double departureLat, double departureLng, String beginDate, String endDate, int brandId, int vehicleTypeId, String cityCode, ArrayList<CharacteristicInfo> characterList, Listener<VehicleListResult> listener){
        super(listener);

        this.sortRule = sortRule;
        this.pageNumber = pageNumber;
        this.departureAddress = departureAddress;
        this.departureAlias = departureAlias;
        this.departureLat = departureLat;
        this.departureLng = departureLng;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.brandId = brandId;
        this.vehicleTypeId = vehicleTypeId;
        this.cityCode = cityCode;

        // Only ids are sent: each CharacteristicInfo becomes {"id": characteristicId}, so two
        // selected items with ids 3 and 7 give [{"id":3},{"id":7}]. A null list leaves the field
        // null, while an empty list gives an empty JSON array.
        if(characterList != null){
            this.characterList = new JSONArray();
            for(int i = 0; i < characterList.size(); i++){
                CharacteristicInfo characteristicInfo = characterList.get(i);
                JSONObject item = new JSONObject();
                // put declares JSONException; if it is thrown, the item is still appended below as
                // an empty object.
                try {
                    item.put("id", characteristicInfo.getCharacteristicId());
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                this.characterList.put(item);
            }
        }
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        // With org.json, putting a null value removes the key, so a null address, alias, date,
        // city code or characterList is left out of the body rather than sent as null.
        JSONObject params = new JSONObject();
        params.put("pageNumber", pageNumber);
        params.put("departureAddress", departureAddress);
        params.put("departureAlias", departureAlias);
        // org.json rejects NaN or infinite doubles with a JSONException, which buildParams passes
        // on through its throws clause.
        params.put("departureLat", departureLat);
        params.put("departureLng", departureLng);
        params.put("beginDate", beginDate);
        params.put("endDate", endDate);
        params.put("brandId", brandId);
        params.put("vehicleTypeId", vehicleTypeId);
        params.put("cityCode", cityCode);
        params.put("characterList", characterList);
        params.put("sortRule", sortRule);

        return params;
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        VehicleListResult result = new VehicleListResult();

        result.setCode(getInt(jsonObject, "resultCode", -1));
        result.setMessage(getString(jsonObject, "message", ""));

        JSONObject data = getJsonObject(jsonObject, "data", null);
        if(data != null){
            result.setPageNum(getInt(data, "pageNumber", 0));
            // Only a hasMore value of 1 means more pages; 0, a missing key or any other number
            // gives false.
            result.setHasMore(getInt(data, "hasMore", 0) == 1);

            //车辆列表
            JSONArray vehicleArray = getJsonArray(data, "vehicleList", null);
            // When vehicleList is missing or empty, setVehicleList is skipped. Malformed elements
            // are printed and skipped without stopping the loop.
            if(vehicleArray != null && vehicleArray.length() > 0){
                ArrayList<VehicleInfo> vehicleInfoList = new ArrayList<>();
                for(int i = 0; i < vehicleArray.length(); i++){
                    try {
                        JSONObject obj = vehicleArray.getJSONObject(i);

                        vehicleInfoList.add(parseVehicleInfo(obj));
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                result.setVehicleList(vehicleInfoList);
            }
            //推荐车列表
            JSONArray recommendArray = getJsonArray(data, "recommendVehicleList", null);
            // Recommended vehicles use the same parser as the main list but are stored through
            // setAvailableVehicles.
            if(recommendArray != null && recommendArray.length() > 0){
                ArrayList<VehicleInfo> recommendList = new ArrayList<>();
                for(int i = 0; i < recommendArray.length(); i++){
                    try {
                        JSONObject obj = recommendArray.getJSONObject(i);

                        recommendList.add(parseVehicleInfo(obj));
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                result.setAvailableVehicles(recommendList);
            }
            //车辆类型
            JSONObject typeJson = getJsonObject(data, "vehicleTypeInfo", null);
            // Every type field is read as a string, including seatNumber and year, and each falls
            // back to an empty string; without vehicleTypeInfo, setVehicleType is not called.
            if(typeJson != null){
                VehicleTypeInfo typeInfo = new VehicleTypeInfo();
                typeInfo.setLogo(getString(typeJson, "logo", ""));
                typeInfo.setEnergyType(getString(typeJson, "energyType", ""));
                typeInfo.setName(getString(typeJson, "name", ""));
                typeInfo.setPurchasingGuidancePrice(getString(typeJson, "purchasingGuidancePrice", ""));
                typeInfo.setSeatNumber(getString(typeJson, "seatNumber", ""));
                typeInfo.setYear(getString(typeJson, "year", ""));

                result.setVehicleType(typeInfo);
            }
            //车特点
            JSONArray characteristicArray = getJsonArray(data, "characteristicList", null);
            // Top-level characteristics are parsed unchecked, which marks them as filter choices
            // rather than features of a vehicle.
            if(characteristicArray != null && characteristicArray.length() > 0){
                ArrayList<CharacteristicInfo> characteristicInfoList = new ArrayList<>();
                for(int i = 0; i < characteristicArray.length(); i++){
                    try {
                        JSONObject obj = characteristicArray.getJSONObject(i);

                        characteristicInfoList.add(parseCharacteristic(obj, false));
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                result.setCharacteristics(characteristicInfoList);
            }
        }

        response = result;
    }

    /**
     * The caller decides the checked state: false for the top-level list and true for a vehicle's
     * own characterList. Missing ids and serial numbers fall back to 0.
     */
    private CharacteristicInfo parseCharacteristic(JSONObject json, boolean checked){
        CharacteristicInfo info = new CharacteristicInfo();
        info.setChecked(checked);
        info.setCharacteristicId(getInt(json, "id", 0));
        info.setCharacteristicContent(getString(json, "label", ""));
        info.setSerialNumber(getInt(json, "serialNumber", 0));

        return info;
    }

    private VehicleInfo parseVehicleInfo(JSONObject json){
        VehicleInfo info = new VehicleInfo();

        info.setBrandName(getString(json, "brandName", ""));
        info.setCarId(getInt(json, "carId", 0));
        info.setCarModelName(getString(json, "carModelName", ""));
        info.setEnergyType(getString(json, "energyType", ""));
        info.setPaymentType(getString(json, "paymentType", ""));
        info.setPlateNumber(getString(json, "plateNumber", ""));
        info.setRegistrationDate(getString(json, "registrationDate", ""));

        // Rent plans arrive as plain strings; an element that getString rejects is printed and
        // skipped, and an empty or missing array leaves setRentSetMenuList uncalled.
        JSONArray menuArray = getJsonArray(json, "rentSetMenuList", null);
        if(menuArray != null && menuArray.length() > 0){
            ArrayList<String> rentSetMenuList = new ArrayList<>();

            for(int i = 0; i < menuArray.length(); i++){
                try {
                    rentSetMenuList.add(menuArray.getString(i));
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            info.setRentSetMenuList(rentSetMenuList);
        }

        info.setSeatNumber(getString(json, "seatNumber", ""));
        info.setSpeedChangingBox(getString(json, "speedChangingBox", ""));
        info.setUsedYears(getString(json, "usedYears", ""));
        info.setVehicleImg(getString(json, "vehicleImg", ""));
        info.setVehicleTakingMode(getString(json, "vehicleTakingMode", ""));
        info.setAddress(getString(json, "address", ""));

        // A vehicle's own characteristics are parsed with checked true, so they arrive already
        // marked on that vehicle.
        JSONArray characterListArray = getJsonArray(json, "characterList", null);
        if(characterListArray != null && characterListArray.length() > 0){
            ArrayList<CharacteristicInfo> characterInfoList = new ArrayList<>();

            for(int i = 0; i < characterListArray.length(); i++){
                try{
                    JSONObject obj = characterListArray.getJSONObject(i);

                    characterInfoList.add(parseCharacteristic(obj, true));
                }catch (JSONException e){
                    ThrowableExtension.printStackTrace(e);
                }
            }

            info.setCharacteristicInfos(characterInfoList);
        }

        return info;
    }

    @Override
    public String getUrl() {
        // The path is appended to the base URL from BaseRequest.
        return super.getUrl() + "/listRentVehicles";
    }

    @Override
    public Map<String, String> getHeaders() {
        // The token from AppPreferences is read each time the headers are built, so a token
        // changed after construction is still the one sent.
        Map<String, String> headers = new HashMap<>();

        headers.put("Authorization", AppPreferences.getInstance().getToken());

        return headers;
    }
}
