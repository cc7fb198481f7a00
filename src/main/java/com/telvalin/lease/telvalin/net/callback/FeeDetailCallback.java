package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.ContractInfo;
import com.telvalin.lease.telvalin.net.bean.FeeDetailInfo;

import java.util.ArrayList;

/**
 * 费用明细回调
 */
public interface FeeDetailCallback {
    /**
     * 成功
     *
     * @param contract       合同信息详情
     * @param feeDetailInfos 费用列表
     */
    void onSuccess(ContractInfo contract, ArrayList<FeeDetailInfo> feeDetailInfos);

    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);
}
