/*
 * Factory methods for view and map-marker animations, plus the bitmap frame lists used by map
 * markers. The view animations are platform AlphaAnimation and TranslateAnimation objects whose
 * offsets are fractions of the animated view's own size. moveMarkerAnimation builds an AMap marker
 * translation with a custom easing curve. Each call returns a new object, so callers can configure
 * or start it without affecting others.
 */
package com.telvalin.lease.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.animation.Animation;
import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;

import java.util.ArrayList;

public class AnimationUtils2 {
    private static final String TAG = AnimationUtils2.class.getSimpleName();

    /**
     * Fades from fully transparent up to curAlpha, not necessarily to 1, over 500 ms;
     * fadeOutAnimation mirrors it.
     */
    public static AlphaAnimation fadeInAnimation(final float curAlpha) {
        AlphaAnimation fadeIn = new AlphaAnimation(0, curAlpha);
        fadeIn.setDuration(500);
        return fadeIn;
    }

    public static AlphaAnimation fadeOutAnimation(final float curAlpha) {
        AlphaAnimation fadeOut = new AlphaAnimation(curAlpha, 0);
        fadeOut.setDuration(500);
        return fadeOut;
    }

    public static TranslateAnimation slideOutToBottom() {
        // Y moves from 0 to 1 times the view's own height, so the view ends just below its
        // original spot; at 300 ms it is shorter than the 500 ms entrances.
        TranslateAnimation ta = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1);
        ta.setDuration(300);
        return ta;
    }

    public static TranslateAnimation slideInFromTop() {
        // Starts one view height above its place (-1) and slides down to 0.
        TranslateAnimation ta = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        ta.setDuration(500);
        return ta;
    }

    public static TranslateAnimation slideInFromBottom() {
        TranslateAnimation ta = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        ta.setDuration(500);
        return ta;
    }

    public static TranslateAnimation slideInFromRight() {
        // Starts one view width to the right and slides left into place.
        TranslateAnimation ta = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        ta.setDuration(500);
        return ta;
    }

    /**
     * 在原有的位置基础上平移
     *
     * @param latlng 需要到达的位置
     */
    public static Animation moveMarkerAnimation(LatLng latlng) {
        Animation transAnim = new com.amap.api.maps.model.animation.TranslateAnimation(latlng);
        transAnim.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // The curve rises and comes back: input 0 gives 0, 0.25 gives 0.375, 0.5 gives
                // 0.5, 0.75 gives about 0.067 and 1 gives 0, so the marker travels half way toward
                // latlng and returns to where it began.
                if (input <= 0.5) {
                    return (float) (0.5 - 2 * (0.5 - input) * (0.5 - input));
                } else
                    return (float) (0.5 - Math.sqrt((input - 0.5f) * (1.5f - input)));
            }
        });
        transAnim.setDuration(500);
        return transAnim;
    }

    public static TranslateAnimation dropDownAnimation() {
        // Y goes from 0 to -1.5 times the view's height, so the view moves upward, decelerating
        // over 800 ms.
        TranslateAnimation dropDownAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1.5f);
        dropDownAnim.setDuration(800);
        dropDownAnim.setInterpolator(new DecelerateInterpolator());
        return dropDownAnim;
    }

    /**
     * 加载动画的帧
     */
    public static ArrayList<BitmapDescriptor> loadingBitmaps() {
        // List order is frame order, loading_1 first through loading_8 last.
        ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
        giflist.add(BitmapDescriptorFactory
                .fromResource(R.mipmap.loading_1));
        giflist.add(BitmapDescriptorFactory
                .fromResource(R.mipmap.loading_2));
        giflist.add(BitmapDescriptorFactory
                .fromResource(R.mipmap.loading_3));
        giflist.add(BitmapDescriptorFactory
                .fromResource(R.mipmap.loading_4));
        giflist.add(BitmapDescriptorFactory
                .fromResource(R.mipmap.loading_5));
        giflist.add(BitmapDescriptorFactory
                .fromResource(R.mipmap.loading_6));
        giflist.add(BitmapDescriptorFactory
                .fromResource(R.mipmap.loading_7));
        giflist.add(BitmapDescriptorFactory
                .fromResource(R.mipmap.loading_8));
        return giflist;
    }

    /**
     * 图钉
     */
    public static ArrayList<BitmapDescriptor> thumbtackBitmaps() {
        ArrayList<BitmapDescriptor> giflist = new ArrayList<>();
        // Decodes through the application's resources, so the application must already be created;
        // the list holds a single frame.
        Bitmap b = BitmapFactory.decodeResource(YCKApplication.getApp().getResources(), R.mipmap.thumbtack_head);
        giflist.add(BitmapDescriptorFactory.fromBitmap(b));
        return giflist;
    }


}
