/*
 * Holds the seven child views of one list row, found once when the row is inflated so that binding
 * does not search the view tree again. The adapter fills these fields and uses their tags to keep
 * the row's inflated defaults.
 */
package com.telvalin.lease.record.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvalin.lease.R;

class RecordViewHolder extends RecyclerView.ViewHolder {
    ImageView orderListCardLeftImage;
    TextView orderTypeText;
    View orderStatePoint;
    TextView orderStateText;
    TextView useCarTime;
    TextView startAddress;
    TextView endAddress;

    public RecordViewHolder(View view) {
        super(view);

        orderListCardLeftImage = (ImageView) view.findViewById(R.id.order_list_card_left_image);
        orderTypeText = (TextView) view.findViewById(R.id.order_type_text);
        orderStatePoint = (View) view.findViewById(R.id.order_state_point);
        orderStateText = (TextView) view.findViewById(R.id.order_state_text);
        useCarTime = (TextView) view.findViewById(R.id.use_car_time);
        startAddress = (TextView) view.findViewById(R.id.start_address);
        endAddress = (TextView) view.findViewById(R.id.end_address);
    }
}
