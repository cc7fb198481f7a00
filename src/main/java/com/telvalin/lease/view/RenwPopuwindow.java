/*
 * Shows the renew layout, inflated from resources, in a wrap-content popup that closes when its
 * content is tapped or when the user touches outside it.
 */
package com.telvalin.lease.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telvalin.lease.R;

/**
 * 续租提示: tells the user the contract cannot be renewed now; a tap closes it.
 */
public class RenwPopuwindow extends PopupWindow {

    public RenwPopuwindow(Activity activity) {
        super(activity.getLayoutInflater().inflate(R.layout.popwindow_renew, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a background for outside touches to dismiss it, and colour 0 keeps
        // that background fully transparent.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
