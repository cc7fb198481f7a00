/*
 * Full-screen, title-less screen that logs the user out as soon as it is created. It then shows a
 * non-cancelable alert whose single button finishes it, opens LoginActivity and calls
 * YCKApplication.finishNoMain.
 */
package com.telvalin.lease.telvalin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.user.LoginActivity;
import com.telvalin.lease.util.YCKUtils;

public class TokenErrorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Logout happens before the dialog appears, so it takes effect even if the user never
        // presses the button.
        YCKUtils.logoutAll();
        new AlertDialog.Builder(this).setTitle(R.string.token_error_title).setMessage(R.string.token_error_message)
                .setPositiveButton(R.string.reserve_car_fail_dialog_btn, (dialog, which) -> {
                    finish();
                    startActivity(new Intent(TokenErrorActivity.this, LoginActivity.class));
                    YCKApplication.finishNoMain();
                }).setCancelable(false).create().show();
    }
}
