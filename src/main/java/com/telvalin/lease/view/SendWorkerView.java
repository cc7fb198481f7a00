/*
 * Shows a dispatcher's name, phone and car from the view_sender layout, with a placeholder layout
 * for when no dispatcher is set. Only setName with an empty name shows the placeholder, and each
 * setter given a non-empty value hides it, so the last such call decides its visibility.
 */
package com.telvalin.lease.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvalin.lease.R;

/**
 * 派单员的view
 */
public class SendWorkerView extends FrameLayout {
    private TextView workerName;

    private TextView workerPhone;

    private TextView workerCar;

    private View noWorkerLayout;

    public SendWorkerView(Context context) {
        super(context);
        initLayout(context);
    }

    public SendWorkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public SendWorkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_sender, null);

        workerName = (TextView) v.findViewById(R.id.worker_name);

        workerPhone = (TextView) v.findViewById(R.id.worker_call);

        workerCar = (TextView) v.findViewById(R.id.worker_car);

        noWorkerLayout = v.findViewById(R.id.no_sender_layout);
        addView(v);
    }

    public void setName(String name) {
        // An empty or null name shows the placeholder and clears the name text.
        if (TextUtils.isEmpty(name)) {
            noWorkerLayout.setVisibility(VISIBLE);
            workerName.setText("");
        } else {
            noWorkerLayout.setVisibility(GONE);
            workerName.setText(name);
        }
    }

    public void setPhoneNumber(String phoneNumber) {
        // An empty number clears the text but leaves the placeholder as it was.
        if (TextUtils.isEmpty(phoneNumber)) {
            workerPhone.setText("");
        } else {
            noWorkerLayout.setVisibility(GONE);
            workerPhone.setText(phoneNumber);
        }
    }

    public void setWorkerPhoneClickListener(OnClickListener onClickListener) {
        // A null listener is ignored, so an earlier listener stays attached instead of being
        // removed.
        if (onClickListener != null) {
            workerPhone.setOnClickListener(onClickListener);
        }
    }

    public void setCar(String car) {
        // An empty car hides the car line entirely, while name and phone only clear their text.
        if (TextUtils.isEmpty(car)) {
            workerCar.setVisibility(GONE);
            workerCar.setText("");
        } else {
            noWorkerLayout.setVisibility(GONE);
            workerCar.setVisibility(VISIBLE);
            workerCar.setText(car);
        }
    }
}
