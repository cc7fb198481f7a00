/*
 * Sends a new saved route to the server. The constructor captures the departure and destination
 * points: coordinates, address text, alias and city code for each. buildParams copies all ten
 * values into a flat JSON body, and parseResponse keeps only the result code and message as an
 * AckResult. The Authorization header is read from AppPreferences each time getHeaders runs, and
 * the endpoint path is appended to the base URL that BaseRequest supplies.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.AckResult;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述： 添加常用路线
 */

public class AddCommonRouteRequest extends BaseRequest<AckResult> {

    /**
     * Coordinates are held as doubles and sent unchanged; nothing checks their range, so 0.0 goes
     * out as a real value.
     */
    private double departureLat;

    private double departureLng;

    /**
     * Address and alias strings may be null, and org.json's put removes a key whose value is null,
     * so such a field is left out of the body entirely.
     */
    private String departureAddress;

    private String departureAlias;

    // 出发城市
    private String departureCityCode;

    private double destinationLat;

    private double destinationLng;

    private String destinationAddress;

    private String destinationAlias;

    // 目的城市
    private String destinationCityCode;

    /**
     * Parameters come in departure-then-destination order, each as lat, lng, address, alias and
     * city code, so swapping two doubles or two strings still compiles but sends the wrong point.
     */
    public AddCommonRouteRequest(double departureLat, double departureLng, String departureAddress,
                                 String departureAlias, String departureCityCode,
                                 double destinationLat, double destinationLng,
                                 String destinationAddress, String destinationAlias, String destinationCityCode,
                                 Listener<AckResult> listener) {
        super(listener);
        this.departureLat = departureLat;
        this.departureLng = departureLng;
        this.departureAddress = departureAddress;
        this.departureAlias = departureAlias;
        this.departureCityCode = departureCityCode;
        this.destinationLat = destinationLat;
        this.destinationLng = destinationLng;
        this.destinationAddress = destinationAddress;
        this.destinationAlias = destinationAlias;
        this.destinationCityCode = destinationCityCode;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        AckResult result = new AckResult();
        result.setCode(getInt(response, "resultCode", -1));
        result.setMessage(getString(response, "message", ""));
        this.response = result;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", AppPreferences.getInstance().getToken());
        return headerMap;
    }

    @Override
    public String getUrl() {
        // The path begins with a slash and is joined directly onto super.getUrl(), so the base URL
        // is expected to have no trailing slash.
        return super.getUrl() + "/liftHomePage/addCommonRoute";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject json = new JSONObject();
        json.put("departureLat", departureLat);
        json.put("departureLng", departureLng);
        json.put("departureAddress", departureAddress);
        json.put("departureAlias", departureAlias);
        json.put("departureCityCode", departureCityCode);
        json.put("destinationLat", destinationLat);
        json.put("destinationLng", destinationLng);
        json.put("destinationAddress", destinationAddress);
        json.put("destinationAlias", destinationAlias);
        json.put("destinationCityCode", destinationCityCode);
        return json;
    }
}
