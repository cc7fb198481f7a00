/*
 * Custom-layout toast wrapper that can keep a toast visible longer than a single show. The private
 * constructor inflates the icon-and-text layout, and makeToast is the only way to obtain an
 * instance. showRepeatedly then re-shows the toast on one timer until a second timer cancels
 * everything.
 */
package com.telvalin.lease.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvalin.lease.R;

import java.util.Timer;
import java.util.TimerTask;

public class ToastUtils {
    private Toast toast;

    private ToastUtils(Context context, int resId, CharSequence text, int duration) {
        View layout = LayoutInflater.from(context).inflate(R.layout.eplay_toast, null);
        ImageView iconView = (ImageView)layout.findViewById(R.id.toast_icon);
        iconView.setImageResource(resId);
        TextView textView = (TextView)layout.findViewById(R.id.toast_text);
        textView.setText(text);

        toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(layout);
    }

    @SuppressWarnings("unused")
	public static ToastUtils makeToast(Context context, int resId, CharSequence text, int duration) {
        return new ToastUtils(context, resId, text, duration);
    }

    /**
     * duration here is in seconds and sets how long the repeats go on: with 10 the toast is shown
     * at 0, 3, 6 and 9 s and cancelled at 10 s.
     */
    public void showRepeatedly(int duration) {
        if (toast == null) {
            return;
        }

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3 * 1000);

        // The cancel timer stops the toast, the repeat timer and itself, so both timer threads
        // end.
        final Timer cancelTimer = new Timer();
        cancelTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
                cancelTimer.cancel();
            }
        }, duration * 1000);
    }

    public void setToastGravity(int gravity, int x, int y) {
        if (toast == null) {
            return;
        }
        toast.setGravity(gravity, x, y);
    }
}
