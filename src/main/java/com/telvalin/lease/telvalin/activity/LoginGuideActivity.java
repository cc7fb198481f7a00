/*
 * Shows a launch advertisement with a skip countdown before the main screen. onCreate reads the
 * banner and the countdown length from AdvertManager: the banner image is displayed, and tapping
 * it opens its link in LoginActivePageActivity. The skip button, the back key and the end of the
 * countdown all go to YCKMainActivity instead. Each way out cancels the shared skipTimer first, so
 * its onFinish cannot start the main screen a second time after this page has gone.
 */
package com.telvalin.lease.telvalin.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvalin.lease.R;
import com.telvalin.lease.model.Banner;
import com.telvalin.lease.notification.AdvertManager;
import com.telvalin.lease.view.CircleProgressView;

/**
 * @描述 引导页
 */

public class LoginGuideActivity extends BaseActivity {

    private TextView skipButton;
    private SimpleDraweeView loginGuideBackground;
    private boolean animationIsShow = false;
    private CircleProgressView skipButtonProgress;// 跳过倒计时进度
    private CountDownTimer skipTimer;

    /**
     * Opens the banner link as page type 1 through the webView extra, with the banner id as
     * webValue, the extras LoginActivePageActivity reads.
     */
    private void goLoginActivePag(String guideUrl, int guidekKey) {
        Intent intent = new Intent(LoginGuideActivity.this, LoginActivePageActivity.class);
        intent.putExtra("webView",1);
        intent.putExtra("webViewUrl",guideUrl);
        intent.putExtra("webValue",guidekKey);
        if (skipTimer != null) {
            skipTimer.cancel();
        }

        startActivity(intent);
        finish(); // 只销毁此activity;
    }

    private void goMain() {
        Intent intent = new Intent(LoginGuideActivity.this, YCKMainActivity.class);
        if (skipTimer != null) {
            skipTimer.cancel();
        }
        startActivity(intent);
        finish(); // 只销毁此activity;
    }

    /**
     * Pans the background from 0 to w over 10 s; each pan's end starts the opposite pan, so once
     * begun the image keeps swinging between 0 and w.
     */
    private void toLeftAnimation(final float w) {


        ObjectAnimator left = ObjectAnimator.ofFloat(loginGuideBackground, "translationX", 0.0f, w);

        left.setDuration(10000);
        left.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animationIsShow = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                toRightAnimation(w);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });
        left.start();
    }

    private void toRightAnimation(final float w) {
        ObjectAnimator right = ObjectAnimator.ofFloat(loginGuideBackground, "translationX", w, 0.0f);
        right.setDuration(10000);
        right.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                toLeftAnimation(w);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });
        right.start();
    }

    private void updateSkipProgress(long millisUntilFinished){
        final long finalMillisUntilFinished = millisUntilFinished;
        LoginGuideActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Whole seconds left, truncated and then negated: 4300 ms left gives a progress of
                // -4.
                int timeProgress = (int)(finalMillisUntilFinished / 1000);
                skipButtonProgress.setProgress(-timeProgress);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_guide);

        loginGuideBackground = (SimpleDraweeView) findViewById(R.id.login_guide_bg);

        final Banner config = AdvertManager.getInstance().getConfig();
        if (config != null) {
            // The banner's getTitle value is what is used as the image URI.
            loginGuideBackground.setImageURI(config.getTitle());
            loginGuideBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String guideUrl  = config.getUrl();
                    int guidekKey  = config.getId();
                    // A banner without a URL ignores taps, and the countdown keeps running.
                    if (!TextUtils.isEmpty(guideUrl)) {
                        goLoginActivePag(guideUrl,guidekKey);
                    }
                }
            });
        }


        skipButton = (TextView) findViewById(R.id.skip_button);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMain();
            }
        });

        skipButtonProgress = (CircleProgressView) findViewById(R.id.skip_button_progress);
        // The ring starts at 100; its maximum then becomes the whole number of seconds, for
        // example 5 for 5000 ms, while each tick sets the progress to minus the seconds left.
        skipButtonProgress.setProgress(100);
        long intervalMillis = AdvertManager.getInstance().getIntervalMillis();
        // With no positive interval there is no timer and no ring, so only skip, back or a banner
        // tap leaves this page.
        if (intervalMillis > 0){
            skipButtonProgress.setMaxProgress((int)(intervalMillis / 1000));
            skipButtonProgress.setVisibility(View.VISIBLE);
            skipTimer = new CountDownTimer(intervalMillis,1000){
                @Override
                public void onTick(long millisUntilFinished) {
                    updateSkipProgress(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    skipButtonProgress.setVisibility(View.GONE);
                    goMain();
                }
            }.start();
        } else {
            skipButtonProgress.setVisibility(View.GONE);
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back goes through goMain, which stops the countdown before opening the main
                // screen.
                goMain();
                break;
        }
        return false;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }
}
