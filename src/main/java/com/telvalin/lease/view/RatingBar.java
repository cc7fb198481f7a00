/*
 * Wraps the platform rating bar in whole-star steps and forwards each rating change to an
 * OnStarChangeListener, together with the star count before it.
 */
package com.telvalin.lease.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Star rating of a trip: reports each change with the previous whole number of stars.
 */
public class RatingBar extends android.widget.RatingBar {

    public interface OnStarChangeListener {
        void onStarChanged(float rating, int previousRating);
    }

    private OnStarChangeListener onStarChangeListener;
    private int previousRating;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyle);
        setStepSize(1f);
        setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(android.widget.RatingBar ratingBar, float rating, boolean fromUser) {
                if (onStarChangeListener != null) {
                    onStarChangeListener.onStarChanged(rating, previousRating);
                }
                // This is updated after the listener runs, so a change from 3 to 5 reports (5.0,
                // 3) and then stores 5. fromUser is not checked, so a change from any source is
                // reported.
                previousRating = (int) rating;
            }
        });
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.onStarChangeListener = listener;
    }

    public void setSelectedNumber(int number) {
        setRating(number);
    }

    public void setRatingBarEnabled(boolean enabled) {
        // Indicator mode shows the rating but takes no touch input.
        setIsIndicator(!enabled);
    }
}
