/*
 * Requests the configuration list for one rental vehicle, identified by the carId given to the
 * constructor, and wraps it in a VehicleConfigResult. The body holds only carId, and the header
 * carries the stored token. When data is present, a VehicleConfigBean gets the title. If
 * vehicleConfigurationList has entries, the bean also gets one AllConfigBean for each object
 * element, built by parseAllConfigBean.
 */
package com.telvalin.lease.telvalin.net.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.AllConfigBean;
import com.telvalin.lease.telvalin.net.bean.VehicleConfigBean;
import com.telvalin.lease.telvalin.net.response.VehicleConfigResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VehicleConfigRequest extends BaseRequest<VehicleConfigResult>{
    private int carId;

    public VehicleConfigRequest(int carId, Listener<VehicleConfigResult> listener) {
        super(listener);
        this.carId = carId;
    }

    /**
     * Maps iconUrl, name and value to the config icon, name and value, each falling back to an
     * empty string.
     */
    private AllConfigBean parseAllConfigBean(JSONObject json) {
        AllConfigBean item = new AllConfigBean();
        item.setConfigIcon(getString(json, "iconUrl", ""));
        item.setConfigName(getString(json, "name", ""));
        item.setConfigValue(getString(json, "value", ""));
        return item;
    }

    @Override
    protected void parseResponse(JSONObject json) {
        VehicleConfigResult result = new VehicleConfigResult();
        result.setCode(getInt(json, "resultCode", -1));
        result.setMessage(getString(json, "message", ""));

        JSONObject data = getJsonObject(json, "data", null);
        if (data != null) {
            VehicleConfigBean bean = new VehicleConfigBean();
            bean.setTitle(getString(data, "title", ""));

            JSONArray array = getJsonArray(data, "vehicleConfigurationList", null);
            // An empty or missing list leaves the bean's config list unset, but the title is still
            // kept and the bean is still set on the result.
            if (array != null && array.length() > 0) {
                ArrayList<AllConfigBean> items = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    try {
                        AllConfigBean item = parseAllConfigBean(array.getJSONObject(i));
                        items.add(item);
                    } catch (JSONException e) {
                        // A non-object entry is logged and skipped, so it drops out of the list.
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                bean.setAllConfigBeans(items);
            }

            result.setConfig(bean);
        }

        response = result;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", AppPreferences.getInstance().getToken());
        return header;
    }

    @Override
    public String getUrl() {
        // The endpoint name is appended directly to the base URL from BaseRequest.
        return super.getUrl() + "/getRentVehicleDetailConfigurationConsult";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("carId", carId);
        return params;
    }
}
