/*
 * Listener for a show animation on a TextView. When the animation starts it sets
 * YCKUtils.animating and makes the view visible. When it ends it waits two seconds, then runs
 * hideViewAnimated, whose slide-out and slide-in finish the cycle and clear the flag.
 */
package com.telvalin.lease.util;

import android.animation.Animator;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

final class ShowThenHideListener implements Animator.AnimatorListener {
	
    final TextView view;
    
    ShowThenHideListener(TextView view) {
        this.view = view;
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {
        
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
        // 显示2秒后再收起
        new CountDownTimer(2000, 1000) {
            
            // The one-second tick does nothing; only onFinish acts.
            @Override
            public void onTick(long millisUntilFinished) {
                
            }
            
            @Override
            public void onFinish() {
                YCKUtils.hideViewAnimated(view);
                
            }
        }.start();
    }
    
    @Override
    public void onAnimationRepeat(Animator animation) {
        
    }
    
    @Override
    public void onAnimationStart(Animator animation) {
        YCKUtils.animating = true;
        view.setVisibility(View.VISIBLE);
    }
}
