/*
 * Animates a view's layout size and its background's corner radius together. A ValueAnimator runs
 * a fraction from 0 to 1, and each frame applies a linear mix of the start and target values. The
 * end callback runs once the animator ends. MorphingLinearLayout calls animate after setting up
 * the GradientDrawable background.
 */
package com.telvalin.lease.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Morph of a MorphingLinearLayout; also animates the MorphingRelativeLayout.
 */
public class MorphingLinearAnimation {

    public interface MorphingLinearListener {
        void onAnimationEnd();
    }

    /**
     * Animates the view's size and its background's corner radius to the given values; a width
     * or height of 0 keeps the current one.
     */
    static void animate(final View view, final GradientDrawable background, int duration,
                        int width, int height, final float radius, final Runnable onEnd) {
        // The start size is the view's current size, so it reads 0 before the view has been laid
        // out.
        final int fromWidth = view.getWidth();
        final int fromHeight = view.getHeight();
        // A target of 0 or less means keep the current size, so 0 itself can never be reached.
        final int toWidth = width > 0 ? width : fromWidth;
        final int toHeight = height > 0 ? height : fromHeight;
        final float fromRadius = background.getCornerRadius();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // Example: a width from 200 to 80 at a fraction of 0.5 gives 200 + (-120 * 0.5) =
                // 140.
                params.width = (int) (fromWidth + (toWidth - fromWidth) * f);
                params.height = (int) (fromHeight + (toHeight - fromHeight) * f);
                // Setting the params back is what makes the view lay out again at the new size.
                view.setLayoutParams(params);
                // The radius starts from what the drawable has now, so a later morph continues
                // from the radius the last one left.
                background.setCornerRadius(fromRadius + (radius - fromRadius) * f);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs when the animator is cancelled, because cancel is followed by
                // onAnimationEnd. onEnd must not be null.
                onEnd.run();
            }
        });
        animator.start();
    }
}
