/*
 * Account menu screen. One click listener, this activity itself, serves the back arrow and four
 * rows, and onClick dispatches on the clicked view's id to open the deposit, coupon, invoice web
 * page or bank-card screen. The bank-card row is shown only when the stored authentication status
 * equals 1, a value read once in onCreate.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.pay.deposit.view.PayDepositActivity;
import com.telvalin.lease.user.WebViewActivity;
import com.telvalin.lease.telvalin.AppPreferences;

/**
 * @描述 mine模块 我的账户界面
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout mDepositLayout;
    private RelativeLayout mCouponLayout;
    private RelativeLayout mInvoiceLayout;
    private RelativeLayout mBankCardLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        ImageView backButton = (ImageView) findViewById(R.id.title_layout_back);
        backButton.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.title_layout_center);
        title.setText(getString(R.string.my_account_activity_title));

        ImageView rightButton = (ImageView) findViewById(R.id.title_layout_right);
        // The shared title bar's right icon is hidden on this screen.
        rightButton.setVisibility(View.GONE);

        mDepositLayout = (RelativeLayout) findViewById(R.id.my_deposit_layout);
        mCouponLayout = (RelativeLayout) findViewById(R.id.my_coupon_layout);
        mInvoiceLayout = (RelativeLayout) findViewById(R.id.my_invoice_layout);
        mBankCardLayout = (RelativeLayout) findViewById(R.id.my_bank_card_layout);

        // A status change made while this screen stays open shows only once the screen is created
        // again. A row set to View.GONE gets no taps even though it keeps its listener.
        if (AppPreferences.getInstance().getAuthenticationStatus() ==  1) {
          mBankCardLayout.setVisibility(View.VISIBLE);
        } else {
            mBankCardLayout.setVisibility(View.GONE);
        }

        mDepositLayout.setOnClickListener(this);
        mCouponLayout.setOnClickListener(this);
        mInvoiceLayout.setOnClickListener(this);
        mBankCardLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        // Ids with no case here are ignored.
        switch (view.getId()) {
            case R.id.title_layout_back:
                finish();
                break;
            case R.id.my_deposit_layout:

                intent = new Intent(this,PayDepositActivity.class);
                startActivity(intent);

                break;
            case R.id.my_coupon_layout:

                intent = new Intent(this,CouponActivity.class);
                startActivity(intent);

                break;
            case R.id.my_invoice_layout:

                intent = new Intent(this,WebViewActivity.class);
                // The invoice screen is a WebViewActivity told which page to show through the
                // webView extra, here 13.
                intent.putExtra("webView", 13);
                startActivity(intent);

                break;
            case R.id.my_bank_card_layout:

                intent = new Intent(this,MyBankCardActivity.class);
                startActivity(intent);

                break;
        }
    }
}
