// Small working replacement of Android-PickerView's WheelView (library not served): a vertical wheel that is dragged, flung or tapped and settles on one item.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Items are drawn as a flat list of rows, whereas the library's WheelView draws them on a curved,
 * drum-like wheel.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 7;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private ArrayWheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic;
    private boolean centerLabel = true;
    private String label;
    private float lineSpacingMultiplier = 1.6f;
    private int textXOffset;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;
    private int dividerColor = 0xFFD5D5D5;
    /** Scroll position in pixels: item i sits at i * itemHeight. */
    private int scrollPos;
    private int selectedItem = -1;
    private float downY;
    private float lastY;
    private boolean dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        setTextSize(18);
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        scroller.forceFinished(true);
        scrollPos = clampPos(scrollPos);
        selectedItem = getCurrentItem();
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        // The size is scaled as sp, so the user's font scale applies, whereas the library's
        // setTextSize multiplies by the display density only.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        // Values above 4 are kept as they are here, whereas the library limits the multiplier to
        // between 1 and 4.
        lineSpacingMultiplier = Math.max(1.0f, multiplier);
        requestLayout();
        invalidate();
    }

    public void setTextXOffset(int offset) {
        textXOffset = offset;
        invalidate();
    }

    public int getCurrentItem() {
        int count = itemCount();
        if (count == 0) {
            return 0;
        }
        int index = Math.round(scrollPos / (float) itemHeight());
        return cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        int count = itemCount();
        index = count == 0 ? 0 : Math.max(0, Math.min(count - 1, index));
        scrollPos = index * itemHeight();
        selectedItem = index;
        invalidate();
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int itemHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return Math.max(1, (int) ((fm.descent - fm.ascent) * lineSpacingMultiplier));
    }

    private int clampPos(int pos) {
        if (cyclic) {
            return pos;
        }
        return Math.max(0, Math.min(Math.max(0, itemCount() - 1) * itemHeight(), pos));
    }

    private String textAt(int index) {
        Object item = adapter.getItem(index);
        String text = ArrayWheelAdapter.textOf(item);
        return !centerLabel && label != null ? text + label : text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight() + (int) paint.measureText("0000") + Math.abs(textXOffset);
        int height = getPaddingTop() + getPaddingBottom() + itemHeight() * VISIBLE_ITEMS;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f + textXOffset;
        paint.setColor(dividerColor);
        canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, paint);
        canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, paint);
        int count = itemCount();
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2f;
        int first = (int) Math.floor(scrollPos / (float) h) - VISIBLE_ITEMS / 2 - 1;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
            int index = cyclic ? ((i % count) + count) % count : i;
            if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * h - scrollPos;
            boolean center = Math.abs(y - centerY) < h / 2f;
            paint.setColor(center ? textColorCenter : textColorOut);
            String text = textAt(index);
            canvas.drawText(text, centerX, y + baseline, paint);
            if (center && centerLabel && label != null) {
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, centerX + paint.measureText(text) / 2f + 4, y + baseline, paint);
                paint.setTextAlign(Paint.Align.CENTER);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downY = lastY = event.getY();
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    scrollPos = clampPos(scrollPos - (int) (event.getY() - lastY));
                    invalidate();
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (dragging && Math.abs(velocity) > minFlingVelocity) {
                    int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                    int max = cyclic ? Integer.MAX_VALUE / 2 : (itemCount() - 1) * itemHeight();
                    scroller.fling(0, scrollPos, 0, -velocity, 0, 0, min, max);
                    postInvalidateOnAnimation();
                } else if (!dragging && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                    smoothScrollTo(clampPos(Math.round(scrollPos / (float) itemHeight()) * itemHeight() + rows * itemHeight()));
                } else {
                    settle();
                }
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    private void smoothScrollTo(int target) {
        scroller.startScroll(0, scrollPos, 0, target - scrollPos, 250);
        postInvalidateOnAnimation();
    }

    /** Snaps to the nearest item, or reports the item once it is reached. */
    private void settle() {
        int h = itemHeight();
        int target = clampPos(Math.round(scrollPos / (float) h) * h);
        if (target != scrollPos) {
            smoothScrollTo(target);
            return;
        }
        int current = getCurrentItem();
        if (current != selectedItem) {
            selectedItem = current;
            if (listener != null) {
                listener.onItemSelected(current);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollPos = clampPos(scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (!dragging && itemCount() > 0) {
            settle();
        }
    }
}
