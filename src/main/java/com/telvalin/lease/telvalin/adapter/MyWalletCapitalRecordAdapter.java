/*
 * Shows wallet transactions through BaseQuickAdapter, with the layout id supplied by the caller.
 * convert fills each row with a prefixed record number, the title, the signed fee, the time and a
 * prefixed balance.
 */
package com.telvalin.lease.telvalin.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.net.bean.CapitalRecordInfo;

import java.util.List;

public class MyWalletCapitalRecordAdapter extends BaseQuickAdapter<CapitalRecordInfo, BaseViewHolder> {

    public MyWalletCapitalRecordAdapter(int layoutResId, List<CapitalRecordInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CapitalRecordInfo item) {
        helper.setText(R.id.capital_record_number, "交易流水号 " + item.getCapitalRecordNumber());
        helper.setText(R.id.capital_record_title, item.getCapitalRecordTitle());
        TextView feeTextView = helper.getView(R.id.capital_record_fee);
        int recordType = item.getCapitalRecordType();
        double capitalFee = item.getCapitalRecordFee();
        // Only type 1 gets a "+" sign and the first colour; any other type gets "-" and the
        // second. For example, a fee of 12.5 shows as "+12.5" for type 1 and as "-12.5" for type
        // 2.
        if (recordType == 1) {
            feeTextView.setText("+" + capitalFee);
            feeTextView.setTextColor(Color.parseColor("#FF0C5A92"));
        } else {
            feeTextView.setText("-" + capitalFee);
            feeTextView.setTextColor(Color.parseColor("#FFF12043"));
        }
        helper.setText(R.id.capital_record_time, item.getCapitalRecordTime());
        helper.setText(R.id.capital_record_balance, "余额" + item.getCurrentBalance());
    }
}
