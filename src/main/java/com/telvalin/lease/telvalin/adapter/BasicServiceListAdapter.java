/*
 * Shows BasicServiceBean entries in a ListView as two-line rows of title and description. Rows
 * read straight from the list passed to the constructor, and the position doubles as the row id.
 */
package com.telvalin.lease.telvalin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.net.bean.BasicServiceBean;

import java.util.ArrayList;

public class BasicServiceListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<BasicServiceBean> basicServiceBeans;

    public BasicServiceListAdapter(Context context, ArrayList<BasicServiceBean> basicServiceBeans) {
        this.context = context;
        this.basicServiceBeans = basicServiceBeans;
    }

    @Override
    public int getCount() {
        return basicServiceBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return basicServiceBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The row is inflated and its two text views are cached in a ViewHolder tag only when no
        // recycled view is supplied. A recycled view brings its holder back through getTag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.basic_service_list_item, null);
            viewHolder.title = (TextView) view.findViewById(R.id.basic_service_list_item_title);
            viewHolder.desc = (TextView) view.findViewById(R.id.basic_service_list_item_desc);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        BasicServiceBean basicServiceBean = basicServiceBeans.get(i);
        // Null entries are skipped, so such a row keeps whatever text the recycled view held
        // before.
        if (basicServiceBean != null) {
            viewHolder.title.setText(basicServiceBean.getTitle());
            viewHolder.desc.setText(basicServiceBean.getDesc());
        }
        return view;
    }

    /**
     * Holds a row's title and description views between getView calls.
     */
    private class ViewHolder {
        TextView title;
        TextView desc;
    }
}
