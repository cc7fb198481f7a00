/*
 * Shows the about screen: a title bar whose back arrow closes the screen, the app's version text,
 * and an agreement entry that opens WebViewActivity.
 */
package com.telvalin.lease.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.telvalin.activity.BaseActivity;

public class AboutActivity extends BaseActivity {
    private View titleLayoutBack;
    private TextView titleLayoutCenter;

    private TextView versionName;
    private View agreementView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        ((ImageView) findViewById(R.id.title_layout_right)).setVisibility(View.GONE);
        titleLayoutBack = findViewById(R.id.title_layout_back);//后退
        titleLayoutCenter = findViewById(R.id.title_layout_center);//标题
        titleLayoutCenter.setText(R.string.personal_center_about);
        titleLayoutBack.setOnClickListener(new View.OnClickListener() {//点击后退事件
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        versionName = findViewById(R.id.version_name);
        // YCKUtils.getVersionName() supplies the argument for the about_version format resource,
        // so the wording stays in resources and only the number comes from code.
        versionName.setText(getString(R.string.about_version, YCKUtils.getVersionName()));
        agreementView = findViewById(R.id.agreement);
        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
                // WebViewActivity receives the int extra "webView"; this screen sends 3, while
                // LoginActivity sends 1 for its privacy policy link.
                intent.putExtra("webView", 3);
                startActivity(intent);
            }
        });
    }
}
