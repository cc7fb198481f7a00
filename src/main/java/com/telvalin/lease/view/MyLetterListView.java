/*
 * Draws the 27 index labels in equal-height cells down the view and maps a touch's y position to
 * the cell under it. The chosen cell is drawn darker. It is reported to the listener only when the
 * finger moves into a different cell. Lifting or cancelling clears the choice without a report.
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
 * 字母索引条: "#" and A to Z down the side of a list; touching a letter reports it.
 */
public class MyLetterListView extends View {

    public interface OnLetterTouchListener {
        void onLetterChanged(String s);
    }

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterTouchListener onLetterTouchListener;
    /**
     * -1 means no cell is chosen.
     */
    private int chosen = -1;

    public MyLetterListView(Context context) {
        this(context, null);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnLetterTouchListener listener) {
        this.onLetterTouchListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.BLACK : Color.DKGRAY);
            // The baseline puts the text's vertical centre at the cell centre: in a 540 px view
            // each cell is 20 px, so "A" (i 1) centres at 30.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The cast truncates toward zero: at y 35 of 540 px, 35/540*27 = 1.75 gives 1, "A". A y
        // slightly above the top also gives 0, and the range check below drops anything past
        // either end.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != chosen && index >= 0 && index < LETTERS.length) {
                    chosen = index;
                    if (onLetterTouchListener != null) {
                        onLetterTouchListener.onLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                return true;
            default:
                // Any other action, UP and CANCEL included, clears the highlight, and the listener
                // is not told.
                chosen = -1;
                invalidate();
                return true;
        }
    }
}
