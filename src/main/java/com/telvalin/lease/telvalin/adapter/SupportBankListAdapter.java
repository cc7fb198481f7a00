/*
 * Shows each bank name string as one text row in a list of supported banks.
 */
package com.telvalin.lease.telvalin.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvalin.lease.R;

import java.util.List;

public class SupportBankListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

	public SupportBankListAdapter(int layoutResId, @Nullable List<String> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, String item) {
		helper.setText(R.id.bank_name, item);
	}
}
