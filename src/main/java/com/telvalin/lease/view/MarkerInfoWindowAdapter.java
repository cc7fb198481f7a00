/*
 * Builds the window shown above a marker when AMap asks for it: a vertical layout with a rounded
 * white background and one black TextView per line. If the marker has a title, only the title is
 * shown. Otherwise the three lines given to the constructor are shown, and empty ones are skipped.
 * getInfoContents returns null.
 */
package com.telvalin.lease.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.telvalin.lease.YCKApplication;

/**
 * Info window above a marker: the marker's title when it has one, otherwise the three given
 * lines (e.g. distance, duration and cost of a car), each shown when not empty.
 */
public class MarkerInfoWindowAdapter implements AMap.InfoWindowAdapter {

    /**
     * The same three lines are used for every marker without a title that this adapter serves.
     */
    private final String[] lines;

    public MarkerInfoWindowAdapter(String first, String second, String third) {
        this.lines = new String[]{first, second, third};
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The views are built on the application context.
        Context context = YCKApplication.getApp();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 8dp in pixels. It is used as the horizontal padding and as the corner radius; half of it
        // is the vertical padding.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(padding);
        layout.setBackground(background);
        // A title takes precedence, and the three lines are then not shown at all.
        if (!TextUtils.isEmpty(marker.getTitle())) {
            addLine(layout, marker.getTitle());
        } else {
            // With no title and all three lines empty, the window is an empty rounded box.
            for (String line : lines) {
                if (!TextUtils.isEmpty(line)) {
                    addLine(layout, line);
                }
            }
        }
        return layout;
    }

    private static void addLine(LinearLayout layout, String text) {
        TextView textView = new TextView(layout.getContext());
        textView.setText(text);
        textView.setTextColor(Color.BLACK);
        layout.addView(textView);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
