/*
 * Keeps one checked RadioButton across buttons nested one level deep inside LinearLayout children,
 * which the base RadioGroup only tracks among its direct children. When a LinearLayout is added,
 * each RadioButton directly inside it gets a touch listener. That listener checks its button, has
 * checkRadioButton uncheck every other button it finds, and reports the button id to the stored
 * listener.
 */
package com.telvalin.lease.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class MyRadioGroup extends RadioGroup {

    private OnCheckedChangeListener mOnCheckedChangeListener;

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // The listener is kept only here and never passed to super, so the base group never calls
        // it; callbacks come only from the touch handler below.
        mOnCheckedChangeListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only RadioButtons already inside the LinearLayout when it is added get the handler;
        // buttons added to it later are not wired.
        if (child instanceof LinearLayout) {
            final int count = ((LinearLayout) child).getChildCount();
            for (int i = 0; i < count; i++) {
                final View view = ((LinearLayout) child).getChildAt(i);
                if (view instanceof RadioButton) {
                    RadioButton button = (RadioButton) view;
                    button.setOnTouchListener(new OnTouchListener() {
                        
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !button.isChecked()) {
                                button.setChecked(true);
                                checkRadioButton(button);
                                if (mOnCheckedChangeListener != null) {
                                    mOnCheckedChangeListener.onCheckedChanged(MyRadioGroup.this, button.getId());
                                }
                            }
                            // Returning true consumes the touch, so the button's own click
                            // handling does not run.
                            return true;
                        }
                    });
                }
            }
        }

        super.addView(child, index, params);
    }

    private void checkRadioButton(RadioButton button) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = getChildAt(i);
            if (view instanceof RadioButton) {
                // Direct RadioButton children and buttons one LinearLayout level down are
                // unchecked; deeper nesting is not searched.
                if (view != button) {
                    ((RadioButton) view).setChecked(false);
                }
            } else if (view instanceof LinearLayout) {
                final int linearLayoutCount = ((LinearLayout) view).getChildCount();
                for (int j = 0; j < linearLayoutCount; j++) {
                    final View linView = ((LinearLayout) view).getChildAt(j);
                    if (linView instanceof RadioButton) {
                        RadioButton rButton = (RadioButton) linView;
                        if (rButton != button) {
                            rButton.setChecked(false);
                        }
                    }
                }

            }
        }
    }
}
