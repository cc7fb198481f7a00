/*
 * Fetches one page of the user's trade records for pageNum and parses them into an ItemList of
 * Segment entries, sending the stored token as Authorization.
 */
package com.telvalin.lease.api;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.ItemList;
import com.telvalin.lease.model.Segment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TradeRecordsRequest extends BaseRequest<ItemList>{

    private int pageNum;

    public TradeRecordsRequest(int pageNum,Listener<ItemList> listener) {
        super(listener);
        this.pageNum = pageNum;
    }

    /**
     * Maps one record onto Segment's generic fields: payType to index, tradeType to count,
     * tradeAmount to distance and tradeDate to time, each defaulting to 0 when absent.
     */
    private Segment parseTradeRecord(JSONObject jsonObject){
        Segment segment = new Segment();
        segment.setIndex(getInt(jsonObject,"payType",0));
        segment.setCount(getInt(jsonObject,"tradeType",0));
        segment.setDistance(getDouble(jsonObject,"tradeAmount",0.0D));
        segment.setTime(getLong(jsonObject,"tradeDate",0));
        return segment;
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        ItemList itemList = new ItemList();
        // The status string goes into title, with "-1" when missing; pageNum goes into pages and
        // hasMore into total.
        String statusCode = getString(jsonObject,"status","-1");
        itemList.setTitle(statusCode);
        itemList.setPages(getInt(jsonObject,"pageNum",-1));//当前页码
        itemList.setTotal(getInt(jsonObject,"hasMore",0));
        // Items are set only for status "0"; any other status leaves them untouched. A missing
        // tradeRecords array yields an empty list.
        if (statusCode.equals("0")){
            ArrayList<Segment> segmentList = new ArrayList<>();
            JSONArray array = getJsonArray(jsonObject, "tradeRecords", null);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // An entry that is not a JSON object is skipped, so the list can be shorter
                    // than the array.
                    try {
                        segmentList.add(parseTradeRecord(array.getJSONObject(i)));
                    } catch (Exception e) {
                    }
                }
            }
            itemList.setItems(segmentList);
        }
        response = itemList;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/queryTradeRecords";
    }


    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageNum", pageNum);
        return jsonObject;
    }
}
