/*
 * Shows recently used address points, each with a name, an optional address line and an icon that
 * depends on the point type. convert hides the address view when the address is empty and logs
 * each row's point type.
 */
package com.telvalin.lease.telvalin.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.net.bean.PointInfo;

import java.util.List;

public class SearchAddressRecentListAdapter extends BaseQuickAdapter<PointInfo,BaseViewHolder> {

	public SearchAddressRecentListAdapter(int layoutResId, @Nullable List data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, PointInfo item) {
		helper.setText(R.id.name,item.getAlias());
		String address = item.getAddress();
		TextView adress = helper.getView(R.id.adress);
		// Visibility is set in both branches because the view may be recycled from a row that had
		// an address.
		if (TextUtils.isEmpty(address)){
			adress.setVisibility(View.GONE);
		}else {
			adress.setVisibility(View.VISIBLE);
			adress.setText(address);
		}
		int pointType = item.getPointType();
		LogUtils.logError("Hero","pointType ==>"+pointType);
		// Point type 0 gets the release-time icon, and any other value gets the position icon.
		if (pointType == 0) {
			helper.setImageResource(R.id.image, R.mipmap.release_time_icon);
		}else{
			helper.setImageResource(R.id.image, R.mipmap.position_icon);
		}
	}
}
