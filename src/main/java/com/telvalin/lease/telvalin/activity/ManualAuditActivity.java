/*
 * Shows a fixed layout whose back arrow closes the screen and whose phone-order button hands off
 * to callService, which is not declared here and so comes from BaseActivity.
 */
package com.telvalin.lease.telvalin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvalin.lease.R;

/**
 * @描述 人工审核中
 */

public class ManualAuditActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_audit);
        ((TextView) findViewById(R.id.action_title)).setText(R.string.use_car_explain_title);
        ImageView back = (ImageView) findViewById(R.id.action_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button btnPhoneOrder = (Button) findViewById(R.id.btn_phone_order);
        btnPhoneOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callService();
            }
        });
    }
}
