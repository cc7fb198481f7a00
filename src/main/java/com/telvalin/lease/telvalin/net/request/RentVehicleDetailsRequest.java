/*
 * Fetches rental details for one car and turns the "data" object into a RentOptionsResult.
 * parseResponse first records five optional add-ons as status/price pairs, the photo list and a
 * business card. It then builds a RentVehicleDetailsBean from vehicle info, rent packages, basic
 * services, configuration entries and store info, and hands that bean to the result. Four private
 * helpers each map one array element to its bean. The constructor stores carId, which buildParams
 * sends as "carId", and getHeaders adds the saved token as Authorization.
 */
package com.telvalin.lease.telvalin.net.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.yck.bean.ItemOption;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.BasicServiceBean;
import com.telvalin.lease.telvalin.net.bean.CharacteristicInfo;
import com.telvalin.lease.telvalin.net.bean.MealBean;
import com.telvalin.lease.telvalin.net.bean.ProductConfigBean;
import com.telvalin.lease.telvalin.net.bean.RentInfo;
import com.telvalin.lease.telvalin.net.bean.RentVehicleDetailsBean;
import com.telvalin.lease.telvalin.net.bean.StoreInfo;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;
import com.telvalin.lease.telvalin.net.response.RentOptionsResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RentVehicleDetailsRequest extends BaseRequest<RentOptionsResult> {
    private int carId;

    public RentVehicleDetailsRequest(int carId, Listener<RentOptionsResult> listener) {
        super(listener);
        this.carId = carId;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        RentOptionsResult result = new RentOptionsResult();
        // Unlike the other requests here, the code and message go to setStatus and setRemark.
        result.setStatus(getInt(response, "resultCode", -1));
        result.setRemark(getString(response, "message", ""));
        JSONObject data = getJsonObject(response, "data", null);
        if (data != null) {
            JSONObject tmpJsonObject;
            JSONArray tmpJsonArray;
            int tmpInt;
            String tmpString;
            // Each add-on call passes a status read with fallback 0 and its price kept as a
            // string. The order is cleaning, child seat, comfort package, delivery, then emergency
            // package. Delivery goes through addReturnOptions and the comfort package through
            // addPackageSet.
            tmpInt = getInt(data, "cleaningServiceStatus", 0);
            tmpString = getString(data, "cleaningServicePrice", "");
            result.addCleaningService(tmpInt, tmpString);

            tmpInt = getInt(data, "childSeatStatus", 0);
            tmpString = getString(data, "childSeatPrice", "");
            result.addChildSeat(tmpInt, tmpString);

            tmpInt = getInt(data, "comfortPackageStatus", 0);
            tmpString = getString(data, "comfortPackagePrice", "");
            result.addPackageSet(tmpInt, tmpString);

            tmpInt = getInt(data, "deliveryStatus", 0);
            tmpString = getString(data, "deliveryPrice", "");
            result.addReturnOptions(tmpInt, tmpString);

            tmpInt = getInt(data, "emergencyPackageStatus", 0);
            tmpString = getString(data, "emergencyPackagePrice", "");
            result.addEmergencyPackage(tmpInt, tmpString);

            tmpJsonArray = getJsonArray(data, "photoList", null);
            // tags is set even as an empty list when "photoList" is missing or empty. The lists
            // further down stay unset in that case.
            List<String> tags = new ArrayList<String>();
            if (tmpJsonArray != null && tmpJsonArray.length() > 0) {
                for (int i = 0; i < tmpJsonArray.length(); i++) {
                    try {
                        tags.add(tmpJsonArray.getString(i));
                    } catch (JSONException e) {
                        // A non-string element is logged and skipped, and the loop goes on with
                        // the next index.
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
            result.setTags(tags);

            tmpJsonObject = getJsonObject(data, "businessCardDto", null);
            if (tmpJsonObject != null) {
                // The business card travels in an ItemOption: address as name, addressLat as
                // amount, addressLng as balance, headPortrait as code, honorificTitle as
                // description and isRealName as priority. The numeric fields use -1 as the
                // fallback. Code that reads setPriceDetail has to use this same mapping.
                ItemOption itemOption = new ItemOption();
                itemOption.setName(getString(tmpJsonObject, "address", ""));
                itemOption.setAmount(getDouble(tmpJsonObject, "addressLat", -1));
                itemOption.setBalance(getDouble(tmpJsonObject, "addressLng", -1));
                itemOption.setCode(getString(tmpJsonObject, "headPortrait", ""));
                itemOption.setDescription(getString(tmpJsonObject, "honorificTitle", ""));
                itemOption.setPriority(getInt(tmpJsonObject, "isRealName", -1));
                result.setPriceDetail(itemOption);
            }

            tmpString = getString(data, "imUsername", "");
            // The bean is created even without "vehicleInfo", so the result holds vehicle details
            // whenever "data" exists.
            RentVehicleDetailsBean rentVehicleDetailsBean = new RentVehicleDetailsBean();
            rentVehicleDetailsBean.setImUserName(tmpString);
            tmpJsonObject = getJsonObject(data, "vehicleInfo", null);
            if (tmpJsonObject != null) {
                VehicleInfo vehicleInfo = new VehicleInfo();
                vehicleInfo.setCarId(getInt(tmpJsonObject, "carId", 0));
                // Several server keys land in fields with other names: guidePrice in rentalPrice,
                // chargingType in energyType and bodyType in seatNumber. All three are kept as
                // strings.
                vehicleInfo.setRentalPrice(getString(tmpJsonObject, "guidePrice", ""));
                vehicleInfo.setTitle(getString(tmpJsonObject, "title", ""));
                vehicleInfo.setVehicleImg(getString(tmpJsonObject, "vehicleImg", ""));
                vehicleInfo.setDisplacement(getString(tmpJsonObject, "displacement", ""));
                vehicleInfo.setEnergyType(getString(tmpJsonObject, "chargingType", ""));
                vehicleInfo.setMileage(getInt(tmpJsonObject, "mileage", 0));
                vehicleInfo.setSeatNumber(getString(tmpJsonObject, "bodyType", ""));

                tmpJsonArray = getJsonArray(tmpJsonObject, "characterList", null);
                if (tmpJsonArray != null && tmpJsonArray.length() > 0) {
                    ArrayList<CharacteristicInfo> beans = new ArrayList<CharacteristicInfo>();
                    for (int i = 0; i < tmpJsonArray.length(); i++) {
                        try {
                            // getJSONObject throws when an element is not an object; that element
                            // is logged and left out.
                            beans.add(toCharacteristicInfo(tmpJsonArray.getJSONObject(i)));
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                    vehicleInfo.setCharacteristicInfos(beans);
                }

                rentVehicleDetailsBean.setVehicleInfo(vehicleInfo);
            }

            tmpJsonArray = getJsonArray(data, "rentList", null);
            if (tmpJsonArray != null && tmpJsonArray.length() > 0) {
                RentInfo rentInfo = new RentInfo();
                ArrayList<MealBean> beans = new ArrayList<MealBean>();
                for (int i = 0; i < tmpJsonArray.length(); i++) {
                    try {
                        // As with the characteristics, a bad element is dropped, so beans can be
                        // shorter than rentList. An array where every element fails still yields a
                        // RentInfo with an empty list.
                        beans.add(toMealBean(tmpJsonArray.getJSONObject(i)));
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                rentInfo.setMealBeans(beans);

                rentVehicleDetailsBean.setRentInfo(rentInfo);
            }

            tmpJsonArray = getJsonArray(data, "basicServiceList", null);
            if (tmpJsonArray != null && tmpJsonArray.length() > 0) {
                ArrayList<BasicServiceBean> beans = new ArrayList<BasicServiceBean>();
                for (int i = 0; i < tmpJsonArray.length(); i++) {
                    try {
                        beans.add(toBasicServiceBean(tmpJsonArray.getJSONObject(i)));
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                rentVehicleDetailsBean.setBasicServiceBeans(beans);
            }

            tmpJsonArray = getJsonArray(data, "vehicleConfigurationList", null);
            if (tmpJsonArray != null && tmpJsonArray.length() > 0) {
                ArrayList<ProductConfigBean> beans = new ArrayList<ProductConfigBean>();
                for (int i = 0; i < tmpJsonArray.length(); i++) {
                    try {
                        beans.add(toProductConfigBean(tmpJsonArray.getJSONObject(i)));
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                rentVehicleDetailsBean.setProductConfigBeans(beans);
            }

            tmpJsonObject = getJsonObject(data, "shopInfo", null);
            // StoreInfo is always created. Address and coordinates are set only when "shopInfo"
            // exists, using a 0.0 fallback for each key. licenseImg and imUsername are read from
            // the top level of "data".
            StoreInfo info = new StoreInfo();
            if (tmpJsonObject != null) {
                info.setAddress(getString(tmpJsonObject, "address", ""));
                info.setLng(getDouble(tmpJsonObject, "lng", 0.0));
                info.setLat(getDouble(tmpJsonObject, "lat", 0.0));
            }
            info.setLicenseImg(getString(data, "licenseImg", ""));
            // imUsername is read a second time from the same key that already set the bean's
            // imUserName above.
            info.setImUsername(getString(data, "imUsername", ""));
            rentVehicleDetailsBean.setStoreInfo(info);

            result.setVehicleDetails(rentVehicleDetailsBean);
        }

        this.response = result;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        // Appends the details path to super.getUrl().
        return super.getUrl() + "/getRentVehicleDetails";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject jsonObject = new JSONObject();
        // carId is sent as given; buildParams does not check it.
        jsonObject.put("carId", carId);
        return jsonObject;
    }

    /**
     * Maps one rentList entry. bond and saveCost are doubles, rent stays a string and type falls
     * back to 1. Every package starts unchecked.
     */
    private MealBean toMealBean(JSONObject response) {
        MealBean mealBean = new MealBean();
        mealBean.setBond(getDouble(response, "bond", 0));
        mealBean.setName(getString(response, "name", ""));
        mealBean.setRent(getString(response, "rent", ""));
        mealBean.setSaveCost(getDouble(response, "saveCost", 0));
        mealBean.setType(getInt(response, "type", 1));
        mealBean.setChecked(false);

        return mealBean;
    }

    /**
     * Maps a name/value pair to title and description; toProductConfigBean reads the same two keys
     * into a different bean.
     */
    private BasicServiceBean toBasicServiceBean(JSONObject response) {
        BasicServiceBean bean = new BasicServiceBean();
        bean.setTitle(getString(response, "name", ""));
        bean.setDesc(getString(response, "value", ""));
        return bean;
    }

    private ProductConfigBean toProductConfigBean(JSONObject response) {
        ProductConfigBean bean = new ProductConfigBean();
        bean.setConfigTitle(getString(response, "name", ""));
        bean.setConfigDesc(getString(response, "value", ""));
        return bean;
    }

    /**
     * Maps one characterList entry. Each characteristic starts checked, the reverse of toMealBean,
     * and id and serialNumber fall back to 0.
     */
    private CharacteristicInfo toCharacteristicInfo(JSONObject response) {
        CharacteristicInfo characteristicInfo = new CharacteristicInfo();
        characteristicInfo.setChecked(true);
        characteristicInfo.setCharacteristicId(getInt(response, "id", 0));
        characteristicInfo.setCharacteristicContent(getString(response, "label", ""));
        characteristicInfo.setSerialNumber(getInt(response, "serialNumber", 0));
        return characteristicInfo;
    }
}
