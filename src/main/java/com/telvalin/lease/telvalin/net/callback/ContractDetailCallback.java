/*
 * Callback for a contract detail lookup, delivering the contract, its vehicle, the lease plan and
 * two fee lists (basic fees and insurance fees) in one call, or a failure code and message.
 */
package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.ContractInfo;
import com.telvalin.lease.telvalin.net.bean.FeeDetailInfo;
import com.telvalin.lease.telvalin.net.bean.LeaseDetailBean;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;

import java.util.ArrayList;

public interface ContractDetailCallback {
    void onSuccess(ContractInfo contract, VehicleInfo car, LeaseDetailBean plan, ArrayList<FeeDetailInfo> basicList, ArrayList<FeeDetailInfo> insuranceList);

    void onFailure(int code, String msg);
}
