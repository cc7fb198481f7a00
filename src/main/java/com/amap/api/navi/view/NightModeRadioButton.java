/*
 * Extends RadioButton for NightMode switching. Each constructor builds an mq helper from the same
 * context, attributes and style it passed up, plus the button itself, and processNightMode hands
 * the flag to that helper.
 */
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.amap.api.col.sln3.mq;

public class NightModeRadioButton extends RadioButton implements NightMode {
	private mq<NightModeRadioButton> attrProcessor;

	public NightModeRadioButton(Context context) {
		super(context);
		// With no XML, the helper gets null attributes and a style of 0.
		init(context, null, 0);
	}

	public NightModeRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public NightModeRadioButton(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	private void init(Context context, AttributeSet attrs, int defStyleAttr) {
		attrProcessor = new mq<NightModeRadioButton>(context, attrs,
				defStyleAttr, this);
	}

	@Override
	public void processNightMode(boolean isNight) {
		attrProcessor.a(isNight);
	}
}
