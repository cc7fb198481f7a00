/*
 * Screen size and dp-to-pixel helpers built on the display metrics of a given context.
 */
package com.telvalin.lease.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

public class DisplayUtils {

	/**
	 * 获取屏幕宽
	 */
	public static int getScreenWidth(Context context){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// Fills a fresh DisplayMetrics from the window service's default display; the height
		// method below reads the same metrics.
		return dm.widthPixels;
	}
	
	/**
	 * 获取屏幕高
	 */
	public static int getScreenHeight(Context context){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
	
	/**
	 * dp转px
	 */
	public static int dpToPx(Context context, int dp) {
		// The cast truncates: at density 1.5, 10 dp gives 15 px, but at 2.625 it gives 26.25 and
		// returns 26.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}
}
