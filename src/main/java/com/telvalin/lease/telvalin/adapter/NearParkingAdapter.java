/*
 * Shows PriceInfo2 entries in a ListView-style BaseAdapter using parking_info rows. getView reuses
 * a recycled row when one is offered, finding its three TextViews through a ParkingHolder stored
 * in the row's tag, and otherwise inflates a new row and creates that holder.
 */
package com.telvalin.lease.telvalin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.model.PriceInfo2;
import com.telvalin.lease.util.YCKUtils;

import java.util.ArrayList;

public class NearParkingAdapter extends BaseAdapter {
    private ArrayList<PriceInfo2> parkingInfos = new ArrayList<PriceInfo2>();

    public NearParkingAdapter(ArrayList<PriceInfo2> list) {
        this.parkingInfos = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the widget asks for no views.
        return parkingInfos == null ? 0 : parkingInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return parkingInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParkingHolder holder = null;
        // Only newly inflated rows search for their views; recycled rows get the cached holder
        // back from the tag.
        if (convertView == null) {
            holder = new ParkingHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.parking_info, null);
            holder.title = (TextView) convertView.findViewById(R.id.parking_title);
            holder.address = (TextView) convertView.findViewById(R.id.parking_address);
            holder.distance = (TextView) convertView.findViewById(R.id.distance);
            convertView.setTag(holder);
        } else {
            holder = (ParkingHolder) convertView.getTag();
        }

        PriceInfo2 parkInfo = parkingInfos.get(position);
        holder.title.setText(parkInfo.getUnit());
        holder.address.setText(parkInfo.getName());
        // The title shows the unit, the address shows the name, and the distance view shows the
        // unit price passed through YCKUtils.formatDistance.
        holder.distance.setText(YCKUtils.formatDistance(parkInfo.getUnitPrice()));
        return convertView;
    }

    static class ParkingHolder {
        public TextView title;
        public TextView address;
        public TextView distance;
    }
}
