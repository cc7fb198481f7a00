/*
 * Requests the home-page activity list and user profile for one phone number and maps the reply
 * into a LeaseContract. The status string becomes the id and the message the title, and everything
 * else is read only when the status is "0". Under data, userInfo fills a CarSpec and also writes
 * name, deposit status, user status and balance into AppPreferences as a side effect of parsing.
 * Then activities, topActivity, guideActivity and updateNotification each fill their own model
 * when present.
 */
package com.telvalin.lease.api;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.Banner;
import com.telvalin.lease.model.CarSpec;
import com.telvalin.lease.model.DriverInfo;
import com.telvalin.lease.model.LeaseContract;
import com.telvalin.lease.model.Option;
import com.telvalin.lease.model.Store;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 获取主页活动列表及用户信息
 */
public class GetActivitiesListRequest extends BaseRequest<LeaseContract> {

    private String phoneNumber;

    public GetActivitiesListRequest(String phoneNumber, Listener<LeaseContract> listener) {
        super(listener);
        this.phoneNumber = phoneNumber;
    }

    /**
     * Maps one activities entry onto Option's generic fields: actName to name, imgUrl to icon,
     * thumbImgUrl to desc, eventUrl to unit and showTimes to count. Id defaults to -1 and count to
     * 0.
     */
    private Option parseActivity(JSONObject jo) {
        Option item = new Option();
        item.setId(getInt(jo, "id", -1));
        item.setName(getString(jo, "actName", ""));
        item.setIcon(getString(jo, "imgUrl", ""));
        item.setDesc(getString(jo, "thumbImgUrl", ""));
        item.setUnit(getString(jo, "eventUrl", ""));
        item.setCount(getInt(jo, "showTimes", 0));
        return item;
    }

    @Override
    protected void parseResponse(JSONObject jo) {
        LeaseContract item = new LeaseContract();
        String code = getString(jo, "status", "");
        item.setId(code);
        item.setTitle(getString(jo, "message", ""));
        // Any other status, including the "" default, leaves the contract with only id and title
        // set.
        if (code.equals("0")) {
            JSONObject data = getJsonObject(jo, "data", (JSONObject)null);
            if (data != null) {
                JSONObject userInfo = getJsonObject(data, "userInfo", (JSONObject)null);
                if (userInfo != null) {
                    CarSpec car = new CarSpec();

                    String name = getString(userInfo, "name", "");
                    car.setEngine(name);
                    // Preferences are overwritten on every status-"0" reply with userInfo, so the
                    // saved user name follows the latest reply, even an empty one.
                    AppPreferences.getInstance().setUserName(name);

                    // -888 is passed as the default for deposit, both status codes and balance.
                    // Whatever value is read, including that default, is also written to
                    // AppPreferences.
                    car.setDeposit(getFloat(userInfo, "deposit", -888));
                    int code1 = getInt(userInfo, "depositStatus", -888);
                    car.setSeats(code1);
                    AppPreferences.getInstance().setDepositStatus(code1);

                    int code2 = getInt(userInfo, "userStatus", -888);
                    car.setYear(code2);
                    AppPreferences.getInstance().setUserStatus(code2);

                    float fee = getFloat(userInfo, "balance", -888);
                    car.setPrice(fee);
                    AppPreferences.getInstance().setBalance(fee);

                    // These three flags default to 0 rather than -888 and are kept only on the
                    // CarSpec, not in preferences.
                    car.setDoors(getInt(userInfo, "offenceStatus", 0));
                    car.setGears(getInt(userInfo, "isBlacklistUser", 0));
                    car.setLevel(getInt(userInfo, "faceCheckStatus", 0));
                    item.setCar(car);
                }
                ArrayList<Option> activities = new ArrayList<Option>();
                // A status of "0" with data but no activities array gives null here; the list is
                // then left empty.
                JSONArray array = getJsonArray(data,"activities", (JSONArray)null);
                for (int i = 0; array != null && i < array.length(); i++) {
                    try {
                        // A non-object element throws JSONException, which is printed and skipped,
                        // so the list keeps the other entries in order.
                        activities.add(parseActivity(array.getJSONObject(i)));
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                item.setOptions(activities);
                // topActivity, guideActivity and updateNotification are each optional; a missing
                // one leaves the matching contract field unset.
                JSONObject ja1 = getJsonObject(data,"topActivity", (JSONObject)null);
                if (ja1 != null) {
                    Store store = new Store();
                    store.setId(getInt(ja1, "id", -1));
                    store.setName(getString(ja1, "imgUrl", ""));
                    store.setAddress(getString(ja1, "eventUrl", ""));
                    item.setStore(store);
                }
                JSONObject ja2 = getJsonObject(data,"guideActivity", (JSONObject)null);
                if (ja2 != null) {
                    Banner tip = new Banner();
                    tip.setId(getInt(ja2, "id", -1));
                    tip.setTitle(getString(ja2, "imgUrl", ""));
                    tip.setUrl(getString(ja2, "eventUrl", ""));
                    tip.setSort(getInt(ja2, "countDown", 0));
                    item.setBanner(tip);
                }
                JSONObject ja3 = getJsonObject(data,"updateNotification", (JSONObject)null);
                if (ja3 != null) {
                    DriverInfo notice = new DriverInfo();
                    notice.setId(getInt(ja3, "noticeId", -1));
                    notice.setLevel(getInt(ja3, "noticeType", -1));
                    notice.setName(getString(ja3, "prompt", ""));
                    notice.setPhone(getString(ja3, "downloadUrl", ""));
                    item.setDriver(notice);
                }
            }
            // Read from the top-level reply, not from data, so it is set even when data is
            // missing, with -1 as default.
            item.setState(getInt(jo, "showFirstOrderBanner", -1));
        }
        response = item;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/getActivitiesList";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject jo = new JSONObject();
        // Sends only the phone number given to the constructor.
        jo.put("phoneNumber", phoneNumber);
        return jo;
    }
}
