/*
 * Drop-down panel shown and hidden through its own visibility.
 */
package com.telvalin.lease.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Panel that drops down over the screen: open shows it, close hides it.
 */
public class DropDownMenuView extends FrameLayout {

    public DropDownMenuView(Context context) {
        super(context);
    }

    public DropDownMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropDownMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void open() {
        setVisibility(VISIBLE);
    }

    public void close() {
        // GONE, unlike INVISIBLE, also frees the panel's space in the layout.
        setVisibility(GONE);
    }

    /**
     * Any visibility other than VISIBLE, including INVISIBLE set elsewhere, counts as closed.
     */
    public boolean isOpen() {
        return getVisibility() == VISIBLE;
    }
}
