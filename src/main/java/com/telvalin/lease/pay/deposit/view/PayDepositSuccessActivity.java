/*
 * Confirms a successful deposit payment and offers a way back to the main screen. On creation it
 * broadcasts "pay_deposit_success", which closes PayDepositActivity, then hides the warning icon
 * and sets the message and button text. The button opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP
 * and finishes this screen.
 */
package com.telvalin.lease.pay.deposit.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.activity.BaseActivity;
import com.telvalin.lease.telvalin.activity.MainActivity;

/**
 * 描       述: 支付保证金成功页面
 */
public class PayDepositSuccessActivity extends BaseActivity {

    private ImageView actionBack;
    private TextView actionTitle;
    private ImageView noAuthenticationWarning;
    private TextView payDepositSuccessDesc;
    private Button payDepositSuccessBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_deposit_success);

        actionBack = (ImageView) findViewById(R.id.action_back);
        actionTitle = (TextView) findViewById(R.id.action_title);
        actionTitle.setText(R.string.pay_deposit_title);

        noAuthenticationWarning = (ImageView) findViewById(R.id.pay_deposit_success_no_authentication_warning);
        payDepositSuccessDesc = (TextView) findViewById(R.id.pay_deposit_success_desc);
        payDepositSuccessBtn = (Button) findViewById(R.id.btn_pay_deposit_success);

        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Sent in onCreate, so it fires even if the user leaves with Back. The action must match
        // the filter registered by PayDepositActivity.
        sendBroadcast(new Intent().setAction("pay_deposit_success"));

        noAuthenticationWarning.setVisibility(View.GONE);
        payDepositSuccessDesc.setText(R.string.pay_deposit_success_desc);
        payDepositSuccessBtn.setText(R.string.personal_center_use_car);

        payDepositSuccessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayDepositSuccessActivity.this, MainActivity.class);
                // If MainActivity is already in the task, the activities above it are cleared
                // instead of stacking a new copy; finish() then also removes this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
