/*
 * A ViewPager whose swiping can be switched off. With isCanScroll false, both touch methods return
 * false, so swipes are neither intercepted from children nor handled. Page changes through the
 * one-argument setCurrentItem always jump without animation.
 */
package com.telvalin.lease.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

    /**
     * 是否可以左右滚动
     */

    private boolean isCanScroll = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isCanScroll ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isCanScroll ? super.onTouchEvent(event) : false;
    }

    public void setCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    /**
     * 每次切换时不显示切换效果
     */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    /**
     * The two-argument form keeps the caller's choice, so smooth scrolling is still available
     * through it.
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }
}
