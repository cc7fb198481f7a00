/*
 * Binds each invite record into a BaseQuickAdapter row with three texts: the invitee's phone
 * number, the status tips and the invite time. The status and time are shown as given. The layout
 * resource and initial list come from the caller through the constructor.
 */
package com.telvalin.lease.telvalin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvalin.lease.R;
import com.telvalin.lease.util.MaskUtil;
import com.telvalin.lease.telvalin.net.bean.InviteRecordInfo;

import java.util.List;

public class InvitationRecordListAdapter extends BaseQuickAdapter<InviteRecordInfo, BaseViewHolder> {

    public InvitationRecordListAdapter(int layoutResId, List<InviteRecordInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, InviteRecordInfo info) {
        // The phone number goes through MaskUtil.maskMobile before display.
        holder.setText(R.id.invitation_record_phone, MaskUtil.maskMobile(info.getPhoneNumber()));
        holder.setText(R.id.invitation_record_status, info.getStatusTips());
        holder.setText(R.id.invitation_record_time, info.getInviteTime());
    }
}
