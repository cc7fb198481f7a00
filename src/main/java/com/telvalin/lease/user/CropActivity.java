/*
 * Lets the user crop an image with the kevin.crop views and returns the result to the caller.
 * onCreate builds the layout and configures the gesture crop view. It reads the input URI, output
 * URI and optional max size from the launching intent. The image listener fades the crop view in,
 * and the save button crops, writes a JPEG to the output URI and finishes. Outcomes go through
 * setResult: RESULT_OK with the output URI and aspect ratio, or result code 96 with the throwable
 * under "com.kevin.crop.Error".
 */
package com.telvalin.lease.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.kevin.crop.util.BitmapLoadUtils;
import com.kevin.crop.view.GestureCropImageView;
import com.kevin.crop.view.OverlayView;
import com.kevin.crop.view.TransformImageView;
import com.kevin.crop.view.UCropView;
import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.activity.BaseActivity;

import java.io.File;
import java.io.OutputStream;

public class CropActivity extends BaseActivity {

    /**
     * Folder under external storage that cropAndSaveImage creates before writing; the cropped
     * bitmap itself is written to mOutputUri, not into this folder.
     */
    private static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/.takeImage/";
    UCropView mUCropView;
    GestureCropImageView mGestureCropImageView;
    OverlayView mOverlayView;
    TextView actionTitle;
    FloatingActionButton mSaveFab;
    private View actionBack;

    /**
     * Destination taken from the intent in setImageData and reused by cropAndSaveImage and the
     * success result.
     */
    private Uri mOutputUri;
    /**
     * Listener attached to the crop image view in initLayout; only the no-argument a() and
     * a(Exception) do anything here.
     */
    private TransformImageView.a_2 mImageListener = new TransformImageView.a_2() {
        @Override
        public void a() {
            // Fades the crop view in; onAnimationStart makes it visible and wraps the image to the
            // crop bounds in the same step, so it appears already fitted.
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.crop_fade_in);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mUCropView.setVisibility(View.VISIBLE);
                    mGestureCropImageView.setImageToWrapCropBounds();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            mUCropView.startAnimation(animation);

        }

        @Override
        public void b(float currentAngle) {
        }

        @Override
        public void a(float currentScale) {
        }

        @Override
        public void a(Exception e) {
            // Reports the exception as result code 96 and closes the screen.
            setResultException(e);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        initLayout();
    }

    /**
     * Crops the current view, compresses the bitmap as JPEG at quality 85 into a stream opened on
     * mOutputUri, recycles it and returns RESULT_OK. If cropImage returns null, only the error
     * result is set and the activity stays open. Any exception sets the error result and finishes.
     * The stream, opened or still null, is handed to BitmapLoadUtils.a in finally.
     */
    private void cropAndSaveImage() {
        OutputStream outputStream = null;
        try {
            Bitmap croppedBitmap = mGestureCropImageView.cropImage();
            if (croppedBitmap != null) {
                File savePath = new File(ROOT_PATH);
                if (!savePath.exists()) {
                    savePath.mkdirs();
                }
                outputStream = getContentResolver().openOutputStream(mOutputUri);
                croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
                // The bitmap is recycled right after compression, so nothing below may touch its
                // pixels.
                croppedBitmap.recycle();
                setResultUri(mOutputUri, mGestureCropImageView.getTargetAspectRatio());
                finish();
            } else {
                setResultException(new NullPointerException("CropImageView.cropImage() returned null."));
            }
        } catch (Exception e) {
            setResultException(e);
            finish();
        } finally {
            BitmapLoadUtils.a(outputStream);
        }
    }

    /**
     * Enables scale and rotate gestures, shows the crop frame without grid or oval mask, dims the
     * outside with translucent black, then loads the image and options from the intent.
     */
    private void initCropView() {
        mGestureCropImageView.setScaleEnabled(true);
        mGestureCropImageView.setRotateEnabled(true);
        mOverlayView.setDimmedColor(Color.parseColor("#AA000000"));
        mOverlayView.setOvalDimmedLayer(false);
        mOverlayView.setShowCropFrame(true);
        mOverlayView.setShowCropGrid(false);
        setImageData(getIntent());
    }

    /**
     * Views are bound before initCropView runs, because that method and setImageData use the crop
     * and overlay views.
     */
    private void initLayout() {

        actionBack = findViewById(R.id.action_back);
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        actionTitle = findViewById(R.id.action_title);
        actionTitle.setText(R.string.crop_activity_title);

        mUCropView = findViewById(R.id.weixin_act_ucrop);
        mGestureCropImageView = mUCropView.getCropImageView();
        mOverlayView = mUCropView.getOverlayView();
        mSaveFab = findViewById(R.id.crop_act_save_fab);

        initCropView();

        mSaveFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndSaveImage();
            }
        });

        //set results'receiver
        mGestureCropImageView.setTransformImageListener(mImageListener);
    }

    /**
     * Reads both URIs. If either is missing, or loading the input throws, the error result is set
     * and finish is called. Execution still continues to the option checks below, because finish
     * does not return from this method.
     */
    private void setImageData(Intent intent) {
        Uri inputUri = intent.getParcelableExtra("com.kevin.crop.InputUri");
        mOutputUri = intent.getParcelableExtra("com.kevin.crop.OutputUri");
        if (inputUri != null && mOutputUri != null) {
            try {
                mGestureCropImageView.setImageUri(inputUri);
            } catch (Exception e) {
                setResultException(e);
                finish();
            }
        } else {
            setResultException(new NullPointerException("Both input and output Uri must be specified"));
            finish();
        }

        //CropAspect change
        boolean isAspect = intent.getBooleanExtra("com.kevin.crop.AspectRatioSet", false);
        if (isAspect) {
            float aspectRatioX = intent.getFloatExtra("com.kevin.crop.AspectRatioX", 0);
            float aspectRatioY = intent.getFloatExtra("com.kevin.crop.AspectRatioY", 0);
            mGestureCropImageView.setTargetAspectRatio(aspectRatioX > 0 && aspectRatioY > 0 ? aspectRatioX / aspectRatioY : 0);
        }

        //CropMaxSize change
        boolean isMaxSave = intent.getBooleanExtra("com.kevin.crop.MaxSizeSet", false);
        // The max size applies only when the flag is set and both values are positive; for
        // example, 800 and 600 are passed to the crop view, while 0 in either leaves its defaults
        // and just logs.
        if (isMaxSave) {
            int maxSizeX = intent.getIntExtra("com.kevin.crop.MaxSizeX", 0);
            int maxSizeY = intent.getIntExtra("com.kevin.crop.MaxSizeY", 0);

            if (maxSizeX > 0 && maxSizeY > 0) {
                mGestureCropImageView.setMaxResultImageSizeX(maxSizeX);
                mGestureCropImageView.setMaxResultImageSizeY(maxSizeY);
            } else {
                Log.d("CropActivity", "EXTRA_MAX_SIZE_X and EXTRA_MAX_SIZE_Y must be greater than 0");
            }
        }

    }

    /**
     * Error result: code 96 with the throwable stored under "com.kevin.crop.Error".
     */
    private void setResultException(Throwable throwable) {
        setResult(96, new Intent().putExtra("com.kevin.crop.Error", throwable));
    }

    /**
     * Success result: RESULT_OK with the output URI and the crop view's target aspect ratio at
     * save time.
     */
    private void setResultUri(Uri uri, float cropAspectRatio) {
        setResult(RESULT_OK,
                new Intent()
                        .putExtra("com.kevin.crop.OutputUri", uri)
                        .putExtra("com.kevin.crop.CropAspectRatio", cropAspectRatio));
    }
}
