/*
 * Passes scrim visibility changes to the base layout and reports them to one listener. It tracks
 * the last reported state, so repeated calls with the same value stay silent.
 */
package com.telvalin.lease.view;

import android.content.Context;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.AttributeSet;

/**
 * CollapsingToolbarLayout that tells a listener when its scrims are shown or hidden.
 */
public class XCollapsingToolbarLayout extends CollapsingToolbarLayout {

    public interface OnScrimsListener {
        void onScrimsStateChange(boolean shown);
    }

    private OnScrimsListener onScrimsListener;
    private boolean scrimsShown;

    public XCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public XCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrimsListener(OnScrimsListener listener) {
        this.onScrimsListener = listener;
    }

    @Override
    public void setScrimsShown(boolean shown, boolean animate) {
        super.setScrimsShown(shown, animate);
        // scrimsShown starts false, so an early call with false reports nothing and the first true
        // is reported. The base call comes first, so the listener runs after the scrims have been
        // told to change.
        if (scrimsShown != shown) {
            scrimsShown = shown;
            if (onScrimsListener != null) {
                onScrimsListener.onScrimsStateChange(shown);
            }
        }
    }
}
