/*
 * Extends CheckBox so it can follow NightMode switches by delegating to an mq helper. Every
 * constructor builds that helper from the same context, attributes and style it gave the
 * superclass, plus the box itself. processNightMode only forwards the flag to the helper.
 */
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.amap.api.col.sln3.mq;

public class NightModeCheckBox extends CheckBox implements NightMode {
    /**
     * Assigned by init on every constructor path, so it is set before any caller can reach
     * processNightMode.
     */
    private mq<NightModeCheckBox> attrProcessor;

    public NightModeCheckBox(Context context) {
        super(context);
        init(context, null, 0);
    }

    public NightModeCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public NightModeCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        attrProcessor = new mq<NightModeCheckBox>(context, attrs, defStyleAttr, this);
    }

    @Override
    public void processNightMode(boolean isNight) {
        attrProcessor.a(isNight);
    }
}
