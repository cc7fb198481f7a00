/*
 * Lets a holder switch off the list's own touch handling. With canScroll false it neither
 * intercepts nor consumes touches, so they pass up to the parent, such as a PanelLayout, while the
 * list's child views still receive them.
 */
package com.telvalin.lease.view.panel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RecyclerView inside a PanelLayout; while it cannot scroll, touches go to the panel.
 */
public class RecyclerViewLayout extends RecyclerView {

    private boolean canScroll = true;

    public RecyclerViewLayout(Context context) {
        super(context);
    }

    public RecyclerViewLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return canScroll && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return canScroll && super.onTouchEvent(e);
    }
}
