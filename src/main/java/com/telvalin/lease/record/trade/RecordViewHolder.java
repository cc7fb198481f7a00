/*
 * Holds the four text views of one trade row (time, type, pay method, fee), looking each up once
 * when the row view is created so that binding a recycled row needs no further lookups.
 */
package com.telvalin.lease.record.trade;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvalin.lease.R;

class RecordViewHolder extends RecyclerView.ViewHolder {
    TextView tradeTimeText;
    TextView tradeTypeText;
    TextView tradePayType;
    TextView tradeFeeText;

    public RecordViewHolder(View itemView) {
        super(itemView);
        tradeTimeText = (TextView) itemView.findViewById(R.id.trade_time);
        tradeTypeText = (TextView) itemView.findViewById(R.id.trade_type);
        tradePayType = (TextView) itemView.findViewById(R.id.pay_type);
        tradeFeeText = (TextView) itemView.findViewById(R.id.pay_fee);
    }
}
