// Small working replacement of kevin.crop's GestureCropImageView (library not served): pinch to scale, two fingers to turn, drag to move; the image always covers the crop frame, which cropImage() cuts out.
package com.kevin.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class GestureCropImageView extends TransformImageView {
    private final RectF mCropRect = new RectF();
    private final ScaleGestureDetector mScaleDetector;
    private boolean mScaleEnabled = true;
    private boolean mRotateEnabled = true;
    private float mTargetAspectRatio;
    private int mMaxResultImageSizeX;
    private int mMaxResultImageSizeY;
    private float mLastX;
    private float mLastY;
    private float mLastAngle = Float.NaN;
    private OverlayView mOverlayView;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                postScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    void setOverlayView(OverlayView overlayView) {
        mOverlayView = overlayView;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        mScaleEnabled = scaleEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        mRotateEnabled = rotateEnabled;
    }

    /** Width over height of the crop frame; 0 takes the image's own. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        updateCropRect();
    }

    public float getTargetAspectRatio() {
        if (mTargetAspectRatio == 0 && mBitmap != null) {
            return mBitmap.getWidth() / (float) mBitmap.getHeight();
        }
        return mTargetAspectRatio;
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        mMaxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        mMaxResultImageSizeY = maxResultImageSizeY;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCropRect();
        setImageToWrapCropBounds();
    }

    @Override
    protected void onImageLaidOut() {
        mCurrentImageMatrix.reset();
        updateCropRect();
        if (mBitmap != null && !mCropRect.isEmpty()) {
            float scale = Math.max(mCropRect.width() / mBitmap.getWidth(), mCropRect.height() / mBitmap.getHeight());
            mCurrentImageMatrix.postScale(scale, scale);
            mCurrentImageMatrix.postTranslate(mCropRect.centerX() - mBitmap.getWidth() * scale / 2f,
                    mCropRect.centerY() - mBitmap.getHeight() * scale / 2f);
        }
        setImageMatrix(mCurrentImageMatrix);
    }

    /** The crop frame: the largest frame of the target ratio, centred, with a small margin. */
    private void updateCropRect() {
        float ratio = getTargetAspectRatio();
        int margin = Math.round(16 * getResources().getDisplayMetrics().density);
        float width = getWidth() - 2 * margin;
        float height = getHeight() - 2 * margin;
        if (width <= 0 || height <= 0) {
            return;
        }
        if (ratio > 0) {
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        mCropRect.set((getWidth() - width) / 2f, (getHeight() - height) / 2f, (getWidth() + width) / 2f, (getHeight() + height) / 2f);
        if (mOverlayView != null) {
            mOverlayView.setCropRect(mCropRect);
        }
    }

    /** Scales and moves the image so that it covers the whole crop frame. */
    public void setImageToWrapCropBounds() {
        // The image jumps straight into place here, whereas uCrop animates it back to cover the
        // crop frame.
        if (mBitmap == null || mCropRect.isEmpty()) {
            return;
        }
        RectF inImage = cropRectInImage();
        float needed = Math.max(inImage.width() / mBitmap.getWidth(), inImage.height() / mBitmap.getHeight());
        if (needed > 1f) {
            postScale(needed, mCropRect.centerX(), mCropRect.centerY());
            inImage = cropRectInImage();
        }
        float dx = inImage.left < 0 ? -inImage.left : inImage.right > mBitmap.getWidth() ? mBitmap.getWidth() - inImage.right : 0;
        float dy = inImage.top < 0 ? -inImage.top : inImage.bottom > mBitmap.getHeight() ? mBitmap.getHeight() - inImage.bottom : 0;
        float[] shift = {-dx, -dy};
        mCurrentImageMatrix.mapVectors(shift);
        postTranslate(shift[0], shift[1]);
    }

    /** Bounds of the crop frame in image pixels. */
    private RectF cropRectInImage() {
        Matrix inverse = new Matrix();
        mCurrentImageMatrix.invert(inverse);
        RectF rect = new RectF(mCropRect);
        inverse.mapRect(rect);
        return rect;
    }

    /** The part of the image inside the crop frame, at the image's resolution within the maximum size. */
    public Bitmap cropImage() {
        if (mBitmap == null || mCropRect.isEmpty()) {
            return null;
        }
        setImageToWrapCropBounds();
        float scale = getMatrixScale();
        float width = mCropRect.width() / scale;
        float height = mCropRect.height() / scale;
        float shrink = 1f;
        if (mMaxResultImageSizeX > 0 && width > mMaxResultImageSizeX) {
            shrink = mMaxResultImageSizeX / width;
        }
        if (mMaxResultImageSizeY > 0 && height * shrink > mMaxResultImageSizeY) {
            shrink = mMaxResultImageSizeY / height;
        }
        int outWidth = Math.max(1, Math.round(width * shrink));
        int outHeight = Math.max(1, Math.round(height * shrink));
        Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.scale(outWidth / mCropRect.width(), outHeight / mCropRect.height());
        canvas.translate(-mCropRect.left, -mCropRect.top);
        canvas.drawBitmap(mBitmap, mCurrentImageMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        if (mScaleEnabled) {
            mScaleDetector.onTouchEvent(event);
        }
        float x = 0;
        float y = 0;
        int count = event.getPointerCount();
        boolean pointerUp = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP;
        int live = 0;
        for (int i = 0; i < count; i++) {
            if (pointerUp && i == event.getActionIndex()) {
                continue;
            }
            x += event.getX(i);
            y += event.getY(i);
            live++;
        }
        x /= Math.max(1, live);
        y /= Math.max(1, live);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                mLastX = x;
                mLastY = y;
                mLastAngle = Float.NaN;
                break;
            case MotionEvent.ACTION_MOVE:
                postTranslate(x - mLastX, y - mLastY);
                mLastX = x;
                mLastY = y;
                if (mRotateEnabled && count == 2) {
                    float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
                    if (!Float.isNaN(mLastAngle)) {
                        postRotate(angle - mLastAngle, x, y);
                    }
                    mLastAngle = angle;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setImageToWrapCropBounds();
                break;
            default:
                break;
        }
        return true;
    }
}
