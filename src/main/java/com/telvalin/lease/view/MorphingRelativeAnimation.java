package com.telvalin.lease.view;

/**
 * Morph of a MorphingRelativeLayout; the work is MorphingLinearAnimation.animate.
 */
public class MorphingRelativeAnimation {

    public interface MorphingRelativeListener {
        void onAnimationEnd();
    }
}
