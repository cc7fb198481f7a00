/*
 * Shows order confirmation entries in a ListView, each with a title, a description, an optional
 * declaration line and an optional content block. getView hides the optional parts when their text
 * is empty, so each row's height follows which fields its ConfirmOrderListBean carries.
 */
package com.telvalin.lease.telvalin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.bean.ConfirmOrderListBean;

import java.util.ArrayList;

public class ConfirmOrderListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ConfirmOrderListBean> confirmOrderListBeans;

    public ConfirmOrderListAdapter(Context context, ArrayList<ConfirmOrderListBean> confirmOrderListBeans) {
        this.context = context;
        this.confirmOrderListBeans = confirmOrderListBeans;
    }

    @Override
    public int getCount() {
        return confirmOrderListBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return confirmOrderListBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The lookups run only when a new row is inflated. Recycled rows return their cached
        // holder through the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.confirm_order_list_item, null);
            viewHolder.title = (TextView) view.findViewById(R.id.item_title);
            viewHolder.desc = (TextView) view.findViewById(R.id.item_desc);
            viewHolder.declare = (TextView) view.findViewById(R.id.item_declare);
            viewHolder.content = (TextView) view.findViewById(R.id.item_content);
            viewHolder.contentLayout = (RelativeLayout) view.findViewById(R.id.item_content_layout);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ConfirmOrderListBean confirmOrderListBean = confirmOrderListBeans.get(i);

        // A null bean leaves a recycled row's previous text and visibility in place.
        if (confirmOrderListBean != null) {
            viewHolder.title.setText(confirmOrderListBean.getTitle());
            viewHolder.desc.setText(confirmOrderListBean.getDesc());
            String declare = confirmOrderListBean.getDeclare();
            viewHolder.declare.setText(declare);
            // Visibility is set on every bind, not only when hiding, because a recycled row may
            // have been hidden by an earlier item. TextUtils.isEmpty treats both null and "" as
            // empty.
            viewHolder.declare.setVisibility(TextUtils.isEmpty(declare) ? View.GONE : View.VISIBLE);
            String content = confirmOrderListBean.getContent();
            viewHolder.content.setText(content);
            // An empty content hides the whole contentLayout rather than just the text view, so
            // any other views inside that layout are hidden with it.
            viewHolder.contentLayout.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        }

        return view;
    }

    private class ViewHolder {
        TextView title;
        TextView desc;
        TextView declare;
        TextView content;
        RelativeLayout contentLayout;
    }
}
