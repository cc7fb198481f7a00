package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.InviteRecordInfo;

import java.util.ArrayList;

/**
 * Success gives two InviteRecordInfo lists, the earnings records first and the reward records
 * second.
 */
public interface InviteRecordCallback {

    /**
     * 获取成功
     *
     * @param earningsRecordList 收益记录列表
     * @param rewardRecordList   收益列表
     */
    void onSuccess(ArrayList<InviteRecordInfo> earningsRecordList, ArrayList<InviteRecordInfo> rewardRecordList);

    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);

}
