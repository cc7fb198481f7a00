/*
 * Fetches broadcast lists from the queryBroadcast endpoint, sending an empty JSON body and leaving
 * getHeaders unchanged, and parses the reply into a TagGroup. The result code and message become
 * the group's id and name. Under data, the vehicle list becomes the tags and the contract list
 * becomes the aliases. Parsing ends by storing the group in the inherited response field.
 */
package com.telvalin.lease.telvalin.lease.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.lease.api.response.TagGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BroadcastRequest extends BaseRequest<TagGroup> {

    public BroadcastRequest(Listener<TagGroup> listener) {
        super(listener);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        TagGroup tagGroup = new TagGroup();
        tagGroup.setId(getInt(response, "resultCode", -1));
        tagGroup.setName(getString(response, "message", ""));
        // With no data object the group keeps only its id and name, and neither tags nor aliases
        // are set.
        JSONObject data = getJsonObject(response, "data", null);
        if (data != null) {
            JSONArray vehicleJsonArray = getJsonArray(data, "vehicleBroadcastList", null);
            // A missing or empty array is skipped, so setTags runs only when the array has at
            // least one element.
            if (vehicleJsonArray != null && vehicleJsonArray.length() > 0) {
                List<String> tags = new ArrayList<>();
                for (int i = 0; i < vehicleJsonArray.length(); i++) {
                    try {
                        String t = vehicleJsonArray.getString(i);
                        tags.add(t);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                tagGroup.setTags(tags);
            }
            JSONArray contractJsonArray = getJsonArray(data, "contractBroadcastList", null);
            // The contract list is handled the same way, independently, so one array can be
            // present while the other is absent.
            if (contractJsonArray != null && contractJsonArray.length() > 0) {
                List<String> aliases = new ArrayList<>();
                for (int i = 0; i < contractJsonArray.length(); i++) {
                    try {
                        String t = contractJsonArray.getString(i);
                        aliases.add(t);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                tagGroup.setAliases(aliases);

            }
        }
        this.response = tagGroup;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/leaseHomePage/queryBroadcast";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        return new JSONObject();
    }
}
