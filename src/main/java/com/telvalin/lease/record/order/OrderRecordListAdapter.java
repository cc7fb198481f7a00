/*
 * Binds delivery orders to reusable list rows and reports row clicks with their position.
 * onCreateViewHolder inflates a row and stores the image, the status dot background and the status
 * text with its colours as view tags. It also makes the adapter the row's click listener.
 * onBindViewHolder fills a row from its order and writes the position into the row's tag, which
 * onClick reads back. Because rows are reused, binding restores the saved tags for statuses it
 * does not style, so earlier styling does not carry over.
 */
package com.telvalin.lease.record.order;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.net.bean.DeliveryOrderInfo;

import java.util.ArrayList;

public class OrderRecordListAdapter extends RecyclerView.Adapter<RecordViewHolder> implements View.OnClickListener {

    /**
     * Starts empty so getItemCount returns 0 before setData is called.
     */
    private ArrayList<DeliveryOrderInfo> mDatas = new ArrayList<>();
    /**
     * While null, clicks on rows are ignored.
     */
    private OrderRecordListAdapter.OnItemClickListener mOnItemClickListener = null;


    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        DeliveryOrderInfo info = mDatas.get(position);
        int carGradeId = info.getCarGradeId();
        int isAppointment = info.getIsAppointment();

        // Grade ids 1 to 4 map to labels, with isAppointment == 1 picking the booked variant;
        // other ids clear the text.
        switch (carGradeId) {
            case 1: {
                holder.orderTypeText.setText(isAppointment == 1 ? "经济型-预约" : "经济型-实时");
                break;
            }

            case 2: {
                holder.orderTypeText.setText(isAppointment == 1 ? "舒适型-预约" : "舒适型-实时");
                break;
            }

            case 3: {
                holder.orderTypeText.setText(isAppointment == 1 ? "商务型-预约" : "商务型-实时");
                break;
            }

            case 4: {
                holder.orderTypeText.setText(isAppointment == 1 ? "豪华型-预约" : "豪华型-实时");
                break;
            }

            default: {
                holder.orderTypeText.setText("");
                break;
            }

        }

        int status = info.getStatus();
        // Only statuses 4 and 5 are styled; a row with any other status gets back the text,
        // colours and images the item layout was inflated with.
        switch (status) {
            case 4: {
                holder.orderStateText.setText("已完成");
                holder.orderListCardLeftImage.setImageResource(R.mipmap.order_list_card_left_image_red);
                holder.orderStatePoint.setBackgroundResource(R.drawable.order_list_card_green_point);
                holder.orderStateText.setTextColor(Color.parseColor("#FF16B92F"));
                break;
            }

            case 5: {
                holder.orderStateText.setText("已取消");
                holder.orderListCardLeftImage.setImageDrawable((Drawable) holder.orderListCardLeftImage.getTag());
                holder.orderStatePoint.setBackgroundResource(R.drawable.order_list_card_red_point);
                holder.orderStateText.setTextColor(Color.parseColor("#FFF12043"));
                break;
            }

            default: {
                // Index 0 holds the inflated text and index 1 its colour list, as stored in
                // onCreateViewHolder.
                Object[] stateDefaults = (Object[]) holder.orderStateText.getTag();
                holder.orderStateText.setText((CharSequence) stateDefaults[0]);
                holder.orderStateText.setTextColor((ColorStateList) stateDefaults[1]);
                holder.orderListCardLeftImage.setImageDrawable((Drawable) holder.orderListCardLeftImage.getTag());
                holder.orderStatePoint.setBackgroundDrawable((Drawable) holder.orderStatePoint.getTag());
                break;
            }
        }

        holder.useCarTime.setText(info.getUseCarTime());
        holder.startAddress.setText(info.getDepartureAddress());
        holder.endAddress.setText(info.getAlightAddress());

        // Records the row's current position for onClick; rebinding a reused row overwrites it.
        holder.itemView.setTag(position);
    }


    @Override
    public void onClick(View item) {
        if (mOnItemClickListener != null) {
            // The tag holds the Integer set in onBindViewHolder and is unboxed here; a row is
            // bound before it can be shown and clicked.
            int position = (int) item.getTag();
            mOnItemClickListener.onItemClick(item, position);
        }
    }


    public void setOnItemClickListener(OrderRecordListAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so layout parameters from the item root are applied.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.record_list_item, parent, false);
        RecordViewHolder holder = new RecordViewHolder(item);
        // Taken right after inflation, so the tags hold the layout's own image, background, text
        // and colours for the default branch of onBindViewHolder to restore.
        holder.orderListCardLeftImage.setTag(holder.orderListCardLeftImage.getDrawable());
        holder.orderStatePoint.setTag(holder.orderStatePoint.getBackground());
        holder.orderStateText.setTag(new Object[]{holder.orderStateText.getText(), holder.orderStateText.getTextColors()});
        // This one adapter is the click listener for every row; the position comes from the row
        // tag.
        item.setOnClickListener(this);

        return holder;
    }


    public interface OnItemClickListener {
        void onItemClick(View item, int position);
    }


    public void setData(ArrayList<DeliveryOrderInfo> data) {
        // Keeps the passed list itself rather than a copy; the list activity follows this call
        // with notifyDataSetChanged.
        mDatas = data;
    }
}
