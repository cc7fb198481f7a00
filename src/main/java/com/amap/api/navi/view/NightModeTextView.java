/*
 * Extends TextView for NightMode switching through an mq helper that every constructor builds from
 * the view's context, attributes, style and the view itself. Callers can also set a day text color
 * and a night text color by resource id.
 */
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.amap.api.col.sln3.ml;
import com.amap.api.col.sln3.mq;

public class NightModeTextView extends TextView implements NightMode {
	private mq<NightModeTextView> attrProcessor;

	public NightModeTextView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public NightModeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public NightModeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		attrProcessor = new mq<NightModeTextView>(context, attrs, defStyle, this);
	}

	/**
	 * Resolves both ids with ml.a().getColor and gives the day value to the helper's a and the
	 * night value to its b. It then makes the no-argument a call once both are set.
	 */
	public void setDayNightModeTextColor(int dayId, int nightId) {
		attrProcessor.a(ml.a().getColor(dayId));
		attrProcessor.b(ml.a().getColor(nightId));
		attrProcessor.a();
	}

	@Override
	public void processNightMode(boolean isNight) {
		attrProcessor.a(isNight);
	}
}
