/*
 * Drives the return-car screen. Tapping the button locks the screen (button disabled, back blocked
 * through isGoBack), reads the last location from MainActivity.mUploadLatLng and asks CarLeaseManager
 * to check out. Both listener outcomes are posted to the main handler. Success broadcasts
 * "check_out_success" and opens WebPayActivity with a mode chosen by the fee, then finishes.
 * Failure maps the error code to a toast and unlocks the screen through updateButton.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.telvalin.lease.AppConfig;
import com.telvalin.lease.R;
import com.telvalin.lease.controller.CarLeaseManager;
import com.telvalin.lease.controller.CheckoutCallback;
import com.telvalin.lease.util.YCKUtils;

public class CheckOutActivity extends BaseActivity {

    private TextView checkOutDesc;
    private Button checkOutBtn;
    private ProgressBar checkOutProgress;
    private ImageView actionBack;
    private TextView actionTitle;
    /**
     * Shared gate for the back arrow and the back key. It is false from the tap until updateButton
     * runs after a failure, so the user cannot leave mid-request.
     */
    private boolean isGoBack = true;
    private TextView toast;

    /**
     * lat and lng keep their last values, 0.0 on the first tap, when no location is available, and
     * that is what gets sent.
     */
    private double lat;
    private double lng;


    /*
    还车监听
     */
    private CheckoutCallback checkOutListener = new CheckoutCallback() {
        @Override
        public void onCheckOutSuccess(final String fee) {

            // Views and navigation are touched here, so the work is posted to the main handler
            // instead of running in the callback's thread.
            AppConfig.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    /* 还车成功最新消息 */
                    Intent intent = new Intent().setAction("check_out_success");
                    CheckOutActivity.this.sendBroadcast(intent);

                    // Only the exact string "0" picks mode 9. Any other fee, such as "12.5", picks
                    // mode 8. Both pass the pay URL and finish this screen.
                    if (fee.equals("0")) {
                        Intent intent1 = new Intent(CheckOutActivity.this, WebPayActivity.class);
                        intent1.putExtra("webView", 9);
                        intent1.putExtra("webViewUrl", CarLeaseManager.getInstance().getLockTime());
                        startActivity(intent1);
                        finish();
                    } else {
                        Intent intent1 = new Intent(CheckOutActivity.this, WebPayActivity.class);
                        intent1.putExtra("webView", 8);
                        intent1.putExtra("webViewUrl", CarLeaseManager.getInstance().getLockTime());
                        startActivity(intent1);
                        finish();
                    }
                }
            });
        }

        @Override
        public void onCheckOutFail(final String errorCode) {
            AppConfig.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The codes are compared as strings. "666" and "1057" share the network-error
                    // message, and any unlisted code falls through to the call-customer message.
                    switch (errorCode) {
                        case "666":
                        case "1057":
                            YCKUtils.showErrorToast(CheckOutActivity.this, getString(R.string.common_net_error_remind), 2);
                            break;
                        case "1009":
                            // 车门没关闭
                            YCKUtils.showErrorToast(CheckOutActivity.this, getString(R.string.checkout_not_close_door), 2);
                            break;
                        case "1010":
                            // 发动机没关闭
                            YCKUtils.showErrorToast(CheckOutActivity.this, getString(R.string.checkout_not_close_engine), 2);
                            break;
                        case "1011":
                            // 灯没关闭
                            YCKUtils.showErrorToast(CheckOutActivity.this, getString(R.string.checkout_not_close_lamp), 2);
                            break;
                        case "1006":
                            // 不在还车区域
                            YCKUtils.showErrorToast(CheckOutActivity.this, getString(R.string.checkout_not_legal_area), 2);
                            break;
                        case "1050":
                            // （后备箱）后桶没关闭
                            YCKUtils.showErrorToast(CheckOutActivity.this, getString(R.string.checkout_not_close_trunk), 2);
                            break;
                        // These two failure codes take the same path as a charged success: the
                        // broadcast, then WebPayActivity in mode 8.
                        case "1016":
                        case "1007":
                            /* 还车成功最新消息 */
                            Intent intent = new Intent().setAction("check_out_success");
                            CheckOutActivity.this.sendBroadcast(intent);

                            Intent intent1 = new Intent(CheckOutActivity.this, WebPayActivity.class);
                            intent1.putExtra("webView", 8);
                            intent1.putExtra("webViewUrl", CarLeaseManager.getInstance().getLockTime());
                            startActivity(intent1);
                            finish();
                            break;
                        case "1020":
                            // 请停好车
                            YCKUtils.showErrorToast(CheckOutActivity.this, getString(R.string.checkout_not_stop_car), 2);
                            break;
                        default:
                            YCKUtils.showErrorToast(CheckOutActivity.this, getString(R.string.call_customer_text), 2);
                            break;
                    }
                    // Runs for every failure code, including the two that finish the screen, and
                    // re-enables the button and back navigation.
                    updateButton();
                }
            });
        }
    };
    private LatLng currentLatLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out);

        actionBack = (ImageView) findViewById(R.id.action_back);
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGoBack) {
                    finish();
                }
            }
        });

        actionTitle = (TextView) findViewById(R.id.action_title);
        actionTitle.setText(R.string.check_out_title);


        toast = (TextView) findViewById(R.id.toast);


        checkOutDesc = (TextView) findViewById(R.id.check_out_page_desc);
        checkOutDesc.setText(getCheckOutDesc());


        checkOutBtn = (Button) findViewById(R.id.check_out_btn);
        checkOutProgress = (ProgressBar) findViewById(R.id.check_out_btn_progress);
        checkOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locks the screen before the request so that repeated taps or a back press cannot
                // start a second checkout or leave mid-request.
                checkOutBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_normal));
                isGoBack = false;
                checkOutBtn.setEnabled(false);
                checkOutProgress.setVisibility(View.VISIBLE);

                //上传经纬度
                currentLatLng = MainActivity.mUploadLatLng;
                // With no known location, no request is sent and the button is restored.
                if (currentLatLng == null) {
                    updateButton();
                    return;
                }
                //上传当前经纬度
                lng = currentLatLng.longitude;
                lat = currentLatLng.latitude;


                CarLeaseManager.getInstance().checkOutWithCallback(lng, lat, checkOutListener);
            }
        });
    }


    /**
     * Posts again to the main handler, so it can be called from any thread. It reverses every
     * change the checkout tap made.
     */
    private void updateButton() {
        AppConfig.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                isGoBack = true;
                checkOutBtn.setEnabled(true);
                checkOutProgress.setVisibility(View.INVISIBLE);
                checkOutBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_bg));
            }
        });
    }

    /**
     * Colours the customer phone number inside the description. For example, if the number starts
     * at index 10 and is 12 characters long, the span covers 10 to 22, with exclusive ends so
     * typed text is not coloured.
     */
    private CharSequence getCheckOutDesc() {
        String desc = getString(R.string.check_out_page_desc);
        String highLightDesc = getString(R.string.customer_phone_number);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(desc);
        int startIndex = desc.indexOf(highLightDesc);
        int endIndex = startIndex + highLightDesc.length();
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)),
                startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen only while isGoBack is true, so it is ignored while a
        // checkout request is pending.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isGoBack) {
                finish();
            }
        }
        return false;
    }
}
