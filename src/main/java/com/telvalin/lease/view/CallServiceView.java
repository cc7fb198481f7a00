/*
 * Shows a service-call tab that slides mostly off to the side and back. A tap while it is slid out
 * (isClose true) slides it back in, and open schedules the slide-out again after three seconds. A
 * tap while it is shown opens a confirmation dialog, and the positive button calls callService on
 * the activity given through setPermissionActivity. shake wiggles the icon and then slides the
 * view out.
 */
package com.telvalin.lease.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.activity.BaseActivity;

public class CallServiceView extends LinearLayout {

    private View callIcon;
    private BaseActivity mPermissionActivity;
    private boolean isClose = false;

    public CallServiceView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public CallServiceView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }

    public CallServiceView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The layout is inflated without a parent and then added, so its root's layout_ attributes are
     * not applied by inflate. The click listener sits on this container, not on the icon.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_call_order, null);
        callIcon = view.findViewById(R.id.call_icon);
        addView(view);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClose) {
                    open();
                } else {
                    showSendCarHomeDialog();
                }
            }
        });
    }

    private void showSendCarHomeDialog() {
        AlertDialog dialog =
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.main_send_car_home_dialog_title)
                        .setMessage(R.string.main_send_car_home_dialog_message)
                        .setPositiveButton(R.string.main_send_car_home_dialog_ok_btn,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // If setPermissionActivity was never called, confirming
                                        // only dismisses the dialog.
                                        if (mPermissionActivity != null) {
                                            mPermissionActivity.callService();
                                        }
                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton(R.string.main_send_car_home_dialog_cancel_btn,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create();
        dialog.show();
    }

    public void close() {
        isClose = true;
        // Shifts right by 62% of the measured width, so a 200 px wide view ends at translationX
        // 124. Before the first measure the width is 0 and the view does not move.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", 0, getMeasuredWidth() * 0.62f);
        animator.setDuration(200);
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void open() {
        isClose = false;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", getMeasuredWidth() * 0.62f, 0);
        animator.setDuration(200);
        animator.start();

        // Each call posts its own delayed close on a Handler bound to the calling thread's looper,
        // so the view slides out 3000 ms later even if it was tapped in between. That thread must
        // have a looper.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                close();
            }
        }, 3000);
    }

    public void setPermissionActivity(BaseActivity activity) {
        mPermissionActivity = activity;
    }

    /**
     * 控件自动摇晃
     */
    public void shake() {
        // The icon swings between -10 and 10 degrees. With 10 repeats the animation plays 11 times
        // at 100 ms each, about 1.1 s, before onAnimationEnd slides the view out.
        ObjectAnimator animator = ObjectAnimator.ofFloat(callIcon, "rotation", -10, 10);
        animator.setDuration(100);
        animator.setRepeatCount(10);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LogUtils.logVerbose(" shake() end");
                close();
            }
        });
        animator.start();
    }
}
