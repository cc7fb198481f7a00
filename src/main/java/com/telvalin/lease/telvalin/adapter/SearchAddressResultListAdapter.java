/*
 * Lists address suggestions from the AMap search service and highlights the search keyword in each
 * suggestion's name. The keyword is fixed at construction. convert passes a name to getNameText
 * only when the name contains the keyword, and hides the address line when it is empty.
 */
package com.telvalin.lease.telvalin.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvalin.lease.R;

import java.util.List;

public class SearchAddressResultListAdapter extends BaseQuickAdapter<Tip, BaseViewHolder> {


	private String keyWord;

	public SearchAddressResultListAdapter(int layoutResId, @Nullable List data, String keyWord) {
		super(layoutResId, data);
		this.keyWord =keyWord;
	}

	/**
	 * Only the first occurrence is coloured. For the name "North Station" with keyword "Station",
	 * indexOf gives 6 and the span covers indices 6 to 13. convert calls this only when contains
	 * is true, so the index is never -1 here.
	 */
	private CharSequence getNameText(String noteText) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(noteText);
		int index = noteText.indexOf(keyWord);
		int end = index + keyWord.length();
		ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF12043")), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}

	@Override
	protected void convert(BaseViewHolder helper, Tip item) {
		String name = item.getName();
		TextView nameText = helper.getView(R.id.name);
		if (name.contains(keyWord)){
			nameText.setText(getNameText(name));
		}else{
			nameText.setText(name);
		}
		String address = item.getAddress();
		TextView addressText = helper.getView(R.id.adress);
		if (TextUtils.isEmpty(address)){
			addressText.setVisibility(View.GONE);
		}else{
			addressText.setVisibility(View.VISIBLE);
			addressText.setText(address);
		}
	}
}
