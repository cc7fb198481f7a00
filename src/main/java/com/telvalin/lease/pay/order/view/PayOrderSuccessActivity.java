/*
 * Shows the result screen after a payment. It renders the fare details from the checkout info
 * cached in CarLeaseManager, or, when that is missing or has a negative type, from an order-detail
 * query. If the query fails it switches to a failure panel with a retry button. Both updateView
 * overloads clear the cached checkout info, so a later visit queries again. Each creation
 * broadcasts "pay_order_success", and users with a phone number get a button to share a WeChat web
 * page with friends or to the timeline.
 */
package com.telvalin.lease.pay.order.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.controller.CarLeaseManager;
import com.telvalin.lease.controller.OrderDetailCallback;
import com.telvalin.lease.model.TripRecord;
import com.telvalin.lease.model.VehicleRecord;
import com.telvalin.lease.user.WebViewActivity;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.telvalin.activity.BaseActivity;

import java.math.BigDecimal;

public class PayOrderSuccessActivity extends BaseActivity {

    /**
     * Read from the "isFromOrder" intent extra, default false; when true the order-paid title is
     * shown instead of the balance-paid title.
     */
    private boolean isFromOrder;
    /**
     * Checkout info read from CarLeaseManager at creation; may be null.
     */
    private VehicleRecord orderCheckOutInfo;

    private LinearLayout successLayout;
    private TextView paySuccessTitle;
    private TextView theCostText;
    private TextView paymentMethod;
    private TextView mileageText;
    private TextView travelTime;
    private TextView distanceFeeTitle;
    private TextView distanceFeeDesc;
    private TextView timeFeeTitle;
    private TextView timeFeeDesc;
    private Button btnOk;

    private LinearLayout redPackageLayout;
    private Button btnRedPackage;

    private LinearLayout failedLayout;
    private TextView failedTitle;
    private TextView failedMessage;
    private Button btnRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);

        ImageView actionBack = (ImageView) findViewById(R.id.action_back);
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView actionTitle = (TextView) findViewById(R.id.action_title);
        actionTitle.setText(R.string.pay_success_title);

        isFromOrder = getIntent().getBooleanExtra("isFromOrder", false);

        // The success and failure panels share one layout; updateView and the failure handler
        // decide which one is visible.
        successLayout = (LinearLayout) findViewById(R.id.success_layout);
        paySuccessTitle = (TextView) findViewById(R.id.pay_success_title);
        theCostText = (TextView) findViewById(R.id.the_cost_text);
        paymentMethod = (TextView) findViewById(R.id.payment_method);
        mileageText = (TextView) findViewById(R.id.mileage_text);
        travelTime = (TextView) findViewById(R.id.travel_time);

        distanceFeeTitle = (TextView) findViewById(R.id.success_distance_fee_title);
        distanceFeeDesc = (TextView) findViewById(R.id.success_distance_fee_desc);
        timeFeeTitle = (TextView) findViewById(R.id.success_time_fee_title);
        timeFeeDesc = (TextView) findViewById(R.id.success_time_fee_desc);

        btnOk = (Button) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no unlock time the screen just closes; otherwise it opens WebViewActivity
                // with "webView" set to 5 and then closes.
                if(TextUtils.isEmpty(CarLeaseManager.getInstance().getUnlockTime())) {
                    finish();
                }else{
                    Intent i = new Intent(PayOrderSuccessActivity.this, WebViewActivity.class);
                    i.putExtra("webView", 5);
                    startActivity(i);
                    finish();
                }

            }
        });

        redPackageLayout = (LinearLayout) findViewById(R.id.red_package_layout);
        btnRedPackage = (Button) findViewById(R.id.red_package_btn);
        btnRedPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareSelectDialog();
            }
        });

        failedLayout = (LinearLayout) findViewById(R.id.failed_layout);
        failedTitle = (TextView) findViewById(R.id.failed_title);
        failedMessage = (TextView) findViewById(R.id.failed_message);
        btnRetry = (Button) findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the first load: it shows the waiting dialog, then runs the same
                // order-detail query, whose listener dismisses the dialog on either outcome.
                showWaitingDialog();
                getOrderInfo();
            }
        });

        orderCheckOutInfo = CarLeaseManager.getInstance().getCheckoutInfo();
        // A type of 0 or more means the cached info is usable, for example after PayOrderRequester
        // stored the response count as the type; otherwise the details are fetched while a waiting
        // dialog is shown.
        if (orderCheckOutInfo != null && orderCheckOutInfo.getType() >= 0) {
            updateView(orderCheckOutInfo);
        } else {
            showWaitingDialog();
            getOrderInfo();
        }

        // 发送广播
        Intent intent = new Intent();
        // The broadcast is sent on every creation, whether or not the details later load.
        intent.setAction("pay_order_success");
        sendBroadcast(intent);
        LogUtils.logVerbose("sendBroadcast PAY_SUCCESS_ACTION");
    }

    private void getOrderInfo () {
        // Queries the order id still held in AppPreferences; the success handler clears that id
        // afterwards.
        CarLeaseManager.getInstance().queryOrderDetail(AppPreferences.getInstance().getOrderId(), queryOrderInfoListener);
    }

    /**
     * Success goes through updateView(TripRecord), which posts to the UI thread itself; failure
     * posts its own runnable because it touches views directly.
     */
    private OrderDetailCallback queryOrderInfoListener = new OrderDetailCallback() {
        @Override
        public void onOrderDetailSuccess(TripRecord orderDetail) {
            if (orderDetail != null) {
                updateView(orderDetail);
            }
            // The stored order id is cleared even when the record is null.
            AppPreferences.getInstance().setOrderId("");
            dismissWaitingDialog();
        }

        @Override
        public void onOrderDetailFail(final String errorMessage) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the exact message "net error" selects the network-failure texts; any
                    // other message, null included, selects the server-failure texts.
                    if ("net error".equals(errorMessage)) {
                        failedTitle.setText(R.string.net_failed_title);
                        failedMessage.setText(R.string.net_failed_desc_text);
                    } else {
                        failedTitle.setText(R.string.server_failed_title);
                        failedMessage.setText(R.string.server_failed_desc_text);
                    }
                    successLayout.setVisibility(View.GONE);
                    failedLayout.setVisibility(View.VISIBLE);

                    dismissWaitingDialog();
                }
            });
        }
    };

    /**
     * Renders the cached checkout info directly on the calling thread, so it must run on the UI
     * thread, as it does from onCreate.
     */
    private void updateView (VehicleRecord orderDetail) {
        failedLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);

        if (isFromOrder) {
            paySuccessTitle.setText(getString(R.string.pay_success));
        } else {
            paySuccessTitle.setText(getString(R.string.balance_pay_success));
        }
        theCostText.setText(orderDetail.getDistance() + getString(R.string.price_unit));
        // Types 1 and 2 choose the payment-method text; any other type leaves the text as the
        // layout set it.
        switch (orderDetail.getType()) {
            case 1:
                paymentMethod.setText(R.string.pay_method_by_weixin);
                break;
            case 2:
                paymentMethod.setText(R.string.pay_method_by_balance);
                break;
        }
        mileageText.setText(orderDetail.getSeats() + getString(R.string.distance_format));
        travelTime.setText(YCKUtils.formatHourMinuteDuration(this, orderDetail.getTime()));

        float distancePrice = orderDetail.getCost();
        distanceFeeTitle.setText(getString(R.string.distance_fee_title, String.valueOf(distancePrice)));
        // The fee multiplies getSeats by the unit price as BigDecimals built from their decimal
        // strings, so 3 × 0.1 is computed as exactly 0.3 and converted to float only once.
        float distanceFee = new BigDecimal(String.valueOf(orderDetail.getSeats())).multiply(new BigDecimal(String.valueOf(distancePrice))).floatValue();
        distanceFeeDesc.setText(YCKUtils.trimZeroDecimal(distanceFee) + getString(R.string.price_unit));

        float timePrice = orderDetail.getScore();
        timeFeeTitle.setText(getString(R.string.time_fee_title, String.valueOf(timePrice)));
        // The time is divided by 1000 and then by 60 before pricing; for an integral value this
        // truncates, e.g. 150000 → 150 → 2, so a partial minute adds no fee.
        float timeFee = new BigDecimal(String.valueOf(orderDetail.getTime() / 1000 / 60)).multiply(new BigDecimal(String.valueOf(timePrice))).floatValue();
        timeFeeDesc.setText(YCKUtils.trimZeroDecimal(timeFee) + getString(R.string.price_unit));

        // show red package button
        if (!TextUtils.isEmpty(CarLeaseManager.getInstance().getPhoneNumber())) {
            redPackageLayout.setVisibility(View.VISIBLE);
        } else {
            redPackageLayout.setVisibility(View.GONE);
        }
        // Clearing the cached info makes the next creation of this screen query the server instead
        // of reusing the cache.
        CarLeaseManager.getInstance().setCheckoutInfo(null);
    }

    /**
     * Does the same rendering as the VehicleRecord overload but with the TripRecord's own getters,
     * posted with runOnUiThread so the order-detail callback can call it from any thread.
     */
    private void updateView (final TripRecord orderDetail) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                failedLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);

                if (isFromOrder) {
                    paySuccessTitle.setText(getString(R.string.pay_success));
                } else {
                    paySuccessTitle.setText(getString(R.string.balance_pay_success));
                }
                theCostText.setText(orderDetail.getRate() + getString(R.string.price_unit));
                switch (orderDetail.getType()) {
                    case 1:
                        paymentMethod.setText(R.string.pay_method_by_weixin);
                        break;
                    case 2:
                        paymentMethod.setText(R.string.pay_method_by_balance);
                        break;
                }
                mileageText.setText(orderDetail.getStatus() + getString(R.string.distance_format));
                travelTime.setText(YCKUtils.formatHourMinuteDuration(PayOrderSuccessActivity.this, orderDetail.getId()));

                float distancePrice = orderDetail.getLat();
                distanceFeeTitle.setText(getString(R.string.distance_fee_title, String.valueOf(distancePrice)));
                float distanceFee = new BigDecimal(String.valueOf(orderDetail.getStatus())).multiply(new BigDecimal(String.valueOf(distancePrice))).floatValue();
                distanceFeeDesc.setText(YCKUtils.trimZeroDecimal(distanceFee) + getString(R.string.price_unit));

                float timePrice = orderDetail.getLng();
                timeFeeTitle.setText(getString(R.string.time_fee_title, String.valueOf(timePrice)));
                float timeFee = new BigDecimal(String.valueOf(orderDetail.getId() / 1000 / 60)).multiply(new BigDecimal(String.valueOf(timePrice))).floatValue();
                timeFeeDesc.setText(YCKUtils.trimZeroDecimal(timeFee) + getString(R.string.price_unit));

                // show red package button
                if (!TextUtils.isEmpty(CarLeaseManager.getInstance().getPhoneNumber())) {
                    redPackageLayout.setVisibility(View.VISIBLE);
                } else {
                    redPackageLayout.setVisibility(View.GONE);
                }
            }
        });
        // This runs on the calling thread at once, possibly before the posted rendering has run.
        CarLeaseManager.getInstance().setCheckoutInfo(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the activity's reference to the order-detail listener when the screen is
        // destroyed.
        queryOrderInfoListener = null;
    }

    private void shareToWeiXin (boolean isWeixinFriend) {
        IWXAPI api = YCKApplication.getWxApi();
        // Check if there is WeChat App
        if (!api.isWXAppInstalled()) {
            YCKUtils.showToast(this, getString(R.string.pay_without_wechat_remind));
            return;
        }

        // init a web object
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = CarLeaseManager.getInstance().getPhoneNumber();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = CarLeaseManager.getInstance().getOrderId();
        msg.description = CarLeaseManager.getInstance().getParkingLot();
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.share_message_icon);
        msg.thumbData = YCKUtils.compressBitmap(thumb, 32);

        // Build a Req for share
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // The friends button passes true, giving scene 0; the timeline button passes false, giving
        // scene 1.
        req.scene = isWeixinFriend ? 0 : 1;

        // send to wx
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Appends the millisecond clock to the type, e.g. "webpage" followed by the current
        // millis, so requests made in different milliseconds get different transaction strings; a
        // null type gives the millis alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void showShareSelectDialog () {
        // Builds a bottom sheet with one button per share target; each button shares first and
        // then dismisses the sheet.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View scheduleSelectView = LayoutInflater.from(this).inflate(R.layout.share_select_dialog, null);

        Button btnSceneTimeLine = (Button) scheduleSelectView.findViewById(R.id.wx_scene_time_line);
        Button btnFriends = (Button) scheduleSelectView.findViewById(R.id.wx_friends);
        btnSceneTimeLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logError("ShareDialog", "btnSceneTimeLine pressed");
                shareToWeiXin(false);
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        });

        btnFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logError("ShareDialog", "btnFriends pressed");
                shareToWeiXin(true);
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        });

        bottomSheetDialog.setContentView(scheduleSelectView);
        bottomSheetDialog.show();
    }
}
