/*
 * Requests the payment info of one contract and builds a ContractDetailResponse. The contract id
 * goes in the body and the stored token in the Authorization header. parseResponse fills a
 * ContractInfo from the scalar fields of data and maps each costInfoList entry to a FeeDetailInfo
 * through parseFeeDetail. It sets the contract and fee list on the response and stores it in the
 * inherited field.
 */
package com.telvalin.lease.telvalin.net.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.ContractInfo;
import com.telvalin.lease.telvalin.net.bean.FeeDetailInfo;
import com.telvalin.lease.telvalin.net.response.ContractDetailResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PaymentInfoRequest extends BaseRequest<ContractDetailResponse> {

    /**
     * Sent as "contractId" by buildParams.
     */
    private int contractId;

    public PaymentInfoRequest(int contractId,Listener<ContractDetailResponse> listener) {
        super(listener);
        this.contractId = contractId;
    }

    /**
     * The label comes from "title". The cost is the double price turned into text by string
     * concatenation, so a price of 12 becomes "12.0" and a missing price becomes "0.0".
     */
    private FeeDetailInfo parseFeeDetail(JSONObject object){
        FeeDetailInfo info = new FeeDetailInfo();

        info.setDetailLabel(getString(object,"title",""));

        info.setDetailCost("" + getDouble(object,"price",0));

        return info;
    }

    @Override
    protected void parseResponse(JSONObject responseObj) {
        ContractDetailResponse response = new ContractDetailResponse();

        response.setCode(getInt(responseObj,"resultCode",-1));

        response.setMessage(getString(responseObj,"message",""));

        JSONObject data = getJsonObject(responseObj,"data",null);
        if (data != null){
            ContractInfo info = new ContractInfo();
            info.setAmount(getDouble(data,"amount",0));
            info.setContractId(getInt(data,"contractId",0));
            info.setMonthlyUnitPrice(getDouble(data,"monthlyUnitPrice",0));
            // The server's "number" goes to leaseNumber and "orderId" to rentOrderId, so the key
            // names differ from the setter names.
            info.setLeaseNumber(getInt(data,"number",0));
            info.setCountNumber(getInt(data,"countNumber",0));
            info.setRentOrderId(getInt(data,"orderId",0));
            info.setPayAmount(getDouble(data,"payAmount",0));

            // The contract is set before the fee list is parsed, so it is present even when
            // costInfoList is missing or empty.
            response.setContract(info);

            JSONArray jsonArray = getJsonArray(data,"costInfoList",null);
            // Fee details are set only for a non-empty array and stay unset otherwise.
            if (jsonArray != null && jsonArray.length() > 0){
                ArrayList<FeeDetailInfo> feeDetails = new ArrayList<>();
                for (int i = 0 ; i < jsonArray.length() ; i ++){
                    // A malformed fee entry is logged and skipped, so the remaining fees still
                    // appear.
                    try {
                        JSONObject tmp = jsonArray.getJSONObject(i);
                        FeeDetailInfo feeDetail = parseFeeDetail(tmp);
                        feeDetails.add(feeDetail);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                response.setFeeDetails(feeDetails);
            }
        }

        // Always assigned, including when data is absent.
        super.response = response;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String,String> headers = new HashMap<>();
        // The token is read when headers are requested.
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/contract/queryPaymentInfo";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject object = new JSONObject();
        object.put("contractId",contractId);
        return object;
    }
}
