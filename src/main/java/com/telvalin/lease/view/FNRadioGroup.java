/*
 * Lays out visible children left to right and starts a new row when the next child would pass the
 * available width. onMeasure and onLayout run the same row walk. The first sizes the group from
 * the widest row and the sum of row heights; the second places each child. Each child takes its
 * measured size plus the margins from setChildMargin, and each row is as tall as its tallest
 * child.
 */
package com.telvalin.lease.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * RadioGroup that places its buttons in rows, wrapping to a new row when one is full.
 */
public class FNRadioGroup extends RadioGroup {

    /**
     * Added around every child in both measure and layout; all are 0 until setChildMargin is
     * called.
     */
    private int marginLeft, marginTop, marginRight, marginBottom;

    public FNRadioGroup(Context context) {
        super(context);
    }

    public FNRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Space kept around each button, in px.
     */
    public void setChildMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        // Needed so the new margins are measured and laid out again.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width nothing wraps, so all children fall in one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0, y = 0, rowHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = marginLeft + child.getMeasuredWidth() + marginRight;
            int h = marginTop + child.getMeasuredHeight() + marginBottom;
            // Example: width 300 and children 120 wide each: x goes 120, then 240, and 360 is past
            // 300, so the third starts row two. The x > 0 test puts a child wider than the row
            // alone on its own row instead of leaving an empty row.
            if (bounded && x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            x += w;
            // The widest row sets the wanted width.
            usedWidth = Math.max(usedWidth, x);
            rowHeight = Math.max(rowHeight, h);
        }
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // Rows are stacked, so the height is every earlier row plus the height of the last one.
        int height = resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The wrap rule must match onMeasure so the rows land where the measured height expects
        // them.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = marginLeft + child.getMeasuredWidth() + marginRight;
            int h = marginTop + child.getMeasuredHeight() + marginBottom;
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            // The child sits inside its margin box, at the top of its row.
            int left = getPaddingLeft() + x + marginLeft;
            int top = getPaddingTop() + y + marginTop;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
