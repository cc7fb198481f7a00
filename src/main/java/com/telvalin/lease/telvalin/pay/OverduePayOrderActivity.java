/*
 * Only inflates activity_overdue_pay_order. Unlike the other pay screens, it extends
 * AppCompatActivity and sets no listeners or requests.
 */
package com.telvalin.lease.telvalin.pay;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telvalin.lease.R;

/**
 *@description: 租金支付页面
 */

public class OverduePayOrderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overdue_pay_order);
    }
}
