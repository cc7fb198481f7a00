/*
 * Binds ChargeItem rows (name, amount and optional remark) into the shared vertical list item
 * layout as a fee breakdown. Styling depends on the item name: four fixed charge names get a
 * tinted background and one name gets a red title. All other names use white and black. isHideLine
 * shows or hides the divider for the whole list.
 */
package com.telvalin.lease.yck.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.yck.bean.ChargeItem;

import java.util.List;

public class GeneralAdapter extends RecyclerView.Adapter<GeneralAdapter.ViewHolder> {

    private Context context;

    private List<ChargeItem> list;

    /**
     * False with the two-argument constructor, so dividers show by default.
     */
    private boolean isHideLine;

    public GeneralAdapter(Context context, List<ChargeItem> list) {
        this.context = context;
        this.list = list;
    }

    public GeneralAdapter(Context context, List<ChargeItem> list, boolean isHideLine) {
        this.context = context;
        this.list = list;
        this.isHideLine = isHideLine;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(GeneralAdapter.ViewHolder holder, int position) {

        ChargeItem item = list.get(position);

        // The remark toggles both bottom views together; mTvRightBottom is hidden at creation and
        // shown only here, when a remark exists.
        if (!TextUtils.isEmpty(item.getRemark())) {
            holder.mTvLeftBottom.setVisibility(View.VISIBLE);
            holder.mTvRightBottom.setVisibility(View.VISIBLE);
        } else {
            holder.mTvLeftBottom.setVisibility(View.GONE);
            holder.mTvRightBottom.setVisibility(View.GONE);
        }

        holder.mTvLeftBottom.setText(item.getRemark());

        holder.mTvLeftTop.setText(item.getName());

        holder.mTvRightTop.setText(item.getAmount());

        // Exact matches on these four names select the color_fa background; every other name falls
        // to white, which also resets recycled rows.
        if (item.getName().equals("超里程行驶") || item.getName().equals("超时还车") || item.getName().equals("归还后维修赔偿") || item.getName()
                .equals("违章赔偿金")) {
            holder.mLlBackground.setBackgroundResource(R.color.color_fa);
        } else {
            holder.mLlBackground.setBackgroundResource(R.color.white);
        }

        // Example: an item with that name gets a main_red title, and any other name, including the
        // four above, gets main_black.
        if (item.getName().equals("车行退赔")) {
            holder.mTvLeftTop.setTextColor(context.getResources().getColor(R.color.main_red));
        } else {
            holder.mTvLeftTop.setTextColor(context.getResources().getColor(R.color.main_black));
        }

        // The same flag applies to every row, since it is fixed at construction.
        holder.mViewLine.setVisibility(isHideLine ? View.GONE : View.VISIBLE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(context).inflate(R.layout.adapter_vertical_list_item, parent,
                        false);
        return new ViewHolder(v);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvLeftTop;

        private TextView mTvLeftBottom;

        private TextView mTvRightTop;

        private TextView mTvRightBottom;

        private TextView mTvButton;

        private LinearLayout mLlBackground;

        private View mViewLine;

        public ViewHolder(View itemView) {
            super(itemView);

            // Text sizes are set once per holder: 12sp title, 11sp remark and 10sp amount.
            mTvLeftTop = (TextView) itemView.findViewById(R.id.mTvLeftTop);
            mTvLeftTop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            mTvLeftBottom = (TextView) itemView.findViewById(R.id.mTvLeftBottom);
            mTvLeftBottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

            mTvRightTop = (TextView) itemView.findViewById(R.id.mTvRightTop);
            mTvRightTop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

            mTvRightBottom = (TextView) itemView.findViewById(R.id.mTvRightBottom);
            mTvRightBottom.setVisibility(View.GONE);

            mTvButton = (TextView) itemView.findViewById(R.id.mTvButton);

            mLlBackground = (LinearLayout) itemView.findViewById(R.id.mLlBackground);

            mViewLine = itemView.findViewById(R.id.mViewLine);
        }
    }
}
