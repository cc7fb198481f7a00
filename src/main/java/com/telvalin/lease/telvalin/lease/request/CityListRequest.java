/*
 * Fetches the city list and turns the reply into a CityData. The reply's top-level resultCode and
 * message are always read, then two optional lists are read from its data object. parseResponse
 * walks provincesList, building a SeriesGroup per entry through parseProvince, which uses
 * parseCity for each nested cityList entry. It also walks openCityList with parseCity directly.
 * Both lists are sorted with a Locale.CHINA collator before being stored: provinces by the name
 * taken from acronym, open cities by the label taken from region. The body is an empty JSON
 * object, and /listCities is appended to the base URL.
 */
package com.telvalin.lease.telvalin.lease.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.lease.model.Option;
import com.telvalin.lease.telvalin.lease.model.SeriesGroup;
import com.telvalin.lease.telvalin.lease.api.response.CityData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CityListRequest extends BaseRequest<CityData> {
    public CityListRequest(Listener<CityData> listener) {
        super(listener);
    }

    /**
     * Copies four strings onto setters whose names differ from the keys, e.g. plateAbbreviation
     * goes to setCode and region to setInitial. Items are set only when cityList is a non-empty
     * array; otherwise setItems is not called for this group.
     */
    private SeriesGroup parseProvince(JSONObject obj) {
        SeriesGroup property = new SeriesGroup();
        property.setName(getString(obj, "acronym", ""));
        property.setLogo(getString(obj, "code", ""));
        property.setCode(getString(obj, "plateAbbreviation", ""));
        property.setInitial(getString(obj, "region", ""));
        JSONArray array = getJsonArray(obj, "cityList", (JSONArray)null);
        if (array != null && array.length() > 0) {
            List<Option> options = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                try {
                    // getJSONObject throws JSONException when an element is not an object. That
                    // element is logged and skipped, so the items list can be shorter than
                    // cityList.
                    JSONObject item = array.getJSONObject(i);
                    options.add(parseCity(item));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            property.setItems(options);
        }
        return property;
    }

    /**
     * Maps one city object to an Option: cityId becomes the code, with 0 passed as default, and
     * region becomes the label that the open-city sort compares.
     */
    private Option parseCity(JSONObject obj) {
        Option option = new Option();
        option.setCode(getInt(obj, "cityId", 0));
        option.setLabel(getString(obj, "region", ""));
        return option;
    }

    @Override
    protected void parseResponse(JSONObject obj) {
        CityData data = new CityData();
        // resultCode and message are read before data, so they are set even when data is absent;
        // -1 is the default passed for resultCode.
        data.setId(getInt(obj, "resultCode", -1));
        data.setName(getString(obj, "message", ""));
        JSONObject detail = getJsonObject(obj, "data", (JSONObject) null);
        if (detail != null) {
            JSONArray array = getJsonArray(detail, "provincesList", (JSONArray)null);
            // Provinces are stored only for a non-empty provincesList array; a missing or empty
            // one leaves setProvinces uncalled.
            if (array != null && array.length() > 0) {
                List<SeriesGroup> groups = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject item = array.getJSONObject(i);
                        groups.add(parseProvince(item));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Sort by Chinese collation order
                Collections.sort(groups, new Comparator() {
                    // Each comparison builds CollationKeys from the two names, so order follows
                    // the collator's rules rather than raw char values. Collections.sort is
                    // stable, so names that compare equal keep their response order.
                    Collator collator = Collator.getInstance(Locale.CHINA);

                    private int compareSeriesGroups(
                            SeriesGroup lhs, SeriesGroup rhs) {
                        CollationKey key1 = collator.getCollationKey(lhs.getName());
                        CollationKey key2 = collator.getCollationKey(rhs.getName());
                        return key1.compareTo(key2);
                    }

                    @Override
                    public int compare(Object lhs, Object rhs) {
                        // The raw Comparator receives Objects, so each is cast to SeriesGroup; the
                        // list holds only what parseProvince returned.
                        return compareSeriesGroups((SeriesGroup) lhs, (SeriesGroup) rhs);
                    }
                });
                data.setProvinces(groups);
            }

            // The array variable is reused for openCityList, and this block runs whether or not
            // provincesList was present.
            array = getJsonArray(detail, "openCityList", (JSONArray)null);
            if (array != null && array.length() > 0) {
                List<Option> cities = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject item = array.getJSONObject(i);
                        cities.add(parseCity(item));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Collections.sort(cities, new Comparator() {
                    Collator collator = Collator.getInstance(Locale.CHINA);

                    private int compareOptions(
                            Option lhs, Option rhs) {
                        // Open cities are ordered by label with the same collator rules, and the
                        // stable sort keeps equal labels in arrival order.
                        CollationKey key1 = collator.getCollationKey(lhs.getLabel());
                        CollationKey key2 = collator.getCollationKey(rhs.getLabel());
                        return key1.compareTo(key2);
                    }

                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareOptions((Option) lhs, (Option) rhs);
                    }
                });
                data.setCities(cities);
            }
        }
        // The result is assigned on every path; when data is absent, this method sets only id and
        // name on the CityData.
        response = data;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/listCities";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        // No parameters are sent, so the body is an empty JSON object.
        return new JSONObject();
    }
}
