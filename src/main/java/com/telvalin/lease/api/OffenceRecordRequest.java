/*
 * Fetches the logged-in user's offence records and returns them as a Section of ContactInfo
 * entries, sending the stored token as the Authorization header and an empty JSON body. Entries
 * are parsed only when the status is "0". Otherwise the section carries only the status as its
 * title.
 */
package com.telvalin.lease.api;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.ContactInfo;
import com.telvalin.lease.model.Section;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OffenceRecordRequest extends BaseRequest<Section>{

    public OffenceRecordRequest(Listener<Section> listener) {
        super(listener);
    }

    /**
     * A null node gives an empty ContactInfo. Otherwise bookTime goes to phone, endTime to city,
     * orderId to name and detailInfo to detail.
     */
    private ContactInfo parseOffence(JSONObject node) {
        ContactInfo contactInfo = new ContactInfo();
        if (node != null) {
            contactInfo.setPhone(getString(node, "bookTime", ""));
            contactInfo.setCity(getString(node, "endTime", ""));
            contactInfo.setName(getString(node, "orderId", ""));
            contactInfo.setDetail(getString(node, "detailInfo", ""));
        }
        return contactInfo;
    }

    @Override
    protected void parseResponse(JSONObject object) {

        Section section = new Section();
        String status = getString(object, "status", "");
        section.setTitle(status);
        if (status.equals("0")) {
            JSONArray array = getJsonArray(object, "peccancyList", null);
            ArrayList<ContactInfo> contacts = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Any exception for an entry is swallowed and that entry is left out. The loop
                    // goes on with the next index.
                    try {
                        contacts.add(parseOffence(array.getJSONObject(i)));
                    } catch (Exception e) {
                    }
                }
            }
           section.setEntries(contacts);
        }
        response = section;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/queryOffenceRecord";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        // The body is empty; the user is identified only by the Authorization header.
        JSONObject params = new JSONObject();
        return params;
    }
}
