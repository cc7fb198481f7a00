/*
 * Factory for 250 ms view animators: a fade from transparent to opaque, and a vertical slide from
 * yOffset pixels back to the view's resting position; callers start them.
 */
package com.telvalin.lease.telvalin.popwindow;

import android.animation.ObjectAnimator;
import android.view.View;

public class ViewAnimations {

    private static int defaultOffset = 80;

    public static ObjectAnimator fadeIn(View view) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        fadeIn.setDuration(250);

        return fadeIn;
    }

    public static ObjectAnimator slideIn(View view, int yOffset) {
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(view, "translationY", yOffset, 0f);
        slideIn.setDuration(250);

        return slideIn;
    }
}
