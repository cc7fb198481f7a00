/*
 * Extends FrameLayout so the container can follow NightMode switches. Each constructor hands its
 * context, attributes and style, along with the layout itself, to an mo helper. processNightMode
 * passes the day or night flag straight on to that helper.
 */
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.col.sln3.mo;

public class NightModeFrameLayout extends FrameLayout implements NightMode {
	private mo<NightModeFrameLayout> attrProcessor;

	public NightModeFrameLayout(Context context) {
		super(context);
		// The code-only constructor has no XML attributes, so null and a style of 0 go to the
		// helper.
		init(context, null, 0);
	}

	public NightModeFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public NightModeFrameLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	private void init(Context context, AttributeSet attrs, int defStyleAttr) {
		attrProcessor = new mo<NightModeFrameLayout>(context, attrs,
				defStyleAttr, this);
	}

	@Override
	public void processNightMode(boolean isNight) {
		attrProcessor.a(isNight);
	}
}
