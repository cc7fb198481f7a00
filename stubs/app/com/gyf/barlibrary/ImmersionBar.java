// Small working replacement of ImmersionBar (library not served), under the short method names its callers use: status bar colour, dark icons, content under the bar.
package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity mActivity;
    private boolean darkFont;
    private int statusBarColorRes;
    private boolean fitsSystemWindows;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** Dark status bar icons, for a light bar. */
    public ImmersionBar a(boolean statusBarDarkFont) {
        darkFont = statusBarDarkFont;
        return this;
    }

    /** Status bar colour, a colour resource. */
    public ImmersionBar a(int statusBarColor) {
        statusBarColorRes = statusBarColor;
        return this;
    }

    /** Whether the content keeps clear of the status bar instead of drawing under it. */
    public ImmersionBar b(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    /** Applies the settings to the activity's window. */
    public void a() {
        Window window = mActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (statusBarColorRes != 0) {
            window.setStatusBarColor(ContextCompat.getColor(mActivity, statusBarColorRes));
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
            content.getChildAt(0).requestApplyInsets();
        }
    }
}
