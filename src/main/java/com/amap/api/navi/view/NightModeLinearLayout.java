/*
 * Extends LinearLayout so the layout follows NightMode switches. It delegates to an mo helper that
 * each constructor builds from its context, attributes, style and the layout itself, and
 * processNightMode only forwards the flag.
 */
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.amap.api.col.sln3.mo;

public class NightModeLinearLayout extends LinearLayout implements NightMode {
	private mo<NightModeLinearLayout> attrProcessor;

	public NightModeLinearLayout(Context context) {
		super(context);
		init(context, null, 0);
	}

	public NightModeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public NightModeLinearLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	/**
	 * Called after super returns, so the helper receives a view whose superclass constructor has
	 * already completed.
	 */
	private void init(Context context, AttributeSet attrs, int defStyleAttr) {
		attrProcessor = new mo<NightModeLinearLayout>(context, attrs,
				defStyleAttr, this);
	}

	@Override
	public void processNightMode(boolean isNight) {
		attrProcessor.a(isNight);
	}
}
