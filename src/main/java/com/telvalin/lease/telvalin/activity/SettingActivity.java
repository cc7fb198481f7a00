/*
 * Settings screen made of a back arrow and five agreement rows. Each row opens WebViewActivity
 * with an int "webView" extra that chooses the page: 1 privacy, 2 service, 3 pick-up, 4 rental, 7
 * long lease. The back arrow finishes the screen.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvalin.lease.R;
import com.telvalin.lease.user.WebViewActivity;

/**
 * 设置界面
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These views are used only inside onCreate, where they are wired to the click handler.
     */
    private ImageView settingTitleBack;
    private RelativeLayout settingUserServiceProtocol;
    private RelativeLayout settingPrivacyPolicy;
    private RelativeLayout settingLiftUserProtocol;
    private RelativeLayout settingRentUserProtocol;
    private RelativeLayout settingLeaseUserProtocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置当前界面的布局
        setContentView(R.layout.activity_setting);

        settingTitleBack = (ImageView) findViewById(R.id.setting_title_back);
        settingUserServiceProtocol = (RelativeLayout) findViewById(R.id.setting_user_service_protocol);
        settingPrivacyPolicy = (RelativeLayout) findViewById(R.id.setting_privacy_policy);
        settingLiftUserProtocol = (RelativeLayout) findViewById(R.id.setting_lift_user_protocol);
        settingRentUserProtocol = (RelativeLayout) findViewById(R.id.setting_rent_user_protocol);
        settingLeaseUserProtocol = (RelativeLayout) findViewById(R.id.setting_lease_user_protocol);

        //为当前界面的控件增加点击事件监听
        settingTitleBack.setOnClickListener(this);
        // Every row shares this activity as its listener, and onClick tells them apart by view id.
        settingUserServiceProtocol.setOnClickListener(this);
        settingPrivacyPolicy.setOnClickListener(this);
        settingLiftUserProtocol.setOnClickListener(this);
        settingRentUserProtocol.setOnClickListener(this);
        settingLeaseUserProtocol.setOnClickListener(this);
    }

    /**
     * 控件的单击事件
     *
     * @param view 要触发事件的控件
     */
    @Override
    public void onClick(View view) {
        // The intent is built for every click, including the back arrow, but it is started only in
        // the row cases.
        Intent intent = new Intent(this, WebViewActivity.class);
        switch (view.getId()) {
            case R.id.setting_title_back:
                    /*
                    * 退出当前界面
                    */
                finish();
                break;
            case R.id.setting_user_service_protocol:
                    /*
                    * 去往服务协议界面
                    */
                intent.putExtra("webView", 2);
                startActivity(intent);
                break;
            case R.id.setting_privacy_policy:
                    /*
                    * 去往隐私条例界面
                    */
                intent.putExtra("webView", 1);
                startActivity(intent);
                break;
            case R.id.setting_lift_user_protocol:
                    /*
                    * 去往提车条例界面
                    */
                intent.putExtra("webView", 3);
                startActivity(intent);
                break;
            case R.id.setting_rent_user_protocol:
                    /*
                    * 去往租赁协议界面
                    */
                intent.putExtra("webView", 4);
                startActivity(intent);
                break;
            case R.id.setting_lease_user_protocol:
                    /*
                    * 去往长租条例协议
                    */
                intent.putExtra("webView", 7);
                startActivity(intent);
                break;

        }
    }
}
