/*
 * LinearLayout whose size and corner radius can be animated. morph replaces the background with a
 * GradientDrawable on first use, keeping the colour of a plain colour background. It then hands
 * the size and radius targets from a MorphingLinearParams to MorphingLinearAnimation.animate. A
 * static flag marks that a morph is running, and the listener is called when it ends.
 */
package com.telvalin.lease.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that morphs its size and corner radius.
 */
public class MorphingLinearLayout extends LinearLayout {

    /**
     * Static: one flag shared by every instance. morph sets it, and the end of a morph clears it.
     */
    public static boolean mAnimationInProgress;

    /**
     * Made on the first morph and reused, so later morphs start from the radius the previous one
     * left.
     */
    private GradientDrawable background;

    public MorphingLinearLayout(Context context) {
        super(context);
    }

    public MorphingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class MorphingLinearParams {
        /**
         * Fields default to 0. An unset width or height keeps the current size, an unset radius
         * animates to 0, and an unset duration runs for 0 ms.
         */
        int duration, cornerRadius, width, height;

        /**
         * Builder use: create(), then chain the setters, then pass the result to morph.
         */
        public static MorphingLinearParams create() {
            return new MorphingLinearParams();
        }

        public MorphingLinearParams duration(int duration) {
            this.duration = duration;
            return this;
        }

        public MorphingLinearParams cornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public MorphingLinearParams width(int width) {
            this.width = width;
            return this;
        }

        public MorphingLinearParams height(int height) {
            this.height = height;
            return this;
        }
    }

    /**
     * The background becomes a rounded shape in the colour it had.
     */
    public void morph(MorphingLinearParams params, final MorphingLinearAnimation.MorphingLinearListener listener) {
        if (background == null) {
            Drawable old = getBackground();
            background = new GradientDrawable();
            // Only a ColorDrawable's colour carries over; any other background becomes a shape
            // with no colour set.
            if (old instanceof ColorDrawable) {
                background.setColor(((ColorDrawable) old).getColor());
            }
            setBackground(background);
        }
        mAnimationInProgress = true;
        MorphingLinearAnimation.animate(this, background, params.duration, params.width, params.height,
                params.cornerRadius, new Runnable() {
                    @Override
                    public void run() {
                        // The flag is cleared before the listener runs, so the listener already
                        // sees it as false.
                        mAnimationInProgress = false;
                        // listener must not be null.
                        listener.onAnimationEnd();
                    }
                });
    }
}
