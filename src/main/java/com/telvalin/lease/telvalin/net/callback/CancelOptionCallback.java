package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.CancelOptionInfo;

import java.util.ArrayList;

/**
 * Success gives the list of CancelOptionInfo choices offered for cancelling.
 */
public interface CancelOptionCallback {
    /**
     * 成功
     *
     * @param cancelOptionList 取消选择列表
     */
    void onSuccess(ArrayList<CancelOptionInfo> cancelOptionList);

    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);
}
