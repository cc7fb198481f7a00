/*
 * Draws a vertical wheel of string labels whose value is an index into the label array, clamped by
 * setValue to the current show range. Setting new labels resets that range to the whole array, and
 * setMinAndMaxShowIndex narrows it. A drag shifts every label by the finger's distance without
 * changing the value. On release the distance is rounded to whole rows and the value moves by that
 * many. The listener hears of it only if the value differs.
 */
package com.telvalin.lease.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Wheel picker over displayed values. The value is the index of the picked displayed value; only
 * the indexes from the min to the max show index can be picked. Dragging scrolls the wheel, and
 * the listener hears of each change the user makes.
 */
public class NumberPickerView extends View {

    private static final int SHOWN_COUNT = 5;

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] displayedValues = new String[0];
    private int minValue, maxValue;
    /**
     * maxShowIndex starts at -1, so with no labels setValue clamps to 0, which
     * getContentByCurrValue turns into the empty string.
     */
    private int minShowIndex, maxShowIndex = -1;
    private int value;
    private float downY, dragOffset;
    private OnValueChangeListener onValueChangeListener;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDisplayedValues(String[] values) {
        displayedValues = values;
        minShowIndex = 0;
        maxShowIndex = values.length - 1;
        setValue(value);
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMinAndMaxShowIndex(int minShowIndex, int maxShowIndex) {
        this.minShowIndex = Math.max(0, minShowIndex);
        // If the bounds cross, setValue below ends on minShowIndex, since its outer max wins.
        this.maxShowIndex = Math.min(displayedValues.length - 1, maxShowIndex);
        setValue(value);
    }

    /**
     * Values outside the shown indexes are moved to the nearest shown one.
     */
    public void setValue(int value) {
        this.value = Math.max(minShowIndex, Math.min(maxShowIndex, value));
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public String getContentByCurrValue() {
        return value >= 0 && value < displayedValues.length ? displayedValues[value] : "";
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.onValueChangeListener = listener;
    }

    private float rowHeight() {
        // The view always spans five rows, so a 500 px view has 100 px rows.
        return (float) getHeight() / SHOWN_COUNT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        paint.setTextSize(row * 0.45f);
        float center = getHeight() / 2f;
        for (int i = minShowIndex; i <= maxShowIndex; i++) {
            // Example: with row 100, centre 250, value 3 and dragOffset -30, label 4 sits at 320.
            // That is 70 px off centre, so it is grey; only a label within half a row of the
            // centre is black.
            float y = center + (i - value) * row + dragOffset;
            // Labels more than a row outside the view are skipped, and partly visible ones are
            // still drawn so they scroll in.
            if (y < -row || y > getHeight() + row) {
                continue;
            }
            paint.setColor(Math.abs(y - center) < row / 2 ? Color.BLACK : Color.GRAY);
            canvas.drawText(displayedValues[i], getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Keeps a scrolling parent from taking the drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int oldValue = value;
                // Dragging up gives a negative offset and a larger index: an offset of -160 with
                // 100 px rows rounds to -2, so value 3 becomes 5 before clamping.
                setValue(value - Math.round(dragOffset / rowHeight()));
                dragOffset = 0;
                invalidate();
                // Only changes made by a drag are reported; setValue itself never calls the
                // listener.
                if (value != oldValue && onValueChangeListener != null) {
                    onValueChangeListener.onValueChange(this, oldValue, value);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
