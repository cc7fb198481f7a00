/*
 * Turns two parallel string lists into rows of a title and a description, one row per title. The
 * description list is read at the same position, so it needs at least as many entries as the title
 * list. Every row is reported as disabled, so the list shows the rows without any click or
 * selection response.
 */
package com.telvalin.lease.telvalin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvalin.lease.R;

import java.util.ArrayList;

public class VehicleDurationFeeListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> titleList;
	private ArrayList<String> descList;

	public VehicleDurationFeeListAdapter(Context context, ArrayList<String> titleList, ArrayList<String> descList) {
		this.context = context;
		this.titleList = titleList;
		this.descList = descList;
	}

	@Override
	public int getCount() {
		return titleList.size();
	}

	@Override
	public Object getItem(int position) {
		return titleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VehicleDurationFeeViewHolder viewHolder;
		// The layout is inflated only when there is no view to reuse, and its two TextViews are
		// cached in the view's tag for later calls.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_vehicle_duration_fee_list, null);
			viewHolder = new VehicleDurationFeeViewHolder();
			viewHolder.titleText = convertView.findViewById(R.id.vehicle_duration_fee_title);
			viewHolder.descText = convertView.findViewById(R.id.vehicle_duration_fee_desc);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (VehicleDurationFeeViewHolder) convertView.getTag();
		}
		viewHolder.titleText.setText(titleList.get(position));
		viewHolder.descText.setText(descList.get(position));
		return convertView;
	}

	/**
	 * Returning false for every position disables all rows, so ListView delivers no item clicks
	 * and draws no selection for them.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	private class VehicleDurationFeeViewHolder {

		TextView titleText;
		TextView descText;

	}
}
