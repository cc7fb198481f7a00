// Small working replacement of kevin.crop's TransformImageView (library not served): an image view moved by a matrix, loading its image from a Uri and reporting through listener a_2.
package com.kevin.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.kevin.crop.util.BitmapLoadUtils;

import java.io.IOException;
import java.io.InputStream;

public class TransformImageView extends ImageView {
    /** Listener: a() image loaded, a(scale) scaled, b(angle) rotated, a(e) load failed. */
    public interface a_2 {
        void a();

        void a(float currentScale);

        void b(float currentAngle);

        void a(Exception e);
    }

    protected final Matrix mCurrentImageMatrix = new Matrix();
    protected a_2 mTransformImageListener;
    protected Bitmap mBitmap;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(a_2 listener) {
        mTransformImageListener = listener;
    }

    /** Loads the image; the listener hears of it once the current call has returned. */
    public void setImageUri(final Uri imageUri) {
        // The image is decoded on the main thread inside this posted Runnable, whereas uCrop
        // decodes it in a background task.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    in = getContext().getContentResolver().openInputStream(imageUri);
                    BitmapFactory.decodeStream(in, null, options);
                    BitmapLoadUtils.a(in);
                    int largest = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) * 2;
                    options.inSampleSize = 1;
                    while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > largest) {
                        options.inSampleSize *= 2;
                    }
                    options.inJustDecodeBounds = false;
                    in = getContext().getContentResolver().openInputStream(imageUri);
                    Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                    if (bitmap == null) {
                        throw new IOException("Can not decode image " + imageUri);
                    }
                    mBitmap = bitmap;
                    setImageBitmap(bitmap);
                    onImageLaidOut();
                    if (mTransformImageListener != null) {
                        mTransformImageListener.a();
                    }
                } catch (Exception e) {
                    if (mTransformImageListener != null) {
                        mTransformImageListener.a(e);
                    }
                } finally {
                    BitmapLoadUtils.a(in);
                }
            }
        });
    }

    /** Called when a new image is shown. */
    protected void onImageLaidOut() {
    }

    protected float getMatrixScale() {
        float[] values = new float[9];
        mCurrentImageMatrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    protected float getMatrixAngle() {
        float[] values = new float[9];
        mCurrentImageMatrix.getValues(values);
        return (float) -Math.toDegrees(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]));
    }

    public void postScale(float deltaScale, float px, float py) {
        if (deltaScale != 0) {
            mCurrentImageMatrix.postScale(deltaScale, deltaScale, px, py);
            setImageMatrix(mCurrentImageMatrix);
            if (mTransformImageListener != null) {
                mTransformImageListener.a(getMatrixScale());
            }
        }
    }

    public void postRotate(float deltaAngle, float px, float py) {
        if (deltaAngle != 0) {
            mCurrentImageMatrix.postRotate(deltaAngle, px, py);
            setImageMatrix(mCurrentImageMatrix);
            if (mTransformImageListener != null) {
                mTransformImageListener.b(getMatrixAngle());
            }
        }
    }

    public void postTranslate(float deltaX, float deltaY) {
        if (deltaX != 0 || deltaY != 0) {
            mCurrentImageMatrix.postTranslate(deltaX, deltaY);
            setImageMatrix(mCurrentImageMatrix);
        }
    }
}
