/*
 * Draws a horizontal track with two round thumbs and handles touch to move them. A value maps to
 * an x position with toX, and a touch x maps back with toValue. onTouchEvent picks the nearer
 * thumb on ACTION_DOWN, moves it on each move, redraws, and calls the listener. start never goes
 * above end.
 */
package com.telvalin.lease.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telvalin.lease.R;

/**
 * Range slider with two thumbs over MIN_VALUE to MAX_VALUE; reports the range while a thumb moves.
 */
public class DoubleSlideSeekBar extends View {

    public static final float MIN_VALUE = 0f;
    /**
     * Inclusive range of the values; toValue clamps every touch to it.
     */
    public static final float MAX_VALUE = 25f;

    public interface OnRangeListener {
        void onRange(float start, float end);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 10dp in pixels; it sets the thumb size, the track inset, the stroke width and the preferred
     * height.
     */
    private final float thumbRadius;
    private float start = MIN_VALUE;
    private float end = MAX_VALUE;
    /**
     * Which thumb the current gesture moves. It is chosen on ACTION_DOWN and kept through the
     * moves.
     */
    private boolean draggingStart;
    private OnRangeListener onRangeListener;

    public DoubleSlideSeekBar(Context context) {
        this(context, null);
    }

    public DoubleSlideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
    }

    public void setOnRangeListener(OnRangeListener listener) {
        this.onRangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the given width; for height it asks for three thumb radii, limited by the spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (thumbRadius * 3), heightMeasureSpec));
    }

    /**
     * The track is inset by padding plus one radius, so a thumb at either end is drawn whole.
     * Example: width 300, no padding, radius 20: left is 20, track width 260, and value 12.5 maps
     * to 20 + 130 = 150.
     */
    private float toX(float value) {
        float left = getPaddingLeft() + thumbRadius;
        float width = getWidth() - getPaddingRight() - thumbRadius - left;
        return left + width * (value - MIN_VALUE) / (MAX_VALUE - MIN_VALUE);
    }

    private float toValue(float x) {
        float left = getPaddingLeft() + thumbRadius;
        float width = getWidth() - getPaddingRight() - thumbRadius - left;
        // This is the inverse of toX. With the numbers above, x 10 gives a negative value, which
        // is clamped to 0.
        float value = MIN_VALUE + (x - left) / width * (MAX_VALUE - MIN_VALUE);
        return Math.max(MIN_VALUE, Math.min(MAX_VALUE, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.LTGRAY);
        // The full track is drawn in grey first, then the selected range and both thumbs over it
        // in the main colour.
        canvas.drawLine(toX(MIN_VALUE), y, toX(MAX_VALUE), y, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.main_color));
        canvas.drawLine(toX(start), y, toX(end), y, paint);
        canvas.drawCircle(toX(start), y, thumbRadius, paint);
        canvas.drawCircle(toX(end), y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = toValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb wins, and a tie goes to end. If both thumbs sit on one value, a
                // touch left of them takes start, so the pair can be pulled apart in either
                // direction.
                draggingStart = Math.abs(value - start) < Math.abs(value - end)
                        || (value < start && start == end);
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the touched thumb jumps to the finger
            case MotionEvent.ACTION_MOVE:
                if (draggingStart) {
                    // Clamping against the other thumb stops the thumbs from crossing.
                    start = Math.min(value, end);
                } else {
                    end = Math.max(value, start);
                }
                invalidate();
                if (onRangeListener != null) {
                    // Called on the down and on every move, not only on release.
                    onRangeListener.onRange(start, end);
                }
                return true;
            default:
                // Up, cancel and other actions go to View's handling.
                return super.onTouchEvent(event);
        }
    }
}
