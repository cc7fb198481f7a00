/*
 * Asks the server for the instalment payment details of one contract and builds an
 * InstalmentPaymentResponse. The contract id goes in the request body and the stored token in the
 * Authorization header. parseResponse fills a PaymentByInstalmentsInfo from the scalar fields of
 * data and maps each payDetailsList entry to a ConfirmOrderListBean through parseConfirmOrder. It
 * then attaches that info to the response and stores the response in the inherited field.
 */
package com.telvalin.lease.telvalin.net.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.bean.ConfirmOrderListBean;
import com.telvalin.lease.telvalin.net.bean.PaymentByInstalmentsInfo;
import com.telvalin.lease.telvalin.net.response.InstalmentPaymentResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InstalmentsInfoRequest extends BaseRequest<InstalmentPaymentResponse> {

    /**
     * Sent as "contractId" by buildParams.
     */
    private int contractId;

    public InstalmentsInfoRequest(int contractId,Listener<InstalmentPaymentResponse> listener) {
        super(listener);
        this.contractId = contractId;
    }

    /**
     * Fills the bean's generic title, desc, content and declare slots from payTitle, amount,
     * details and surplusDays. All four are read with getString, so the amount and the day count
     * reach the bean as strings.
     */
    private ConfirmOrderListBean parseConfirmOrder(JSONObject object) {
        ConfirmOrderListBean info = new ConfirmOrderListBean();

        info.setTitle(getString(object, "payTitle", ""));

        info.setDesc(getString(object, "amount", ""));

        info.setContent(getString(object, "details", ""));

        info.setDeclare(getString(object, "surplusDays", ""));

        return info;
    }

    @Override
    protected void parseResponse(JSONObject responseObj) {
        InstalmentPaymentResponse response = new InstalmentPaymentResponse();

        response.setCode(getInt(responseObj, "resultCode", -1));

        response.setMessage(getString(responseObj, "message", ""));

        JSONObject data = getJsonObject(responseObj, "data", null);
        if (data != null) {
            PaymentByInstalmentsInfo info = new PaymentByInstalmentsInfo();

            // Kept as an int flag rather than a boolean; it is 0 when the key is missing.
            info.setIsOverdue(getInt(data, "isOverdue", 0));
            info.setOverdueTips(getString(data, "overdueTips", ""));
            info.setPayAmount(getDouble(data, "payAmount", 0));
            info.setContractId(getInt(data, "contractId", 0));
            info.setNumber(getInt(data, "number", 0));

            JSONArray jsonArray = getJsonArray(data, "payDetailsList", null);
            // The details list is set only when the array exists and is not empty. The info object
            // is still attached when there are no detail lines.
            if (jsonArray != null && jsonArray.length() > 0) {
                ArrayList<ConfirmOrderListBean> amountListBeans = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A malformed entry is logged and skipped, so the list can be shorter than
                    // payDetailsList.
                    try {
                        JSONObject tmp = jsonArray.getJSONObject(i);
                        ConfirmOrderListBean vehicle = parseConfirmOrder(tmp);
                        amountListBeans.add(vehicle);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                info.setAmountListBeans(amountListBeans);
            }

            // Attached only when data is present. A reply without data carries only the code and
            // message.
            response.setPaymentByInstalments(info);
        }

        super.response = response;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The token is read at call time, not when the request is constructed.
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/contract/queryPaymentByInstalmentsInfo";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject object = new JSONObject();
        object.put("contractId", contractId);
        return object;
    }
}
