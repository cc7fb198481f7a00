/*
 * Shows map search tips one per ListView row, with the searched word coloured in the tip name and
 * the address below it. The constructor keeps the tips and the word. getView reuses a recycled row
 * through the ItemHolder kept in its tag, and it calls getNameText for the highlight only when the
 * name contains the word.
 */
package com.telvalin.lease.search;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.telvalin.lease.R;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater layoutInflater;
	private List<Tip> mListTips;
	private String mWord;
	public SearchResultAdapter(Context context, List<Tip> listTips, String word) {
		mContext = context;
		mListTips = listTips;
		mWord = word;
		layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Colours the first occurrence of mWord. For "Central Park Station" and "Park" the span runs
	 * from index 8 to 12. The name must contain the word, because an index of -1 would make
	 * setSpan throw.
	 */
	private CharSequence getNameText(String name) {
		SpannableStringBuilder ssbName = new SpannableStringBuilder(name);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFF12043"));
		int startIndex = name.indexOf(mWord);
		int endindex = startIndex + mWord.length();
		ssbName.setSpan(foregroundColorSpan, startIndex, endindex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssbName;
	}

	@Override
	public int getCount() {
		// A null tip list gives an empty list view rather than an error.
		return mListTips != null ? mListTips.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		return mListTips != null ? mListTips.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Row views cached in the row's tag so a recycled row needs no findViewById calls.
	 */
	class  ItemHolder {
		TextView nameText;
		TextView addressText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ItemHolder holder;
		try
		{
			if (view != null)
				holder = (ItemHolder) view.getTag();
			else
			{
				holder = new ItemHolder();
				
				view = layoutInflater.inflate(R.layout.search_result_item, null);
				holder.nameText = (TextView) view.findViewById(R.id.name);
				holder.addressText = (TextView) view.findViewById(R.id.adress);
				view.setTag(holder);
			}
			
			if (mListTips != null) {
				String tipName = mListTips.get(position).getName();
				// The contains check guards getNameText, which needs the word to be present.
				if (tipName.contains(mWord)) {
					holder.nameText.setText(getNameText(tipName));
				} else {
					holder.nameText.setText(tipName);
				}
				String adress = mListTips.get(position).getAddress();
				// Visibility is set both ways because a recycled row may still have the address
				// view hidden by an earlier tip.
				if (TextUtils.isEmpty(adress)) {
					holder.addressText.setVisibility(View.GONE);
				} else {
					holder.addressText.setVisibility(View.VISIBLE);
					holder.addressText.setText(adress);
				}
			}
		} catch (Throwable e)
		{
			// the row is returned as far as it was filled
		}
		return view;
	}
	
}
