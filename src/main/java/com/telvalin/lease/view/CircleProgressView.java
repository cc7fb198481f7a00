/*
 * Draws a circular progress ring: a dark full circle as the track, with a white arc over it that
 * starts at twelve o'clock and sweeps clockwise in proportion to progress over the maximum.
 * setProgress redraws at once and must run on the UI thread, while setProgressNotInUiThread posts
 * the redraw and can run from any thread.
 */
package com.telvalin.lease.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

    private static final String TAG = "CircleProgressBar";
    private String mTxtHint1; // 对外的提示文本
    private String mTxtHint2; // 对外的提示文本
    private int mMaxProgress = 100; // 最大进度
    private int mProgress = 0;        // 当前进度
    private final int mCircleLineStrokeWidth = 8;    // 画圆所在的矩形区域的线条宽度
    private final int mTxtStrokeWidth = 2;    // 中间的文字宽度
    private final RectF mRectF;
    private final Paint mPaint;
    private final Context mContext;

    /**
     * 从布局文件中加载该类的对象时调用
     */
    public CircleProgressView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        mRectF = new RectF();
        mPaint = new Paint();
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    public String getmTxtHint1() {
        return mTxtHint1;
    }

    public String getmTxtHint2() {
        return mTxtHint2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /**
         * 绘制圆环背景
         */
        int width = this.getWidth();
        int height = this.getHeight();
        // The ring is fitted into a square of the smaller side, anchored at the top-left corner.
        if (width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }
        // 设置画笔相关属性
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#FF3A3A3A"));
        canvas.drawColor(Color.TRANSPARENT);
        mPaint.setStrokeWidth(mCircleLineStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        // 位置
        mRectF.left = mCircleLineStrokeWidth / 2; // 左上角x
        mRectF.top = mCircleLineStrokeWidth / 2; // 左上角y
        mRectF.right = width - mCircleLineStrokeWidth / 2; // 右下角x
        mRectF.bottom = height - mCircleLineStrokeWidth / 2; // 右下角y
        // 绘制圆圈，进度条背景
        canvas.drawArc(mRectF, -90, 360, false, mPaint);
        mPaint.setColor(Color.parseColor("#FFFFFFFF"));
        // The sweep is progress over max of a full turn, so 25 of 100 gives 90 degrees, ending at
        // three o'clock.
        canvas.drawArc(mRectF, -90, ((float) mProgress / mMaxProgress) * 360, false, mPaint);

    }

    public void setMaxProgress(int maxProgress) {
        // Only stores the maximum, which takes effect on the next redraw.
        this.mMaxProgress = maxProgress;
    }

    /**
     * 在主线程中更新组件
     */
    public void setProgress(int progress) {
        this.mProgress = progress;
        invalidate();
    }

    /**
     * 非在主线程中更新组件
     */
    public void setProgressNotInUiThread(int progress) {
        this.mProgress = progress;
        this.postInvalidate();
    }

    public void setmTxtHint1(String txtHint1) {
        this.mTxtHint1 = txtHint1;
    }

    public void setmTxtHint2(String txtHint2) {
        this.mTxtHint2 = txtHint2;
    }
}
