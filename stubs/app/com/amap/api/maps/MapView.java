// Stand-in for AMap's MapView: its map renders in native code and can't run here (see README).
// A plain FrameLayout (a light placeholder colour) that holds the AMap stand-in; a drag pans the
// camera and a tap reaches the markers.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private AMap map;
    private float lastX, lastY;
    private boolean moved;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getBackground() == null) setBackgroundColor(0xFFF2EFE9);
    }

    public AMap getMap() {
        if (map == null) map = new AMap(this);
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        getMap();
    }

    public void onResume() {
        getMap().onResume();
    }

    public void onPause() {
        getMap().onPause();
    }

    /**
     * Saves nothing in this stub; AMap's map view stores the map's state in the bundle.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        getMap().onDestroy();
    }

    /**
     * Only one-finger drags and taps are handled here; AMap's map view also zooms on a pinch or a
     * double tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                boolean up = event.getActionMasked() == MotionEvent.ACTION_UP;
                float dx = lastX - event.getX(), dy = lastY - event.getY();
                if (Math.abs(dx) + Math.abs(dy) > 0 || (up && moved)) {
                    moved = true;
                    getMap().drag(dx, dy, up);
                } else if (up) {
                    getMap().tap(event.getX(), event.getY());
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
