/*
 * Extends the design-library tab layout with two switches. One is a selection listener that snaps
 * the indicator to the selected tab when sliding is turned off. The other is a drawable that
 * paints the indicator at a fixed pixel width, centred in the bounds the layout gives it.
 */
package com.telvalin.lease.view.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * TabLayout whose selected-tab indicator can have a fixed width, centred under the tab.
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    /** Moves the indicator at once to the selected tab. */
    private final OnTabSelectedListener jumpListener = new OnTabSelectedListener() {
        @Override
        public void onTabSelected(Tab tab) {
            // An offset of 0 places the indicator exactly on the tab, with no slide.
            setScrollPosition(tab.getPosition(), 0f, true);
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }

        @Override
        public void onTabReselected(Tab tab) {
        }
    };

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * true lets the indicator slide to a newly selected tab, false moves it at once.
     */
    public void setNeedSwitchAnimation(boolean needSwitchAnimation) {
        // The listener is removed first, so repeated calls never add it twice; true leaves it
        // removed.
        removeOnTabSelectedListener(jumpListener);
        if (!needSwitchAnimation) {
            addOnTabSelectedListener(jumpListener);
        }
    }

    /**
     * @param width indicator width in px
     */
    public void setSelectedTabIndicatorWidth(int width) {
        setSelectedTabIndicator(new FixedWidthIndicator(width));
    }

    private static class FixedWidthIndicator extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int width;

        FixedWidthIndicator(int width) {
            this.width = width;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float centerX = bounds.exactCenterX();
            // Example: bounds from 100 to 300 and width 40 paint from 180 to 220. A width wider
            // than the bounds spills past them.
            canvas.drawRect(centerX - width / 2f, bounds.top, centerX + width / 2f, bounds.bottom, paint);
        }

        @Override
        public void setTintList(ColorStateList tint) {
            if (tint != null) {
                // Only the list's default colour is used, so the indicator has one colour in every
                // state. Until a tint arrives, the paint keeps its default colour.
                paint.setColor(tint.getDefaultColor());
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
