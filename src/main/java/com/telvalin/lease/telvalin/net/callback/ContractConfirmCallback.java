/*
 * Delivers the result of a contract confirmation request: on success a contract, a vehicle and two
 * lists of order rows, one for persons and one for businesses; otherwise an error code and
 * description.
 */
package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.bean.ConfirmOrderListBean;
import com.telvalin.lease.telvalin.net.bean.ContractInfo;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;

import java.util.ArrayList;

public interface ContractConfirmCallback {
    /**
     * 成功
     *
     * @param contractInfo 合同信息详情
     */
    void onSuccess(ContractInfo contractInfo, VehicleInfo customInfo, ArrayList<ConfirmOrderListBean> confirmOrderListPersonBeans, ArrayList<ConfirmOrderListBean> confirmOrderListBusinessBeans);

    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);
}
