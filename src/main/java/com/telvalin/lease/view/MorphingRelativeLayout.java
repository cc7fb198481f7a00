/*
 * Morphs the layout through one call: morph gives a private GradientDrawable a two-state colour
 * list, installs it as the background, raises a static busy flag, and hands the drawable with the
 * target size, corner radius and duration to MorphingLinearAnimation.animate. A Runnable passed
 * along with them clears the flag and calls the listener when it is run. MorphingRelativeParams is
 * a fluent holder of those targets, and any field left unset stays 0.
 */
package com.telvalin.lease.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that morphs its size, corner radius and colours.
 */
public class MorphingRelativeLayout extends RelativeLayout {

    /**
     * Static, so one flag is shared by every instance: a morph on any layout sets it and the
     * Runnable of any morph clears it.
     */
    public static boolean mAnimationInProgress;

    private final GradientDrawable background = new GradientDrawable();

    public MorphingRelativeLayout(Context context) {
        super(context);
    }

    public MorphingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class MorphingRelativeParams {
        int duration, cornerRadius, width, height, colorNormal, colorPressed;

        public static MorphingRelativeParams create() {
            return new MorphingRelativeParams();
        }

        public MorphingRelativeParams duration(int duration) {
            this.duration = duration;
            return this;
        }

        public MorphingRelativeParams cornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public MorphingRelativeParams width(int width) {
            this.width = width;
            return this;
        }

        public MorphingRelativeParams height(int height) {
            this.height = height;
            return this;
        }

        public MorphingRelativeParams colorNormal(int colorNormal) {
            this.colorNormal = colorNormal;
            return this;
        }

        public MorphingRelativeParams colorPressed(int colorPressed) {
            this.colorPressed = colorPressed;
            return this;
        }
    }

    public void morph(MorphingRelativeParams params, final MorphingRelativeAnimation.MorphingRelativeListener listener) {
        // State lists match in order, so the pressed entry must come before the empty set, which
        // matches every state; otherwise the pressed colour would never show.
        background.setColor(new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{params.colorPressed, params.colorNormal}));
        setBackground(background);
        mAnimationInProgress = true;
        MorphingLinearAnimation.animate(this, background, params.duration, params.width, params.height,
                params.cornerRadius, new Runnable() {
                    @Override
                    public void run() {
                        mAnimationInProgress = false;
                        // The listener is called without a null check, so callers must pass one.
                        listener.onAnimationEnd();
                    }
                });
    }
}
