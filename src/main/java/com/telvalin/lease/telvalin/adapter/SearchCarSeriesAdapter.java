/*
 * Lists car series names and colours the one at the selected position differently from the rest.
 * setSelection stores the position and redraws every row, and convert compares each row's layout
 * position with it to choose the text colour.
 */
package com.telvalin.lease.telvalin.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.bean.CarSeriesInfo;

import java.util.List;

public class SearchCarSeriesAdapter extends BaseQuickAdapter<CarSeriesInfo, BaseViewHolder> {

	/**
	 * Defaults to 0, so the first row is highlighted until setSelection is called.
	 */
	private int position;

	public SearchCarSeriesAdapter(int layoutResId, @Nullable List data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, CarSeriesInfo item) {
		helper.setTextColor(R.id.car_series_name, helper.getLayoutPosition() == position ? Color.parseColor("#8470FF") : Color.parseColor("#363636"));
		helper.setText(R.id.car_series_name, item.getCarSeriesName());
	}

	public void setSelection(int position) {
		this.position = position;
		// A full refresh repaints every row, which also clears the highlight on the previously
		// selected row.
		notifyDataSetChanged();
	}
}
