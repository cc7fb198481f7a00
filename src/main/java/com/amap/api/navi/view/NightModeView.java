/*
 * Extends the plain View so it follows NightMode switches. It delegates to an mo helper that each
 * constructor builds from its context, attributes, style and the view itself.
 */
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.col.sln3.mo;

public class NightModeView extends View implements NightMode {
	private mo<NightModeView> attrProcessor;

	public NightModeView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public NightModeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public NightModeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		attrProcessor = new mo<NightModeView>(context, attrs, defStyle, this);
	}

	@Override
	public void processNightMode(boolean isNight) {
		// Only forwards the flag, so whatever differs between day and night is left entirely to
		// the helper.
		attrProcessor.a(isNight);
	}
}
