/*
 * Queries the settlement for one contract from the queryContractSettlement endpoint, sending the
 * contract id in the body and the stored token as the Authorization header. The result code and
 * message become the LeaseItem's id and name, and a ContractSettlement built from data is attached
 * with setDetail. Each field reads its own key with its own default, so a partial data object
 * still yields a settlement with every field set.
 */
package com.telvalin.lease.telvalin.lease.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.lease.model.ContractSettlement;
import com.telvalin.lease.telvalin.lease.api.response.LeaseItem;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ContractSettlementRequest extends BaseRequest<LeaseItem> {

    private int leaseContractId;

    public ContractSettlementRequest(int leaseContractId, Listener<LeaseItem> listener) {
        super(listener);
        this.leaseContractId = leaseContractId;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        LeaseItem leaseItem = new LeaseItem();
        leaseItem.setId(getInt(response, "resultCode", -1));
        leaseItem.setName(getString(response, "message", ""));
        JSONObject data = getJsonObject(response, "data",null);
        // Without data no settlement is attached, and the item carries only the code and message.
        if (data != null) {
            ContractSettlement contractSettlement = new ContractSettlement();
            // The countdown is read as a long and the prepayment amount as a double, matching the
            // settlement's field types; the other numbers are ints, and the title is a string.
            contractSettlement.setAcCountdown(getLong(data, "acCountdown", 0L));
            contractSettlement.setLeaseContractId(getInt(data, "leaseContractId", 0));
            contractSettlement.setPrepaymentAmount(getDouble(data, "prepaymentAmount", 0.0));
            contractSettlement.setPrepaymentStatus(getInt(data, "prepaymentStatus", 0));
            contractSettlement.setStatus(getInt(data, "status", 0));
            contractSettlement.setTitle(getString(data, "title", ""));
            leaseItem.setDetail(contractSettlement);
        }
        this.response = leaseItem;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/leaseContract/queryContractSettlement";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("leaseContractId", leaseContractId);
        return params;
    }

}
