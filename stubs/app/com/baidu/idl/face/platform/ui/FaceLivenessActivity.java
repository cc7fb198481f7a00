// Plain stand-in for the Baidu face SDK's liveness screen (not served; no camera or native detector here): without a valid licence nothing is detected, and the detection times out.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.telvalin.lease.R;

import java.util.HashMap;

public class FaceLivenessActivity extends Activity {
    private static final long DETECT_TIMEOUT_MS = 15000;

    protected View mRootView;
    protected boolean mIsCompletion;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDetectTimeout = new Runnable() {
        @Override
        public void run() {
            onLivenessCompletion(FaceStatusEnum.Error_DetectTimeout, "face license refused, no face detected", null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen holds only a close button on black here, whereas the SDK's activity shows the
        // camera preview and detection prompts.
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView close = new ImageView(this);
        close.setId(R.id.liveness_close);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        mRootView = root;
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!FaceSDKManager.getInstance().isLicenseValid()) {
            mHandler.postDelayed(mDetectTimeout, DETECT_TIMEOUT_MS);
        }
    }

    @Override
    protected void onPause() {
        mHandler.removeCallbacks(mDetectTimeout);
        super.onPause();
    }

    /**
     * The SDK calls this with real detection results, but here only the timeout calls it.
     */
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        if (status == FaceStatusEnum.OK) {
            mIsCompletion = true;
        }
    }
}
