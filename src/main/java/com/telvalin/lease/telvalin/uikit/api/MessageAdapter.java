/*
 * Adapter for a list of message strings: each row shows the text, and a tap on the row body hands
 * that text to the MsgOnItemClick set through setMsgOnItemClick.
 */
package com.telvalin.lease.telvalin.uikit.api;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvalin.lease.R;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private MsgOnItemClick msgOnItemClick;

    public MessageAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        helper.setText(R.id.mTvBody, item);

        // The field is read when the row is tapped, so setting the listener after binding still
        // takes effect.
        helper.setOnClickListener(R.id.mLinBody, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgOnItemClick.msgOnItemClick(item);
            }
        });
    }

    public void setMsgOnItemClick(MsgOnItemClick msgOnItemClick) {
        this.msgOnItemClick = msgOnItemClick;
    }
}
