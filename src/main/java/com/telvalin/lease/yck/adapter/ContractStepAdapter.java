/*
 * Lists KeyValue pairs as contract steps, with each key as the title and its value as a subtitle
 * that is hidden when empty. Only the first row shows a copy button and a second link. The copy
 * button puts the row's value on the clipboard and shows a success toast. The link opens
 * WebViewActivity with the contract id given to the constructor.
 */
package com.telvalin.lease.yck.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.user.WebViewActivity;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.yck.bean.KeyValue;

import java.util.List;

public class ContractStepAdapter extends RecyclerView.Adapter<ContractStepAdapter.ViewHolder> {

    private Context context;

    private List<KeyValue> list;

    private int contractId;

    public ContractStepAdapter(Context context, List<KeyValue> list, int contractId) {
        this.context = context;
        this.list = list;
        this.contractId = contractId;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        KeyValue keyValue = list.get(position);

        // position == 0 gates both the copy button and the link, so later rows never show them,
        // though every row still gets their listeners.
        holder.rightTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        holder.mTvLeftTop2.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        // A null or empty value hides the subtitle view.
        holder.leftBottom.setVisibility(TextUtils.isEmpty(keyValue.getValue()) ? View.GONE :
                View.VISIBLE);

        holder.mTvLeftTop2.setOnClickListener(view -> {
            // The type and webView extras are passed unchanged next to contractId; WebViewActivity
            // reads them.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("contractId", contractId);
            intent.putExtra("type", 2);
            intent.putExtra("webView", 9);
            context.startActivity(intent);
        });

        holder.leftTop.setText(keyValue.getKey());

        holder.leftBottom.setText(keyValue.getValue());
        holder.rightTop.setOnClickListener(view -> {
            // The lambda reads list.get(position) at click time, using the position captured at
            // bind; the button is visible only at position 0, so it copies the first row's value.
            YCKUtils.copyToClipboard(context, list.get(position).getValue());

            YCKUtils.showIconToast(context, R.mipmap.success_toast_icon, "复制成功", 2);
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v =
                LayoutInflater.from(context).inflate(R.layout.adapter_vertical_list_item, parent,
                        false);
        return new ViewHolder(v);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView leftTop;

        TextView leftBottom;

        TextView rightTop;

        TextView rightBottom;

        TextView mTvLeftTop2;

        public ViewHolder(View v) {
            super(v);
            leftTop = (TextView) v.findViewById(R.id.mTvLeftTop);
            mTvLeftTop2 = (TextView) v.findViewById(R.id.mTvLeftTop2);
            leftTop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            leftBottom = (TextView) v.findViewById(R.id.mTvLeftBottom);
            leftBottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

            rightTop = (TextView) v.findViewById(R.id.mTvRightTop);
            rightTop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            // The copy label, color and background are fixed once per holder; only its visibility
            // changes per row.
            rightTop.setText(" 复制 ");
            rightTop.setTextColor(Color.parseColor("#FF2F7EB8"));
            rightTop.setBackgroundResource(R.drawable.characteristic_item_background_selector);


            rightBottom = (TextView) v.findViewById(R.id.mTvRightBottom);
            rightBottom.setVisibility(View.GONE);
        }


    }
}
