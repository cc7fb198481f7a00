/*
 * Shows the details of one order record chosen by list position. onCreate reads the position from
 * the launching intent. onStart asks the shared OrderRecordManager for the record at that
 * position. A record that is found is written field by field into the layout's text views by
 * updateLayout, with fees passed through getFormatFee and times through YCKUtils, and a missing
 * record closes the screen. Because the lookup sits in onStart, the views are filled again each
 * time the activity becomes visible.
 */
package com.telvalin.lease.record.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.model.OrderRecordInfo;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.telvalin.activity.BaseActivity;

public class OrderRecordDetailActivity extends BaseActivity {
    /**
     * Intent extra key for the list position of the record to show; callers put an int under it,
     * and a missing extra means position 0.
     */
    public static final String SHOW_POSITION = "show_position";

    private View actionBack;
    private TextView actionTitle;
    private TextView carModel;
    private TextView carPlateNumber;
    private TextView payType;
    private TextView orderId;
    private TextView startTime;
    private TextView endTime;
    private TextView totalPrice;
    private TextView mileage;
    private TextView costTime;
    private TextView carMileagePrice;
    private TextView mileagePrice;
    private TextView carTimePrice;
    private TextView costTimePrice;
    private int selectPosition;

    /**
     * Turns a fee into text without a trailing ".0" for whole amounts: 12.0 first gives "12.0",
     * which ends with ".0", so the int cast yields "12"; 12.5 stays "12.5". The cast is only
     * reached for values whose text ends in ".0", so no fraction is dropped.
     */
    public static String getFormatFee(double fee) {
        String maybeEndWithDecimal = fee + "";
        String fixedEndWithDecimal = maybeEndWithDecimal;
        if (maybeEndWithDecimal.endsWith(".0")) {
            fixedEndWithDecimal = (int) fee + "";
        }

        return fixedEndWithDecimal;
    }

    private void updateLayout(OrderRecordInfo info) {
        if (info == null) {
            return ;
        }

        // Each view is looked up again on every call and then filled; these view fields are
        // assigned only in this method.
        totalPrice = (TextView) findViewById(R.id.total_price);
        totalPrice.setText(this.getString(R.string.record_fee_currency, getFormatFee(info.getTotalPrice())));

        mileage = (TextView) findViewById(R.id.mileage);
        mileage.setText(this.getString(R.string.record_use_mileage_text, "" + info.getMileage()));

        costTime = (TextView) findViewById(R.id.cost_time);
        costTime.setText(YCKUtils.formatHourMinuteDuration(this, info.getCostTime()));

        carMileagePrice = (TextView) findViewById(R.id.car_km_price);
        carMileagePrice.setText(this.getString(R.string.record_car_km_price, getFormatFee(info.getCarMileagePrice())));

        mileagePrice = (TextView) findViewById(R.id.mileage_price);
        mileagePrice.setText(this.getString(R.string.record_fee_currency, getFormatFee(info.getMileagePrice())));

        carTimePrice = (TextView) findViewById(R.id.car_min_price);
        carTimePrice.setText(this.getString(R.string.record_car_min_price, getFormatFee(info.getCarTimePrice())));

        costTimePrice = (TextView) findViewById(R.id.cost_time_price);
        costTimePrice.setText(this.getString(R.string.record_fee_currency, getFormatFee(info.getCostTimePrice())));

        carModel = (TextView) findViewById(R.id.car_model);
        // Brand and model are joined with no separator between them.
        carModel.setText(info.getCarBrand() + info.getCarModel());

        carPlateNumber = (TextView) findViewById(R.id.car_plate_number);
        carPlateNumber.setText(info.getCarPlateNumber());

        orderId = (TextView) findViewById(R.id.order_id);
        orderId.setText(info.getOrderId());

        startTime = (TextView) findViewById(R.id.begin_time);
        startTime.setText(YCKUtils.formatDateTimeSeconds(info.getStartTime()));

        endTime = (TextView) findViewById(R.id.end_time);
        endTime.setText(YCKUtils.formatDateTimeSeconds(info.getEndTime()));

        payType = (TextView) findViewById(R.id.pay_type);
        // Pay types 1 and 2 pick a label; any other value leaves whatever text the layout or an
        // earlier call put in the view.
        switch (info.getPayType()) {
            case 1: {
                payType.setText(R.string.pay_method_by_weixin);
                break;
            }

            case 2: {
                payType.setText(R.string.pay_method_by_balance);
                break;
            }

            default: {
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_record_detail);

        actionBack = findViewById(R.id.action_back);
        actionTitle = (TextView) findViewById(R.id.action_title);

        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderRecordDetailActivity.this.finish();
            }
        });

        actionTitle.setText(this.getString(R.string.record_detail_title));

        Intent getIntent = this.getIntent();
        if (getIntent != null) {
            // Without the extra, or with no intent, the position stays 0, so the first record is
            // requested.
            selectPosition = getIntent.getIntExtra(SHOW_POSITION, 0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This runs on every start, so the record is looked up fresh each time. getOrder returns
        // null for an out-of-range position or when the manager holds no list, and the activity
        // then finishes rather than showing empty fields.
        OrderRecordInfo orderRecordInfo = OrderRecordManager.getInstance().getOrder(selectPosition);
        if (orderRecordInfo != null) {
            updateLayout(orderRecordInfo);
        } else {
            this.finish();
        }
    }
}
