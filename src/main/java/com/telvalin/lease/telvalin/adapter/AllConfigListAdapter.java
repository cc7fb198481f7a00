/*
 * Feeds a ListView with one row per AllConfigBean, showing an icon loaded from a URI, a name and a
 * value. The constructor keeps the list by reference. Count, item lookup and binding all read that
 * list directly, so changes to it show once the list view refreshes.
 */
package com.telvalin.lease.telvalin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.net.bean.AllConfigBean;

import java.util.ArrayList;

public class AllConfigListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AllConfigBean> allConfigBeans;

    public AllConfigListAdapter(Context context, ArrayList<AllConfigBean> allConfigBeans) {
        this.context = context;
        this.allConfigBeans = allConfigBeans;
    }

    @Override
    public int getCount() {
        return allConfigBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return allConfigBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so it does not follow an item if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means no recycled row is available, so the layout is inflated and its three
        // child views are cached in a ViewHolder stored as the tag. Recycled rows reuse that tag
        // and skip the lookups.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.all_config_list_item, null);
            viewHolder.icon = (SimpleDraweeView) view.findViewById(R.id.config_icon);
            viewHolder.name = (TextView) view.findViewById(R.id.config_name);
            viewHolder.value = (TextView) view.findViewById(R.id.config_value);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        AllConfigBean allConfigBean = allConfigBeans.get(i);
        // A null entry is skipped, so a recycled row keeps the content of the item it showed
        // before.
        if (allConfigBean != null) {
            viewHolder.icon.setImageURI(allConfigBean.getConfigIcon());
            viewHolder.name.setText(allConfigBean.getConfigName());
            viewHolder.value.setText(allConfigBean.getConfigValue());
        }
        return view;
    }

    class ViewHolder {
        SimpleDraweeView icon;
        TextView name;
        TextView value;
    }
}
