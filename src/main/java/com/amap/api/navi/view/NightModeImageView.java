/*
 * Extends ImageView for NightMode switching through an mp helper that every constructor builds
 * from the view's context, attributes, style and the view itself. Besides forwarding the night
 * flag, the view lets callers supply a day image and a night image by resource id.
 */
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.amap.api.col.sln3.ml;
import com.amap.api.col.sln3.mp;

public class NightModeImageView extends ImageView implements NightMode {
	private mp<NightModeImageView> attrProcessor;

	public NightModeImageView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public NightModeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public NightModeImageView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	private void init(Context context, AttributeSet attrs, int defStyleAttr) {
		attrProcessor = new mp<NightModeImageView>(context, attrs,
				defStyleAttr, this);
	}

	/**
	 * Resolves both ids through ml.a().getDrawable and passes the day result to the helper's a and
	 * the night result to its b. Only after both are set does it make the no-argument a call.
	 */
	public void setDayNightModeImageResource(int dayId, int nightId) {
		attrProcessor.a(ml.a().getDrawable(dayId));
		attrProcessor.b(ml.a().getDrawable(nightId));
		attrProcessor.a();
	}

	@Override
	public void processNightMode(boolean isNight) {
		attrProcessor.a(isNight);
	}
}
