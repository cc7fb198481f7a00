/*
 * Shows the settings screen with a back action, an about entry, a hidden feedback entry and a
 * logout button, all handled by one onClick that switches on view id. Logout asks for confirmation
 * first; confirming calls d.a().a and then closes this screen.
 */
package com.telvalin.lease;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvalin.lease.user.AboutActivity;
import com.telvalin.lease.user.WebViewActivity;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout feedbackLayout, aboutLayout;
    Button logOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        ImageView back = (ImageView) findViewById(R.id.action_back);
        back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.action_title);
        title.setText(getString(R.string.setting_activity_title));

        feedbackLayout = (RelativeLayout) findViewById(R.id.feedback_layout);
        // Hidden right away, so its case in onClick cannot fire while it stays hidden.
        feedbackLayout.setVisibility(View.GONE);
        aboutLayout = (RelativeLayout) findViewById(R.id.about_layout);
        logOut = (Button) findViewById(R.id.log_out);

        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logOut.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler serves all four registered views; an id with no case is ignored.
        switch (v.getId()) {
            case R.id.action_back:
                finish();
                break;
            case R.id.feedback_layout:
                Intent feedback = new Intent(this, WebViewActivity.class);
                feedback.putExtra("webView", 14);
                startActivity(feedback);
                break;
            case R.id.about_layout:
                Intent about = new Intent(this, AboutActivity.class);
                startActivity(about);
                break;
            case R.id.log_out:
                showLogoutDialog();
                break;
        }
    }

    /**
     * A new confirmation dialog is built and shown on each press of the logout button.
     */
    private void showLogoutDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.log_out_dialog_title)
                .setMessage(R.string.log_out_dialog_message)
                .setPositiveButton(R.string.log_out_btn_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs before finish, so it completes before this screen closes; the
                        // cancel button only dismisses the dialog and leaves the screen open.
                        d.a().a("");
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();

    }
}
