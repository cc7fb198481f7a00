package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.WithholdBillDetailInfo;

/**
 * Delivers one WithholdBillDetailInfo on success, or an error code and description.
 */
public interface WithholdBillCallback {
    /**
     * 成功
     *
     * @param withholdBillDetailInfo 代扣账单详情
     */
    void onSuccess(WithholdBillDetailInfo withholdBillDetailInfo);

    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);
}
