// Small working replacement of Android-PickerView's picker base (library not served): a bottom dialog with the caller's layout (or a plain cancel/title/ok bar) above the wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

public abstract class BasePickerView {
    protected final PickerOptions mPickerOptions;
    protected final LinearLayout contentContainer;
    protected View clickView;
    private final Dialog dialog;

    protected BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        contentContainer = new LinearLayout(options.context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(options.context).inflate(options.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
        } else {
            contentContainer.addView(topBar());
        }
        // This stub always shows the picker in a Dialog, whereas by default the library lays the
        // picker over the activity's decor view and uses a dialog only when asked to.
        dialog = new Dialog(options.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentContainer);
        dialog.setCancelable(options.outSideCancelable);
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private View topBar() {
        LinearLayout bar = new LinearLayout(mPickerOptions.context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(mPickerOptions.context);
        cancel.setText(android.R.string.cancel);
        if (mPickerOptions.cancelColor != 0) {
            cancel.setTextColor(mPickerOptions.cancelColor);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = new TextView(mPickerOptions.context);
        title.setGravity(Gravity.CENTER);
        title.setText(mPickerOptions.titleText);
        Button submit = new Button(mPickerOptions.context);
        submit.setText(android.R.string.ok);
        if (mPickerOptions.submitColor != 0) {
            submit.setTextColor(mPickerOptions.submitColor);
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickView = v;
                returnData();
                dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        return bar;
    }

    /** A row for the wheels, below the top part. */
    protected LinearLayout wheelsRow() {
        LinearLayout row = new LinearLayout(mPickerOptions.context);
        contentContainer.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    protected WheelView newWheel(LinearLayout row, String label, int textXOffset) {
        WheelView wheel = new WheelView(mPickerOptions.context);
        wheel.setTextSize(mPickerOptions.textSizeContent);
        wheel.setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier);
        wheel.isCenterLabel(mPickerOptions.centerLabel);
        wheel.setLabel(label);
        wheel.setTextXOffset(textXOffset);
        row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** Hands the wheels' current choice to the select listener. */
    public abstract void returnData();

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
