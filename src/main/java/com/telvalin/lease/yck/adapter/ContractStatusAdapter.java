/*
 * Renders a vertical status timeline, one row per status string, each with a dot, a label and a
 * connecting line. Each ViewHolder records the inflated defaults of its views. Every bind first
 * restores those defaults with resetStyle, then styles the row at index current as the highlighted
 * step. The line is hidden on the last row so the timeline ends there. The two action buttons
 * appear only when the highlighted status is the waiting-for-bill-settlement label.
 */
package com.telvalin.lease.yck.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.ocr.ui.util.DimensionUtil;
import com.telvalin.lease.R;

import java.util.List;

public class ContractStatusAdapter extends RecyclerView.Adapter<ContractStatusAdapter.ViewHolder> {

    private Context context;

    private List<String> list;

    /**
     * Index of the highlighted row; the constructor fixes it at 1, so the second status is
     * highlighted and a list with fewer than two entries has no highlight.
     */
    private int current;


    public ContractStatusAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        this.current = 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View mVDot;

        TextView mTvStatus;

        View mVLine;

        TextView mTvIllegalSettlementStart;

        TextView mTvDamagesCutDown;

        /**
         * Snapshot of the layout defaults taken before any bind changes them; resetStyle writes
         * these values back.
         */
        private int dotLeftMargin, dotWidth, dotHeight, settlementVisibility, damagesVisibility;

        private Drawable dotBackground;

        private ColorStateList statusColors;

        private float statusTextSize;

        public ViewHolder(View itemView) {
            super(itemView);
            mVDot = itemView.findViewById(R.id.mVDot);
            mTvStatus = (TextView) itemView.findViewById(R.id.mTvStatus);
            mVLine = itemView.findViewById(R.id.mVLine);
            mTvIllegalSettlementStart = (TextView) itemView.findViewById(R.id.mTvIllegalSettlementStart);
            mTvDamagesCutDown = (TextView) itemView.findViewById(R.id.mTvDamagesCutDown);
            LinearLayout.LayoutParams dotParams = (LinearLayout.LayoutParams) mVDot.getLayoutParams();
            dotLeftMargin = dotParams.leftMargin;
            dotWidth = dotParams.width;
            dotHeight = dotParams.height;
            dotBackground = mVDot.getBackground();
            statusColors = mTvStatus.getTextColors();
            // getTextSize returns pixels, which is why resetStyle restores the size with
            // COMPLEX_UNIT_PX rather than SP.
            statusTextSize = mTvStatus.getTextSize();
            settlementVisibility = mTvIllegalSettlementStart.getVisibility();
            damagesVisibility = mTvDamagesCutDown.getVisibility();
        }

        /**
         * Needed because holders are reused: a holder once bound as the highlighted row would
         * otherwise keep the ring, blue text and buttons at other positions.
         */
        private void resetStyle() {
            LinearLayout.LayoutParams dotParams = (LinearLayout.LayoutParams) mVDot.getLayoutParams();
            dotParams.leftMargin = dotLeftMargin;
            dotParams.width = dotWidth;
            dotParams.height = dotHeight;
            mVDot.setLayoutParams(dotParams);
            mVDot.setBackground(dotBackground);
            mTvStatus.setTextColor(statusColors);
            mTvStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, statusTextSize);
            mTvIllegalSettlementStart.setVisibility(settlementVisibility);
            mTvDamagesCutDown.setVisibility(damagesVisibility);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(ContractStatusAdapter.ViewHolder holder, int position) {

        String status = list.get(position);

        holder.mTvStatus.setText(status);

        // Every row first returns to its inflated style; only the highlighted row then overrides it.
        holder.resetStyle();
        // Example: with statuses [a, b, c] and current 1, row b gets an 8dp ring with zero left
        // margin and blue 15sp text, while a and c keep the defaults.
        if (current == position) {
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) holder.mVDot.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.width = DimensionUtil.dpToPx(8);
            layoutParams.height = DimensionUtil.dpToPx(8);
            holder.mVDot.setLayoutParams(layoutParams);
            holder.mVDot.setBackground(context.getResources().getDrawable(R.drawable.ring_blue_shape));
            holder.mTvStatus.setTextColor(Color.parseColor("#FF0C5A92"));
            holder.mTvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

            // The buttons require both the highlighted row and this exact label; everywhere else
            // resetStyle has already restored their default visibility.
            if (status.equals("等待账单结算")) {
                // 展示按钮
                holder.mTvDamagesCutDown.setVisibility(View.VISIBLE);
                holder.mTvIllegalSettlementStart.setVisibility(View.VISIBLE);
            }
        }

        // Example: with three statuses only position 2 hides the line; the else branch matters
        // because resetStyle does not restore the line.
        if (position == list.size() - 1) {
            holder.mVLine.setVisibility(View.GONE);
        } else {
            holder.mVLine.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public ContractStatusAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_contract_status, parent, false);
        return new ViewHolder(view);
    }

}
