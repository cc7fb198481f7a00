/*
 * Shows a full-screen dialog that cannot be cancelled; its only button closes this screen, opens
 * LoginActivity and calls YCKApplication.finishNoMain.
 */
package com.telvalin.lease;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.telvalin.lease.user.LoginActivity;

public class TokenErrorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before any content is added to the window, so it
        // comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.token_error_title)
                .setMessage(R.string.token_error_message)
                .setPositiveButton(R.string.reserve_car_fail_dialog_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        startActivity(new Intent(TokenErrorActivity.this, LoginActivity.class));
                        YCKApplication.finishNoMain();
                    }
                })
                .setCancelable(false)
                .create();

        dialog.show();
    }
}
