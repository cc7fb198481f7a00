/*
 * Draws the progress as a filled rounded rectangle from the left edge over whatever background
 * drawable is set. Its width is a share of the view width.
 */
package com.telvalin.lease.view.roundcornerprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress bar, 0 to 100, drawn as a round-cornered bar over its background drawable.
 */
public class RoundCornerProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public RoundCornerProgressBar(Context context) {
        super(context);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressBackgroundDrawable(Drawable drawable) {
        setBackground(drawable);
    }

    public void setProgressColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setProgress(int progress) {
        // Progress is clamped to 0..100, and each change redraws.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        // Width grows linearly: at 300 px wide and progress 40 the bar ends at 120. A radius of
        // half the height rounds both ends, and at 0 the rectangle has no width.
        rect.set(0, 0, getWidth() * progress / 100f, getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
