/*
 * Fetches the areas where car delivery is offered and wraps them, with the service hours, into a
 * CarDispatch. Each area's coordinates become a LatLng boundary list. Areas are parsed only for
 * status "0", while the service begin and end times, serviceDays and reserveTime are read from the
 * top level for every status. A non-"0" reply therefore still yields a DeliveryInfo with those
 * values and an empty area list.
 */
package com.telvalin.lease.api;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.amap.api.maps.model.LatLng;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.CarDispatch;
import com.telvalin.lease.model.ServiceArea;
import com.telvalin.lease.sendcar.DeliveryInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 获取支持送车服务的区域信息
 */
public class QuerySendCarAreaRequest extends BaseRequest<CarDispatch> {
    public QuerySendCarAreaRequest(Listener<CarDispatch> listener) {
        super(listener);
    }

    /**
     * Builds one ServiceArea: price goes into the radius field and prompt into the city field.
     * With no coordinates the boundary is an empty list, never null.
     */
    private ServiceArea parseArea(JSONObject jo) {
        ServiceArea item = new ServiceArea();
        item.setAreaId(getInt(jo, "areaId", -1));
        item.setRadius(getFloat(jo, "price", 0));
        item.setCity(getString(jo, "prompt", ""));
        JSONArray array = getJsonArray(jo, "coordinates", (JSONArray)null);
        ArrayList<LatLng> positions = new ArrayList<LatLng>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject jl = array.getJSONObject(i);
                    // Each point reads lat then lng, each defaulting to 0. An element that is not
                    // an object is printed and dropped, so the boundary keeps the remaining points
                    // in order.
                    positions.add(new LatLng(getDouble(jl, "lat", 0), getDouble(jl, "lng", 0)));
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        item.setBoundary(positions);
        return item;
    }

    @Override
    protected void parseResponse(JSONObject jo) {
        CarDispatch item = new CarDispatch();
        String code = getString(jo, "status", "");
        item.setCode(code);
        DeliveryInfo item2 = new DeliveryInfo();

        ArrayList<ServiceArea> areas = new ArrayList<ServiceArea>();
        if (code.equals("0")) {
            JSONArray ja = getJsonArray(jo, "sendCarAreas", (JSONArray)null);
            for (int i = 0; i < ja.length(); i++) {
                try {
                    areas.add(parseArea(ja.getJSONObject(i)));
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        item2.setItems(areas);
        // Begin and end times are longs defaulting to 0, and serviceDays is stored through
        // setStatus.
        item2.setStartTime(getLong(jo, "serviceBeginTime", 0L));
        item2.setEndTime(getLong(jo, "serviceEndTime", 0L));
        item2.setStatus(getInt(jo, "serviceDays", 0));
        // 30分钟
        item2.setDeadline(getLong(jo, "reserveTime", 1800000));
        item.setDetail(item2);
        response = item;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/querySendCarArea";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject jo = new JSONObject();
        return jo;
    }
}
