// Plain stand-in for overscroll-decor's helper (not served): the scroll view keeps the platform's own over-scroll effect instead of the bounce.
package me.everything.android.ui.overscroll;

import android.view.View;
import android.widget.ScrollView;

public class OverScrollDecoratorHelper {
    public static void setUpOverScroll(ScrollView scrollView) {
        scrollView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
}
