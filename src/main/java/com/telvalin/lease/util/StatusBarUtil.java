/*
 * Sets up an activity's status bar through the window and the decor view's system-UI flags.
 * setTranslucent makes the bar transparent and lets the layout run under it. setLightMode switches
 * to dark icons. Both OR their flags onto the current visibility, so they can be called in either
 * order and both effects stay. The alias methods at the end forward to one of these two, and
 * getStatusBarHeight gives the inset height a layout may need to pad by.
 */
package com.telvalin.lease.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具: a transparent status bar drawn over by the layout, and dark status-bar icons.
 * The screens call the two operations under several names.
 */
public class StatusBarUtil {

    /**
     * 透明状态栏, the layout extends under it.
     */
    public static void setTranslucent(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag adds its own tinted bar; it is cleared so that the transparent
        // colour set below is what shows.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor takes effect only while the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN places content under the status bar. LAYOUT_STABLE keeps the insets
        // the same when bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 状态栏深色图标, for light backgrounds.
     */
    public static void setLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The flag is only ever added here, never cleared.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimension by name; if it is not found, the height is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Each of these forwards to setTranslucent.
     */
    public static void apply(Activity activity) { setTranslucent(activity); }
    public static void setStatusBarTransparent(Activity activity) { setTranslucent(activity); }
    public static void setupStatusBar(Activity activity) { setTranslucent(activity); }
    public static void setTransparent(Activity activity) { setTranslucent(activity); }
    public static void setTransparentStatusBar(Activity activity) { setTranslucent(activity); }
    public static void setTranslucentStatusBar(Activity activity) { setTranslucent(activity); }
    public static void setTranslucentStatus(Activity activity) { setTranslucent(activity); }
    public static void setStatusBar(Activity activity) { setTranslucent(activity); }

    /**
     * Each of these forwards to setLightMode.
     */
    public static void setStatusBarLightMode(Activity activity) { setLightMode(activity); }
    public static void setStatusBarDarkText(Activity activity) { setLightMode(activity); }
    public static void setLightStatusBar(Activity activity) { setLightMode(activity); }
    public static void applyStatusBarTheme(Activity activity) { setLightMode(activity); }
    public static void setStatusBarMode(Activity activity) { setLightMode(activity); }
    public static void initStatusBar(Activity activity) { setLightMode(activity); }
}
