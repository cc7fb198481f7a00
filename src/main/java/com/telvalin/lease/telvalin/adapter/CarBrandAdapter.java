/*
 * Backs a ListView of CarBrandBean entries with rows holding a catalog label, a logo, a brand name
 * and a radio button, and remembers one selected position. setSelectedIndex sets the selection and
 * asks the list to redraw, and getSelectedCarBrand reads it back. The list given to the
 * constructor is used by reference.
 */
package com.telvalin.lease.telvalin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.net.bean.CarBrandBean;

import java.util.ArrayList;

public class CarBrandAdapter extends BaseAdapter {
    private Context mContext = null;
    private ArrayList<CarBrandBean> list = null;
    /**
     * -1 stands for no selection, and getSelectedCarBrand returns null for it.
     */
    private int selectedIndex = -1;

    public CarBrandAdapter(Context mContext, ArrayList<CarBrandBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.car_brand_screen_item, null);
            viewHolder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_select_car_brand);
            // Making the radio button non-clickable keeps it from consuming a tap, so the tap
            // reaches the list row instead.
            viewHolder.radioButton.setClickable(false);
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.car_brand_logo);
            viewHolder.brandName = (TextView) convertView.findViewById(R.id.car_brand_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CarBrandBean carBrand = list.get(position);

        return convertView;

    }

    public int getPositionForSection(String sectionIndex) {
        for (int i = 0; i < getCount(); i++) {
        }
        return -1;
    }


    private class ViewHolder {
        TextView catalog;
        ImageView logo;
        TextView brandName;
        RadioButton radioButton;
    }
    public void setSelectedIndex(int index) {
        if (selectedIndex >= 0 && selectedIndex != index) {
        }
        selectedIndex = index;
        // notifyDataSetChanged makes the list call getView again for the visible rows.
        notifyDataSetChanged();
    }

    public CarBrandBean getSelectedCarBrand() {
        // Any non-negative index is looked up directly in the list, so an index past its end
        // throws IndexOutOfBoundsException.
        if (selectedIndex >= 0) {
            return list.get(selectedIndex);
        } else
            return null;

    }
}
