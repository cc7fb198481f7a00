/*
 * Referral sharing screen. onStart shows a waiting dialog and fetches ShareInfo; the callback
 * stores it in mShareInfo on the UI thread and fills in the income and invitation figures. Every
 * share action reads mShareInfo: the two WeChat buttons send a web page message, with a downloaded
 * thumbnail, from a background thread, and the QR button turns the link into a 200dp bitmap shown
 * in a dialog. Until a fetch succeeds, the WeChat buttons show an error toast and the QR button
 * does nothing.
 */
package com.telvalin.lease.telvalin.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.user.WebViewActivity;
import com.telvalin.lease.util.StatusBarUtil;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.tablayout.TabLayout;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.ShareInfo;
import com.telvalin.lease.telvalin.net.callback.ShareCallback;

import java.util.ArrayList;

/**
 * 我的分享
 */

public class ShareActivity extends BaseActivity implements View.OnClickListener {
    private ImageView shareTitleBack;
    private TextView shareRewardRules;
    private ImageView shareToFriend;
    private ImageView shareToQrCode;
    private ImageView shareToCircleOfFriends;
    private LinearLayout shareIncomeLayout;
    private TextView shareAccumulatedIncome;
    private TextView shareInvitationCount;
    private TextView shareInvitationSuccessCount;
    private TabLayout shareTypeTab;
    /**
     * Holds the single tab title; getTabView indexes into it, so a tab index must be less than its
     * size.
     */
    private ArrayList<String> tabTitle = new ArrayList<>();
    /**
     * Null until the first successful fetch, and every share action checks it first.
     */
    private ShareInfo mShareInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        StatusBarUtil.setupStatusBar(this);
        StatusBarUtil.applyStatusBarTheme(this);
        initTab();
        initView();
    }

    /**
     * 初始化顶部Tab
     */
    private void initTab() {
        tabTitle.add("推荐朋友下单");
        shareTypeTab = (TabLayout) findViewById(R.id.share_type_tab);
        shareTypeTab.setNeedSwitchAnimation(true);
        // The indicator width of 89dp is converted to pixels.
        shareTypeTab.setSelectedTabIndicatorWidth(YCKUtils.dpToPx(89));
        for (int i = 0; i < tabTitle.size(); i++) {
            shareTypeTab.addTab(shareTypeTab.newTab().setCustomView(getTabView(i)));
        }
    }

    private View getTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.order_type_tab_title_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.order_type_tab_title);
        tv.setText(tabTitle.get(position));
        // Only position 0 gets the highlighted color, 18sp size and bold style; any other index
        // keeps the layout's defaults.
        switch (position) {
            case 0:
                tv.setTextColor(Color.parseColor("#FF0C5A92"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
        }
        return view;
    }

    private void initView() {
        shareTitleBack = (ImageView) findViewById(R.id.share_title_back);
        shareRewardRules = (TextView) findViewById(R.id.share_reward_rules);
        shareToFriend = (ImageView) findViewById(R.id.share_to_friend);
        shareToQrCode = (ImageView) findViewById(R.id.share_to_qr_code);
        shareToCircleOfFriends = (ImageView) findViewById(R.id.share_to_circle_of_friends);
        shareIncomeLayout = (LinearLayout) findViewById(R.id.share_income_layout);
        shareAccumulatedIncome = (TextView) findViewById(R.id.share_accumulated_income);
        shareInvitationCount = (TextView) findViewById(R.id.share_invitation_count);
        shareInvitationSuccessCount = (TextView) findViewById(R.id.share_invitation_success_count);

        shareTitleBack.setOnClickListener(this);
        shareRewardRules.setOnClickListener(this);
        shareToFriend.setOnClickListener(this);
        shareToQrCode.setOnClickListener(this);
        shareToCircleOfFriends.setOnClickListener(this);
        shareIncomeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_title_back:
                finish();
                break;
            case R.id.share_reward_rules:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("webView", 5);
                startActivity(intent);
                break;
            case R.id.share_income_layout:
                startActivity(new Intent(this, RewardActivity.class));
                break;
            case R.id.share_to_friend:
                shareToWeiXin(true);
                break;
            case R.id.share_to_qr_code:
                // The QR path fails silently when the info is missing, the link is empty, or
                // createQrCode returns null.
                if (mShareInfo != null) {
                    String link = mShareInfo.getLink();
                    if (!TextUtils.isEmpty(link)) {
                        // The bitmap is 200dp square, which matches the dialog window size set in
                        // showQrDialog.
                        Bitmap qrCode = YCKUtils.createQrCode(link, YCKUtils.dpToPx(200), YCKUtils.dpToPx(200));
                        if (qrCode != null) {
                            showQrDialog(qrCode);
                        }
                    }
                }
                break;
            case R.id.share_to_circle_of_friends:
                shareToWeiXin(false);
                break;
        }
    }

    private void shareToWeiXin(boolean toFriendSession) {
        if (mShareInfo != null) {
            final IWXAPI wxApi = YCKApplication.getWxApi();
            // When WeChat is not installed, the toast reuses the reminder string from the payment
            // screens.
            if (!wxApi.isWXAppInstalled()) {
                showErrorToast(getString(R.string.pay_without_wechat_remind));
            } else {
                WXWebpageObject webObj = new WXWebpageObject();
                webObj.webpageUrl = mShareInfo.getLink();
                // msg, imgUrl and scene are final so that the background thread below can capture
                // them.
                final WXMediaMessage msg = new WXMediaMessage(webObj);
                msg.title = mShareInfo.getTitle();
                msg.description = mShareInfo.getDesc();
                final String imgUrl = mShareInfo.getImgUrl();
                // true sends to a chat session, false posts to the timeline.
                final int scene = toFriendSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // downloadBitmap runs here, on a background thread. If it returns null, the
                        // bundled icon is used as the thumbnail.
                        Bitmap bitmap = YCKUtils.downloadBitmap(imgUrl);
                        msg.thumbData = YCKUtils.compressBitmap(bitmap == null
                                ? BitmapFactory.decodeResource(getResources(), R.mipmap.share_message_icon) : bitmap, 32);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The transaction is "webpage" followed by the current time in
                        // milliseconds.
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        req.scene = scene;
                        // sendReq is called from the background thread, after the thumbnail is
                        // set.
                        wxApi.sendReq(req);
                    }
                }).start();
            }
        } else {
            showErrorToast("分享失败，未获取到分享信息");
        }
    }

    /**
     * The fetch runs each time the screen becomes visible, so the figures refresh after returning
     * from RewardActivity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        showWaitingDialog();
        RequestManager.getInstance().queryShareInfo(getWeChatShareDataListener);
    }

    private void showQrDialog(Bitmap qrCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ShareActivity.this);
        View view = LayoutInflater.from(this).inflate(R.layout.share_to_qr_dialog, null);
        ImageView qrImage = (ImageView) view.findViewById(R.id.qr_code_image);
        qrImage.setImageBitmap(qrCode);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.show();
        // The window is sized after show(); the 200dp square matches the QR bitmap.
        dialog.getWindow().setLayout(YCKUtils.dpToPx(200), YCKUtils.dpToPx(200));
    }

    private String buildTransaction(final String type) {
        // A null type gives the timestamp alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Both callbacks post to the UI thread before touching the dialog or the views.
     */
    private ShareCallback getWeChatShareDataListener = new ShareCallback() {
        @Override
        public void onError(int httpCode, final String errorMsg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    showErrorToast(errorMsg);
                }
            });
        }

        @Override
        public void onSuccess(final ShareInfo shareInfo) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    // The stored info is replaced even when it is null; updateUI then leaves the
                    // earlier text as it was.
                    mShareInfo = shareInfo;
                    updateUI();
                }
            });
        }
    };

    private void updateUI() {
        if (mShareInfo != null) {
            // Income goes through trimZeroDecimal and gets 元 appended, and the two counts get 人
            // appended.
            shareAccumulatedIncome.setText(YCKUtils.trimZeroDecimal(mShareInfo.getAccumulatedIncome()) + "元");
            shareInvitationCount.setText(mShareInfo.getInvitationCount() + "人");
            shareInvitationSuccessCount.setText(mShareInfo.getInvitationSuccessCount() + "人");
        }
    }
}
