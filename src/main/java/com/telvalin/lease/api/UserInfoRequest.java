/*
 * Loads the user's profile for a phone number. On status "0" it both returns the profile packed
 * into a CarEntry's CarSpec and caches name, deposit status, user status and balance in
 * AppPreferences.
 */
package com.telvalin.lease.api;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.CarEntry;
import com.telvalin.lease.model.CarSpec;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UserInfoRequest extends BaseRequest<CarEntry> {

    private String phoneNum;

    public UserInfoRequest(String phoneNum,Listener<CarEntry> listener) {
        super(listener);
        this.phoneNum = phoneNum;
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        CarEntry carEntry = new CarEntry();
        String orderStatus = getString(jsonObject,"status","");
        // The reply status is stored in plate; for any status other than "0" the CarSpec stays as
        // constructed and AppPreferences is not touched.
        carEntry.setPlate(orderStatus);

        CarSpec carSpec = new CarSpec();

        if (orderStatus.equals("0")){
            //用户的名称
            String name = getString(jsonObject, "name", "");
            // name goes into model, while seats, year and price below take depositStatus,
            // userStatus and balance.
            carSpec.setModel(name);
            AppPreferences.getInstance().setUserName(name);

            // -888 marks a missing numeric field; for depositStatus, userStatus and balance that
            // sentinel is also written to AppPreferences.
            float deposit = getFloat(jsonObject,"deposit",-888);
            carSpec.setDeposit(deposit);

            //押金的状态
            int depositStatus = getInt(jsonObject,"depositStatus",-888);
            carSpec.setSeats(depositStatus);
            AppPreferences.getInstance().setDepositStatus(depositStatus);

            //用户的状态
            int userStatus = getInt(jsonObject,"userStatus",-888);
            carSpec.setYear(userStatus);
            AppPreferences.getInstance().setUserStatus(userStatus);

            //钱包余额
            float balance = getFloat(jsonObject,"balance",-888);
            carSpec.setPrice(balance);
            AppPreferences.getInstance().setBalance(balance);

            // offenceStatus goes into doors and isBlacklistUser into gears, both 0 when absent;
            // these two are not cached.
            carSpec.setDoors(getInt(jsonObject,"offenceStatus",0));

            carSpec.setGears(getInt(jsonObject, "isBlacklistUser", 0));
        }
        carEntry.setSpec(carSpec);
        response = carEntry;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/getUserInfo";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phoneNum", phoneNum);
        return jsonObject;
    }
}
