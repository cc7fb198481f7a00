/*
 * Adapts a list of ParkingInfo to rows of the parking_info layout, showing each entry's title,
 * address and distance as formatted by AppUtils.formatDistance. Each row's TextViews are looked up
 * once and kept in a ViewHolder stored as the view's tag, so recycled rows skip findViewById. The
 * adapter keeps the list reference it is given and reads it on every call.
 */
package com.telvalin.lease;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvalin.lease.a.a.ParkingInfo;
import com.telvalin.lease.util.AppUtils;

import java.util.ArrayList;

public class NearParkingAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with its argument, so a null argument leaves the
	 * field null.
	 */
	private ArrayList<ParkingInfo> parkingInfos = new ArrayList<ParkingInfo>();

	public NearParkingAdapter(ArrayList<ParkingInfo> parkingInfos) {
		this.parkingInfos = parkingInfos;
	}

	@Override
	public int getCount() {
		// Guards the null case, so a null list shows as zero rows.
		return parkingInfos == null ? 0 : parkingInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return parkingInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated with a null parent, so the layout parameters on the row layout's root
			// element are not applied.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.parking_info, null);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.parking_title);
			viewHolder.addressView = (TextView) convertView
					.findViewById(R.id.parking_address);
			viewHolder.distanceView = (TextView) convertView
					.findViewById(R.id.distance);

			// Recycled views carry their holder in the tag, which is read back in the else branch.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ParkingInfo parkingInfo = parkingInfos.get(position);
		viewHolder.titleView.setText(parkingInfo.getTitle());
		viewHolder.addressView.setText(parkingInfo.getAddress());
		viewHolder.distanceView.setText(AppUtils.formatDistance(parkingInfo
				.getDistance()));
		return convertView;
	}

	static class ViewHolder {
		public TextView titleView;
		public TextView addressView;
		public TextView distanceView;
	}
}
