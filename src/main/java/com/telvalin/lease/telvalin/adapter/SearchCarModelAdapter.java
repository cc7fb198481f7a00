/*
 * Shows each car model's full name as a single text row in a list.
 */
package com.telvalin.lease.telvalin.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.net.bean.CarModelBean;

import java.util.List;

public class SearchCarModelAdapter extends BaseQuickAdapter<CarModelBean, BaseViewHolder> {

	public SearchCarModelAdapter(int layoutResId, @Nullable List data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, CarModelBean item) {
		// Only the text is set. Rows carry no selection or click state of their own.
		helper.setText(R.id.car_model_name, item.getFullName());
	}
}
