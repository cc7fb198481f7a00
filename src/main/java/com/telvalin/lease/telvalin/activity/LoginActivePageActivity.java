/*
 * Shows a campaign web page in a WebView and lets the page's script drive the app through a bridge
 * object named "Android". onCreate builds mUrl from the intent's base URL plus a query of device
 * and app details. initView then wires the views and calls loadWebView, which either shows the
 * failure panel for an empty URL or runs initWebView to load the page with identifying headers.
 * Progress, titles and errors come back through the chrome and view clients, which switch between
 * the page panel and the failure panel through updateFailView and the shared loadError flag. Back,
 * the title-bar arrow and several bridge calls all start the main screen and finish this one.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.ApiConfig;
import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.user.PersonalCenterActivity;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * @描述 运营活动页
 */

public class LoginActivePageActivity extends BaseActivity {
    //web页面类型
    public static final int LOGIN_GUIDE = 1; // 广告
    /**
     * onCreate reads both page types from the webView extra the same way: the base URL from
     * webViewUrl plus the query suffix, and the campaign id from webValue.
     */
    public static final int MAIN_ACTIVITIE = 2;

    private TextView actionTitle;
    private ImageView back;

    private LinearLayout webSuccessLayout;
    private ProgressBar loadingProgressbar;
    private WebView webView;
    private LinearLayout webFailedLayout;
    private Button btnRetry;
    private TextView failedTitle;
    private TextView failedMessage;

    /**
     * Campaign id from the webValue extra, -1 when that extra is absent; it is sent as the
     * topActivitiesId request header, so a missing id goes out as the text "-1".
     */
    private int mTopActivitiesId;
    /**
     * Page type from the webView extra, -1 when missing; any value other than 1 or 2 leaves mUrl
     * null, so loadWebView shows the failure panel.
     */
    private int webKey;// web界面的传递过来的key
    /**
     * Full address of the first page, and also the reference host that isSameHost compares each
     * navigation against.
     */
    private String mUrl;

    /**
     * Set by updateFailView and by loadWebView on an empty URL, and cleared by loadWebView before
     * each load; while it is set, new page titles are ignored and onPageFinished keeps the failure
     * panel.
     */
    private boolean loadError = false;
    /**
     * Last accepted page title, put back on the title bar when the failure panel replaces the
     * page.
     */
    private String titleText;
    /**
     * Query suffix built in onCreate and appended to the base URL.
     */
    private String url;

    /**
     * The back arrow and the back key both use this; finish removes this page, so it is not left
     * beneath the main screen.
     */
    private void goMain() {
        Intent intent = new Intent(LoginActivePageActivity.this, YCKMainActivity.class);
        startActivity(intent);
        finish(); // 只销毁此activity;
    }

    private void initView() {
        actionTitle = (TextView) findViewById(R.id.action_title);
        back = (ImageView) findViewById(R.id.action_back);

        webSuccessLayout = (LinearLayout) findViewById(R.id.web_success_layout);
        loadingProgressbar = (ProgressBar) findViewById(R.id.loading_progressbar);
        webView = (WebView) findViewById(R.id.web_view);
        webFailedLayout = (LinearLayout) findViewById(R.id.failed_layout);
        failedTitle = (TextView) findViewById(R.id.failed_title);
        // The failure panel starts with the network wording; updateFailView later swaps in server
        // or network texts.
        failedTitle.setText(R.string.net_failed_title);

        failedMessage = (TextView) findViewById(R.id.failed_message);
        failedMessage.setText(R.string.net_failed_desc_text);

        btnRetry = (Button) findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the whole loadWebView path, which clears loadError and reloads mUrl
                // with freshly read headers.
                loadWebView();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMain();
            }
        });

        //initwebview
        loadWebView();

        //设置webview回调
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress arrives as 0 to 100 and is fed straight to the bar; onPageStarted and
                // onPageFinished show and hide the bar.
                loadingProgressbar.setProgress(newProgress);

            }

            @Override
            public void onReceivedTitle(WebView view, final String title) {
                // Error pages are recognised by their title text. A title containing 404 or 500,
                // such as "404 Not Found", shows the server-failure texts, a title containing
                // Error shows the network texts, and any other title becomes the bar title.
                if (title.contains("404") || title.contains("500")) {
                    updateFailView(getString(R.string.server_failed_title),
                            getString(R.string.server_failed_desc_text));
                } else if (title.contains("Error")) {
                    updateFailView(getString(R.string.net_failed_title),
                            getString(R.string.net_failed_desc_text));
                } else {
                    //更新标题
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Empty titles are skipped. Once a failure is showing, a late title
                            // cannot replace the title that updateFailView restored.
                            if (!TextUtils.isEmpty(title) && !loadError) {
                                titleText = title;
                                actionTitle.setText(title);
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Runs on every load and retry: it wipes the cache and history, enables script, registers the
     * bridge, then requests mUrl with headers naming the platform, OS, app version, device and
     * login token.
     */
    private void initWebView() {
        //清除缓存和历史
        webView.clearCache(true);
        webView.clearHistory();

        //打开js支持
        webView.getSettings().setJavaScriptEnabled(true);

        //添加js交互
        webView.addJavascriptInterface(new WebJsInterface(), "Android");
        // These headers go only with this first request; later same-host navigations in
        // shouldOverrideUrlLoading resend only Authorization.
        Map<String,String> header = new HashMap<>();
        header.put("protocol","1.0"); //协议版本号1.0
        header.put("source","Android");
        header.put("osVersion", Build.VERSION.RELEASE);
        header.put("osVersionCode",Build.VERSION.SDK_INT+ ""); // Android 4.4.4 对应 19
        header.put("appVersion", YCKUtils.getVersionName());
        header.put("appVersionCode", YCKUtils.getVersionCode()+"");
        header.put("deviceCode", AppPreferences.getInstance().getDeviceId());// 设备号
        header.put("Authorization",AppPreferences.getInstance().getToken());
        header.put("topActivitiesId",mTopActivitiesId+"");
        //加载需要显示的网页
        webView.loadUrl(mUrl, header);
        //设置web视图客户端
        webView.setWebViewClient(new MyWebViewClient());
    }

    /**
     * Client callbacks may call this off the UI thread, so the view changes are posted to it.
     * loadError is set first so that titles and page-finished callbacks arriving later keep the
     * failure panel.
     */
    private void updateFailView(final String title, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadError = true;
                actionTitle.setText(titleText);
                failedTitle.setText(title);
                failedMessage.setText(message);
                webSuccessLayout.setVisibility(View.GONE);
                webFailedLayout.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Drives the progress bar's visibility, the final choice of panel when a page ends, the
     * classing of errors and the routing of every navigation.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingProgressbar.setVisibility(View.GONE);
            // A page can still finish after an error callback has set loadError, and this check
            // keeps the failure panel then. It also shows the panel when YCKUtils reports no
            // network, even if the load reported no error.
            if (loadError || !YCKUtils.isNetworkAvailable()) {
                updateFailView(getString(R.string.net_failed_title),
                        getString(R.string.net_failed_desc_text));
            } else {
                webSuccessLayout.setVisibility(View.VISIBLE);
                webFailedLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadingProgressbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // Connection, timeout and host-lookup failures are shown as network problems; every
            // other legacy error code, for example ERROR_FILE_NOT_FOUND, is shown as a server
            // problem.
            if (errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT || errorCode == ERROR_HOST_LOOKUP) {
                updateFailView(getString(R.string.net_failed_title),
                        getString(R.string.net_failed_desc_text));
            } else {
                updateFailView(getString(R.string.server_failed_title),
                        getString(R.string.server_failed_desc_text));
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Calling super keeps the platform's default handling for this overload; the
            // failure-panel logic lives in the code-based overload above.
            super.onReceivedError(view, request, error);
        }

        /**
         * Takes over every navigation, since true is always returned, and routes it one of three
         * ways. URLs carrying the pkgname marker go to an outside app through ACTION_VIEW,
         * same-host URLs reload here with the current token and the bridge, and URLs on other
         * hosts load here without the bridge.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //shouldOverrideUrlLoading返回值为true时表示禁止Webview处理URL，由程序接管。
            if(url.contains("pkgname=com.android.daoway")){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            }else if (isSameHost(url)) {
                // The bridge is added again because an earlier visit to another host may have
                // removed it in the else branch.
                view.addJavascriptInterface(new WebJsInterface(), "Android");
                Map<String,String> extraHeaders = new HashMap<String,String>();
                // The token is read again on each navigation, so a token stored by loginSuccess
                // applies to the next same-host page.
                extraHeaders.put("Authorization",AppPreferences.getInstance().getToken());
                view.loadUrl(url,extraHeaders);
            }else {
                // Pages loaded from other hosts get no "Android" object.
                view.removeJavascriptInterface("Android");
                view.loadUrl(url);
            }
            return true;
        }
    }

    private boolean isSameHost(String target) {
        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(mUrl)) {
            return false;
        }
        String host = Uri.parse(target).getHost();
        String baseHost = Uri.parse(mUrl).getHost();
        return host != null && baseHost != null && host.equalsIgnoreCase(baseHost);
    }

    /**
     * Entry point for the first load and for retry; an empty mUrl skips the WebView and shows the
     * failure panel with its current texts.
     */
    protected void loadWebView() {
        if (TextUtils.isEmpty(mUrl)) {
            loadError = true;
            webFailedLayout.setVisibility(View.VISIBLE);
            webSuccessLayout.setVisibility(View.GONE);
            return;
        } else {
            loadError = false;
        }
        initWebView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_active_page);
        // Suffix such as ?protocol=1.0&source=Android&osVersion=…&phoneNumber=…, which always
        // begins with ?, so the base URL from the intent is expected to carry no query of its own.
        url =  "?protocol=1.0&source=Android&osVersion=" + Build.VERSION.RELEASE +
                "&osVersionCode="+Build.VERSION.SDK_INT+"&appVersion="+YCKUtils.getVersionName()+"&appVersionCode="+YCKUtils.getVersionCode() +"&phoneNumber="
                +AppPreferences.getInstance().getPhoneNumber();
        Intent intent = getIntent();
        webKey = intent.getIntExtra("webView", -1);
        switch (webKey) {
            case 1: //广告
                mUrl = intent.getStringExtra("webViewUrl") + url;
                mTopActivitiesId = intent.getIntExtra("webValue", -1);
                break;
            case 2:
                mUrl = intent.getStringExtra("webViewUrl") + url;
                mTopActivitiesId = intent.getIntExtra("webValue", -1);
                break;
        }
        // This must come after the switch because initView calls loadWebView, which reads mUrl and
        // mTopActivitiesId.
        initView();
    }

    /** 给web操作对手机进行操作 */
    private class WebJsInterface {

        /*
         *拼接时间戳
         */
        private String appendTimestamp(String target) {
            // A null prefix yields only the millisecond count; otherwise the prefix comes first,
            // so "webpage" at 123 ms gives "webpage123", the share request's transaction id.
            if (target == null)
                return String.valueOf(System.currentTimeMillis());
            else
                return (target + System.currentTimeMillis());
        }

        /**
         * Page script can call this as Android.shareToWeiXin, and the dialog buttons below call it
         * too. Without WeChat installed it only shows an error toast; otherwise it sends a
         * web-page card with the bundled share icon as its thumbnail.
         */
        @JavascriptInterface
        public void shareToWeiXin(boolean isWXFriend, String shareTitle,
            String shareDesc, String shareUrl) {
            IWXAPI wxapi = YCKApplication.getWxApi();
            if (!wxapi.isWXAppInstalled()) {//true表示微信已安装  false表示没有安装
                showErrorToast(getString(R.string.pay_without_wechat_remind));
            } else {
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = shareUrl;
                WXMediaMessage msg = new WXMediaMessage(webpageObject);
                msg.title = shareTitle;
                msg.description = shareDesc;
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.share_message_icon);
                msg.thumbData = YCKUtils.compressBitmap(thumb, 32);

                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = appendTimestamp("webpage");
                req.message = msg;
                // true sends to a single chat (WXSceneSession) and false to the Moments timeline
                // (WXSceneTimeline).
                req.scene = isWXFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                wxapi.sendReq(req);//调用微信api的分享方法
            }
        }

        @JavascriptInterface
        public void showShareSelectDialog(final String shareTitle, final String shareDesc, final String shareUrl) {
            // Bridge methods are called off the UI thread, so the bottom sheet is built inside
            // runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(LoginActivePageActivity.this);
                    View view = LayoutInflater.from(LoginActivePageActivity.this).inflate(R.layout.share_select_dialog, null);
                    Button weixinTimeLineBtn = (Button) view.findViewById(R.id.wx_scene_time_line);
                    weixinTimeLineBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //分享到微信朋友圈
                            shareToWeiXin(false,shareTitle,shareDesc,shareUrl);
                            // The sheet closes once the share request has been handed to the API.
                            if (bottomSheetDialog != null) {
                                bottomSheetDialog.dismiss();
                            }
                        }
                    });
                    Button weixinFriendBtn = (Button) view.findViewById(R.id.wx_friends);
                    weixinFriendBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //分享到微信好友
                            shareToWeiXin(true,shareTitle,shareDesc,shareUrl);
                            if (bottomSheetDialog != null) {
                                bottomSheetDialog.dismiss();
                            }
                        }
                    });
                    bottomSheetDialog.setContentView(view);
                    bottomSheetDialog.show();
                }
            });
        }

        /** 微信支付 */
        @JavascriptInterface
        public void webPay(String partnerid,String prepayid,String noncestr,long timestamp,String sign,String paySign) {
            // This static scene marker is set before the install check, so it is set even when
            // WeChat is missing and no request goes out.
            WXPayEntryActivity.payScene = 1;
            IWXAPI api = YCKApplication.getWxApi();
            if (!api.isWXAppInstalled()) {
                // The toast is posted through ApiConfig's UI handler because this method runs on
                // the bridge thread.
                ApiConfig.getUiHandler2().post(new Runnable() {
                    @Override
                    public void run() {
                        showErrorToast(getString( R.string.pay_without_wechat_remind));
                    }
                });
            } else {
                PayReq request = new PayReq();
                request.appId = "YOUR_WX_APP_ID";
                request.partnerId = partnerid;
                request.prepayId = prepayid;
                // The page supplies partner, prepay, nonce and sign values; the timestamp is
                // turned into text, the paySign argument fills signType, and the app registers
                // with the API right before the request is sent.
                request.packageValue = "Sign=WXPay";
                request.nonceStr = noncestr;
                request.timeStamp = timestamp + "";
                request.sign = sign;
                request.signType = paySign;
                api.registerApp("YOUR_WX_APP_ID");
                api.sendReq(request);
            }
        }

        /** 关闭页面 */
        @JavascriptInterface
        public void finishWeb() {
            // Closes the page without opening the main screen, unlike back and the arrow.
            finish();
        }

        /** 我的钱包 */
        @JavascriptInterface
        public void goMyWallet() {
            Intent intent = new Intent(LoginActivePageActivity.this, MyWalletActivity.class);
            // Marks the launch with isFromLoginActivePage, then finishes so this page is not left
            // beneath the wallet.
            intent.putExtra("isFromLoginActivePage", true);
            startActivity(intent);
            finish();
        }
        /** 个人中心 */
        @JavascriptInterface
        public void goPersonalCenter() {
            Intent intent = new Intent(LoginActivePageActivity.this, PersonalCenterActivity.class);
            intent.putExtra("isFromLoginActivePage", true);
            startActivity(intent);
            finish();
        }

        /** 去app首页 */
        @JavascriptInterface
        public void goMain() {
            // Same effect as the outer goMain, exposed to page script.
            Intent intent = new Intent(LoginActivePageActivity.this, YCKMainActivity.class);
            startActivity(intent);
            finish();
        }

        @JavascriptInterface
        public void loginSuccess(String phoneNumber, String token) {
            // Stores the session from page script. Later same-host navigations send this token as
            // Authorization, and the phone number goes into the query suffix the next time this
            // activity is created.
            AppPreferences.getInstance().setPhoneNumber(phoneNumber);
            AppPreferences.getInstance().setToken(token);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always opens the main screen and finishes; returning false reports the key as not
        // consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goMain();
                break;
        }
        return false;
    }
}
