/*
 * Cycles through a list of single-line texts, one child TextView per string. Every three seconds
 * it switches, with the new line sliding up from below as the old one leaves at the top.
 */
package com.telvalin.lease.view.textbanner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 文字轮播: shows one line at a time and scrolls up to the next every few seconds.
 */
public class TextBannerView extends ViewFlipper {

    private static final int INTERVAL = 3000;

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        // Fractions are of the view's own height: 1 is one height below its place and -1 one
        // height above. Each slide takes 500 ms.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setDatas(List<String> datas) {
        // Stopping and clearing first lets a new list replace the old one without leftover views.
        stopFlipping();
        removeAllViews();
        for (String text : datas) {
            TextView textView = new TextView(getContext());
            textView.setText(text);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A single line stays still, and an empty list shows nothing.
        if (datas.size() > 1) {
            startFlipping();
        }
    }
}
