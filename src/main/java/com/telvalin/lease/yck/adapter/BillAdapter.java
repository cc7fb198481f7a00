/*
 * Binds ApiResult objects to a striped two-column list, with getCode on the left and getMessage on
 * the right. Text size and the hidden bottom views are set once per holder. The stripe color is
 * chosen per position at bind time.
 */
package com.telvalin.lease.yck.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.yck.bean.ApiResult;

import java.util.List;

public class BillAdapter extends RecyclerView.Adapter<BillAdapter.ViewHolder> {


    private Context context;

    private List<ApiResult> list;

    /**
     * Keeps the caller's list itself, so later changes to it appear after the adapter is notified.
     */
    public BillAdapter(Context context, List<ApiResult> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(BillAdapter.ViewHolder holder, int position) {

        // Even positions (0, 2, 4) get #FAFAFA and odd ones white; both branches assign a color,
        // so a recycled row never keeps its previous stripe.
        if (position % 2 == 0) {
            holder.mLlBackground.setBackgroundColor(Color.parseColor("#FAFAFA"));
        } else {
            holder.mLlBackground.setBackgroundColor(Color.WHITE);
        }

        ApiResult result = list.get(position);

        holder.mTvCostName.setText(result.getCode());

        holder.mTvCost.setText(result.getMessage());

    }

    @Override
    public BillAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(context).inflate(R.layout.adapter_vertical_list_item, parent,
                        false);
        return new ViewHolder(v);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvCostName;

        private TextView mTvCost;

        private View mLlBackground;

        /**
         * Only the two top text views are used, so the bottom pair is hidden once here and stays
         * hidden on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mTvCostName = (TextView) itemView.findViewById(R.id.mTvLeftTop);
            mTvCostName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

            mTvCost = (TextView) itemView.findViewById(R.id.mTvRightTop);
            mTvCost.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            itemView.findViewById(R.id.mTvLeftBottom).setVisibility(View.GONE);
            itemView.findViewById(R.id.mTvRightBottom).setVisibility(View.GONE);

            mLlBackground = itemView.findViewById(R.id.mLlBackground);
        }
    }
}
