/*
 * Supplies one ImageView page per drawable resource id in an array, optionally as an endless
 * sequence. Looping starts off and is switched with the chainable setter. When it is on, getCount
 * reports Integer.MAX_VALUE and getPosition folds each requested position back onto the real array
 * by modulo, so the same few images repeat as the user keeps scrolling.
 */
package com.telvalin.lease.telvalin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telvalin.lease.R;

public class TopViewPagerAdapter extends BaseAdapter {
	private Context context;
	private int[] topPageResources;
	// 数据真实数量
	private int size;
	// 是否无限循环
	private boolean isInfiniteLoop;

	public TopViewPagerAdapter(Context context, int[] topPageResources) {
		this.context = context;
		this.topPageResources = topPageResources;
		if (topPageResources != null) {
			size = topPageResources.length;
		}
		isInfiniteLoop = false;
	}

	/**
	 * 真实在集合的位置
	 */
	private int getPosition(int position) {
		// With looping on and three images, position 7 maps to 7 % 3 = 1, the second image; with
		// looping off the position is used as is.
		return isInfiniteLoop ? position % size : position;
	}

	@Override
	public int getCount() {
		return isInfiniteLoop ? Integer.MAX_VALUE : topPageResources.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopViewPagerViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new TopViewPagerViewHolder();
			convertView = View.inflate(context, R.layout.top_view_pager_adapter, null);
			viewHolder.image = convertView.findViewById(R.id.top_view_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TopViewPagerViewHolder) convertView.getTag();
		}
		// The image is set on every call, not only when the row is inflated, because a recycled
		// view still shows the image of the position it last displayed.
		viewHolder.image.setImageResource(topPageResources[getPosition(position)]);
		return convertView;
	}

	private class TopViewPagerViewHolder {
		ImageView image;
	}

	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	public TopViewPagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

}
