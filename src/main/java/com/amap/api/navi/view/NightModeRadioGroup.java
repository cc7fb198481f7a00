/*
 * Extends RadioGroup so the group follows NightMode switches by forwarding the flag to an mo
 * helper built in each constructor.
 */
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.amap.api.col.sln3.mo;

public class NightModeRadioGroup extends RadioGroup implements NightMode {
	private mo<NightModeRadioGroup> attrProcessor;

	public NightModeRadioGroup(Context context) {
		super(context);
		init(context, null);
	}

	public NightModeRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * RadioGroup offers only the context and context-plus-attributes constructors, so there is no
	 * style argument here and 0 is always passed to the helper.
	 */
	private void init(Context context, AttributeSet attrs) {
		attrProcessor = new mo<NightModeRadioGroup>(context, attrs, 0, this);
	}

	@Override
	public void processNightMode(boolean isNight) {
		attrProcessor.a(isNight);
	}
}
