/*
 * Logs a user in by phone number and SMS code, using two pages of one layout. The phone page
 * enables Next only at 11 characters and validates with YCKUtils.isValidPhone. The code page shows
 * the number prefixed by +86, starts a 60-second resend countdown and requests a code through
 * RequestManager.queryCancelFee. When the VerificationCodeView reports a full code,
 * RequestManager.submitOrderAction checks it. On success the number is stored in AppPreferences
 * and result code 202 with "isLogin" true is returned. inputPhoneNumber is the shared state: it is
 * set on Next and read by both requests.
 */
package com.telvalin.lease.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.VerificationCodeView;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.activity.BaseActivity;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.callback.ActionCallback2;
import com.telvalin.lease.telvalin.net.callback.PollCallback;

public class LoginActivity extends BaseActivity {
    private LinearLayout inputPhonePage;
    private EditText phoneNumber;
    private ImageButton phoneNumberDel;
    private TextView registerButtonNext;
    private LinearLayout loginPrivacyPolicyLayout;

    private LinearLayout smsVerifyCodePage;
    private TextView smsVerifyCodePagePhone;
    private VerificationCodeView smsVerifyCodeView;
    private LinearLayout countdownLayout;
    private TextView verifyCodeCountdown;
    private LinearLayout resendLayout;
    private TextView resendVerifyCodeButton;
    private TextView loginPrivacyPolicy;

    /**
     * Captured when Next is pressed and reused for resending, verifying and saving, so edits to
     * the field only take effect after pressing Next again.
     */
    private String inputPhoneNumber;

    private CountDownTimer countDownTimer;


    /**
     * Handles the submitOrderAction outcome; both branches run on the UI thread via runOnUiThread,
     * and both dismiss the waiting dialog that checkSmsVerifyCode opened.
     */
    private ActionCallback2 registerOrLoginListener = new ActionCallback2() {
        @Override
        public void onSuccess() {
            runOnUiThread(() -> {
                dismissWaitingDialog();
                showSuccessToast(getString(R.string.login_success_tips));
                //存储手机号
                AppPreferences.getInstance().setPhoneNum(inputPhoneNumber);

                // Hands result code 202 and the extra isLogin=true back to the launching activity
                // before closing.
                setResult(202, new Intent().putExtra("isLogin", true));
                finish();

            });
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            runOnUiThread(() -> {
                dismissWaitingDialog();
                showErrorToast(msg);
            });
        }
    };

    /**
     * Only shows a toast, either success or the server's message; the countdown already started in
     * getSmsVerifyCode keeps running whatever the outcome.
     */
    private PollCallback getVerificationCodeListener = new PollCallback() {
        @Override
        public void onFinish() {
            showSuccessToast(getString(R.string.login_get_verify_code_success_tips));
        }

        @Override
        public void onError(int errorCode, String msg) {
            showErrorToast(msg);
        }
    };

    /**
     * Swaps the resend link for the countdown, then starts a 60 s timer that ticks every second.
     * With 42 500 ms left the label reads "42s", since integer division truncates. On finish the
     * resend link comes back. The timer starts before the request is sent.
     */
    private void getSmsVerifyCode() {
        resendLayout.setVisibility(View.GONE);
        countdownLayout.setVisibility(View.VISIBLE);

        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                verifyCodeCountdown.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {

                countdownLayout.setVisibility(View.GONE);
                resendLayout.setVisibility(View.VISIBLE);
            }
        };

        countDownTimer.start();
        // Sends the phone number and the value 1 through queryCancelFee; its outcome arrives at
        // getVerificationCodeListener.
        RequestManager.getInstance().queryCancelFee(inputPhoneNumber, 1, getVerificationCodeListener);
    }

    /**
     * Hides the keyboard using the decor view's window token, and does nothing if the input method
     * service is unavailable.
     */
    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * The dialog opened here is closed by registerOrLoginListener on either outcome, and the
     * keyboard is hidden so the result toast is visible.
     */
    private void checkSmsVerifyCode(String code) {
        showWaitingDialog();
        hideInput();
        RequestManager.getInstance().submitOrderAction(inputPhoneNumber, code, registerOrLoginListener);
    }

    private void showSmsVerifyCodeView() {
        // Guards the resend path, which calls this method directly without running isValidPhone
        // again.
        if (TextUtils.isEmpty(inputPhoneNumber)) {
            showErrorToast(getString(R.string.login_phone_number_wrong_tips));
            return;
        }

        inputPhonePage.setVisibility(View.GONE);
        smsVerifyCodePage.setVisibility(View.VISIBLE);
        smsVerifyCodePagePhone.setText("+86 " + inputPhoneNumber);
        getSmsVerifyCode();
    }

    private void initListener() {

        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button appears only while the field has text.
                if (s.length() > 0)
                    phoneNumberDel.setVisibility(View.VISIBLE);
                else
                    phoneNumberDel.setVisibility(View.GONE);

                // Next is enabled only at exactly 11 characters; the number's format is checked
                // later by isValidPhone.
                if (s.length() == 11)
                    registerButtonNext.setEnabled(true);
                else
                    registerButtonNext.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phoneNumberDel.setOnClickListener(v -> {
            phoneNumber.setText("");
        });

        registerButtonNext.setOnClickListener(v -> {
            hideInput();
            // The field is copied before validation, so even a rejected number overwrites
            // inputPhoneNumber.
            inputPhoneNumber = phoneNumber.getText().toString();
            if (YCKUtils.isValidPhone(inputPhoneNumber))
                showSmsVerifyCodeView();
            else
                showErrorToast("请输入正确手机号");
        });

        loginPrivacyPolicy.setOnClickListener(v -> {
            Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
            intent.putExtra("webView", 1);
            startActivity(intent);

        });

        // Verification starts as soon as the code view reports a complete code; there is no
        // separate submit button.
        smsVerifyCodeView.setOnCodeFinishListener(code -> {
            checkSmsVerifyCode(code);
        });

        // Resend repeats the page switch, which restarts the countdown and requests a new code for
        // the same stored number.
        resendVerifyCodeButton.setOnClickListener(v -> showSmsVerifyCodeView());
    }

    private void initView() {
        inputPhonePage = (LinearLayout) findViewById(R.id.input_phone_page);
        phoneNumber = (EditText) findViewById(R.id.phone_number);
        phoneNumberDel = (ImageButton) findViewById(R.id.phone_number_del);
        registerButtonNext = (TextView) findViewById(R.id.register_button_next);
        loginPrivacyPolicyLayout = (LinearLayout) findViewById(R.id.login_privacy_policy_layout);

        smsVerifyCodePage = (LinearLayout) findViewById(R.id.sms_verify_code_page);
        smsVerifyCodePagePhone = (TextView) findViewById(R.id.sms_verify_code_page_phone);
        smsVerifyCodeView = (VerificationCodeView) findViewById(R.id.sms_verify_code_view);
        countdownLayout = (LinearLayout) findViewById(R.id.countdown_layout);
        verifyCodeCountdown = (TextView) findViewById(R.id.verify_code_countdown);
        resendLayout = (LinearLayout) findViewById(R.id.resend_layout);
        resendVerifyCodeButton = (TextView) findViewById(R.id.resend_verify_code_button);

        loginPrivacyPolicy = findViewById(R.id.login_privacy_policy);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        com.gyf.barlibrary.ImmersionBar.with(this).a(true).a(R.color.translate).b(false).a();

        // Views must be bound before initListener attaches listeners to them.
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }
}
