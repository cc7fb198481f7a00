/*
 * Shows a total and a list of named fee lines, built in one of two ways chosen by the intent. With
 * an "amount" extra it builds the lines from further extras at once. Otherwise it shows the
 * waiting dialog, asks RequestManager for the order's price info and fills the view in the
 * callback. Both paths end in showCharge, which writes the total and replaces the adapter's list.
 * getDetail turns each fee into a title with a value followed by 元.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.adapter.ChargeDetailListAdapter;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.ChargeDetailInfo;
import com.telvalin.lease.telvalin.net.bean.KeyValueInfo;
import com.telvalin.lease.telvalin.net.callback.ChargeDetailCallback;

import java.util.ArrayList;

/**
 * Fare breakdown of a lift order, opened from PublishTripActivity. With the "amount" extra (no
 * confirmed trip yet) it shows that estimate with the unshared fee, distance, seats and thank fee;
 * otherwise it loads the order's price info by "orderId".
 */
public class ChargeDetailsActivity extends BaseActivity {
    private TextView chargeDetailsAmount;
    private TextView chargeDetailsDesc;
    private ChargeDetailListAdapter chargeDetailListAdapter;

    private ChargeDetailCallback queryOrderPriceInfoListener = new ChargeDetailCallback() {
        @Override
        public void onSuccess(final ChargeDetailInfo chargeInfo) {
            // Posted to the UI thread, since the views changed below must be touched there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    // A null reply only closes the dialog and leaves the amount and the list as
                    // they were.
                    if (chargeInfo != null) {
                        ArrayList<KeyValueInfo> details = new ArrayList<>();
                        // The server's lines are copied into a new list, so the exclusive-price
                        // line can be appended without touching the reply's own list.
                        if (chargeInfo.getChargeDetails() != null) {
                            details.addAll(chargeInfo.getChargeDetails());
                        }
                        // When isExclusive is true, an extra line showing the exclusive price
                        // follows the server's lines.
                        if (chargeInfo.getIsExclusive()) {
                            details.add(getDetail(getString(R.string.charge_details_exclusive_price), chargeInfo.getExclusivePrice()));
                        }
                        showCharge(chargeInfo.getAmount(), details);
                    }
                }
            });
        }

        @Override
        public void onError(int code, String desc) {
            dismissWaitingDialog();
            showErrorToast(desc);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_details);
        ((TextView) findViewById(R.id.title_layout_center)).setText(R.string.charge_details_title);
        ImageView back = (ImageView) findViewById(R.id.title_layout_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        chargeDetailsAmount = (TextView) findViewById(R.id.charge_details_amount);
        chargeDetailsDesc = (TextView) findViewById(R.id.charge_details_desc);
        RecyclerView chargeDetailsList = (RecyclerView) findViewById(R.id.charge_details_list);
        chargeDetailsList.setLayoutManager(new LinearLayoutManager(this));
        chargeDetailListAdapter = new ChargeDetailListAdapter(R.layout.withhold_bill_other_list_item, new ArrayList<KeyValueInfo>());
        chargeDetailsList.setAdapter(chargeDetailListAdapter);

        Intent intent = getIntent();
        if (intent.hasExtra("amount")) {
            // 预估: seat number 99 is the whole car, whose price is the amount itself.
            int seatNumber = intent.getIntExtra("seatNumber", 1);
            ArrayList<KeyValueInfo> details = new ArrayList<>();
            // For example, seatNumber 2 gives two lines, the unshared fee and then the thank fee,
            // while seatNumber 99 gives only the thank fee. Missing fee extras show as 0.0元.
            if (seatNumber != 99) {
                details.add(getDetail(getString(R.string.charge_details_unshared_fee), intent.getDoubleExtra("unsharedFee", 0)));
            }
            details.add(getDetail(getString(R.string.charge_details_thank_fee), intent.getDoubleExtra("thankFee", 0)));
            // The distance goes in as the text of the double, so 12.5 becomes "12.5", and
            // seatNumber fills the format's second argument.
            chargeDetailsDesc.setText(getString(R.string.charge_details_estimate_desc,
                    String.valueOf(intent.getDoubleExtra("driveDistance", 0)), seatNumber));
            showCharge(intent.getDoubleExtra("amount", 0), details);
        } else {
            showWaitingDialog();
            // A missing orderId extra is sent as 0.
            RequestManager.getInstance().queryOrderPriceInfo(intent.getIntExtra("orderId", 0), queryOrderPriceInfoListener);
        }
    }

    private KeyValueInfo getDetail(String title, double value) {
        KeyValueInfo info = new KeyValueInfo();
        info.setTitle(title);
        // The value is printed by double-to-string conversion, so 8 shows as 8.0元 and no rounding
        // is applied.
        info.setValue(value + "元");
        return info;
    }

    private void showCharge(double amount, ArrayList<KeyValueInfo> details) {
        chargeDetailsAmount.setText(amount + "元");
        // setNewData replaces the list rather than appending to it, so each call shows only the
        // given lines.
        chargeDetailListAdapter.setNewData(details);
    }
}
