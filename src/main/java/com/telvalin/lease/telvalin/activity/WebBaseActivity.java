/*
 * Shows web content in a WebView under a title bar, with a progress bar and a failure panel that
 * replaces the page when loading fails. A subclass calls setTitle and setUrl after onCreate has
 * run initView. setUrl stores the URL, starts the load with a set of request headers, and attaches
 * a chrome client that drives the progress bar and the bar title. Failures from the WebViewClient,
 * from the page title, or from a missing network all go through updateFailView, which sets the
 * shared loadError flag so later callbacks keep the failure panel up. Page script calls back into
 * the activity through a JavaScript bridge named "Android" to show the right title button, open a
 * call dialog, or share a page to WeChat.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.ActivityNotFoundException;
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
import android.webkit.WebSettings;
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
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.util.YCKUtils;

import java.util.HashMap;
import java.util.Map;

public class WebBaseActivity extends BaseActivity {

    private ImageView back;
    private ProgressBar loadingProgressbar;
    private TextView actionTitle, failedTitle, failedMessage;
    private WebView webView;
    private Button btnRetry;
    private LinearLayout webSuccessLayout,webFailedLayout;
    private ImageView actionRight;


    /**
     * Set by setUrl. It also steers back navigation, since only URLs containing "user_usage" step
     * back through history, and it supplies the host that in-WebView navigation must match.
     */
    private String mUrl;
    /**
     * Kept so updateFailView can put the subclass title back after a page title has replaced it in
     * the bar.
     */
    private String titleText;
    /**
     * Reset to false only when loadWebView starts a load with a non-empty URL. While it is true,
     * onPageFinished keeps the failure panel shown and page titles are not copied into the bar.
     */
    private boolean loadError = false;



    /**
     * Must run before setTitle or setUrl, because both of them use the views found here. The right
     * button stays hidden until page script calls showActionRightButton.
     */
    private void initView(){
        actionTitle = (TextView) findViewById(R.id.title_layout_center);
        back = (ImageView) findViewById(R.id.title_layout_back);
        actionRight = (ImageView) findViewById(R.id.title_layout_right);
        actionRight.setVisibility(View.GONE);
        webSuccessLayout = (LinearLayout) findViewById(R.id.web_success_layout);
        loadingProgressbar = (ProgressBar) findViewById(R.id.loading_progressbar);
        webView = (WebView) findViewById(R.id.web_view);
        webFailedLayout = (LinearLayout) findViewById(R.id.failed_layout);

        failedTitle = (TextView) findViewById(R.id.failed_title);
        failedTitle.setText(R.string.net_failed_title);
        failedMessage = (TextView) findViewById(R.id.failed_message);
        failedMessage.setText(R.string.net_failed_desc_text);
        btnRetry = (Button) findViewById(R.id.btn_retry);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History is used only when mUrl contains "user_usage". For any other URL the
                // arrow closes the activity even if the WebView could go back. onKeyDown applies
                // the same rule to the hardware key.
                if (webView.canGoBack()&& mUrl.contains("user_usage")) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });


        // This is the default action. callCostomerService and shareToWX from the bridge replace
        // this listener.
        actionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callService();
            }
        });

        // Retry reruns the whole load, so headers are rebuilt and the cache and history are
        // cleared again.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWebView();
            }
        });

    }

    private void initWebView(){
        // Clearing the cache and history on every load makes a retry fetch fresh content. It also
        // means back navigation cannot reach pages visited before the retry.
        webView.clearCache(true);
        webView.clearHistory();

        //获取 WebView Settings 对像
        WebSettings mWebSettings = webView.getSettings();
        //设置 JavaScript Enabled
        mWebSettings.setJavaScriptEnabled(true);

        //设置页面适应屏幕宽度
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);

        // Exposes the @JavascriptInterface methods of JsBridge to page script as the global object
        // "Android".
        webView.addJavascriptInterface(new JsBridge(), "Android");

        // These headers go only with this first loadUrl. Same-host links reloaded in
        // shouldOverrideUrlLoading call loadUrl without them.
        Map<String, String> header = new HashMap<>();

        header.put("protocol", "1.0");
        header.put("source", "Android");
        header.put("osVersion", Build.VERSION.RELEASE);
        // The SDK level is turned into text by concatenation, so level 28 is sent as "28".
        header.put("osVersionCode", "" + Build.VERSION.SDK_INT);
        header.put("appVersion", YCKUtils.getVersionName());
        header.put("appVersionCode", YCKUtils.getVersionCode()+"");
        header.put("deviceCode",AppPreferences.getInstance().getDeviceId());
        header.put("Authorization",AppPreferences.getInstance().getToken());
        header.put("phoneNumber", AppPreferences.getInstance().getPhoneNumber());

        webView.loadUrl(mUrl,header);
        webView.setWebViewClient(new MyWebViewClient());
    }

    /**
     * Posts to the UI thread, so callers on other threads can use it. The subclass title is
     * restored because the page title may have replaced it.
     */
    private void updateFailView(final String errorTitle, final String errorMsg){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadError = true;
                actionTitle.setText(titleText);
                failedTitle.setText(errorTitle);
                failedMessage.setText(errorMsg);
                webSuccessLayout.setVisibility(View.GONE);
                webFailedLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * An empty or null URL shows the failure panel with the default network texts set in initView,
     * and the WebView is never touched.
     */
    protected void loadWebView(){
        if (TextUtils.isEmpty(mUrl)){
            loadError  = true;
            webFailedLayout.setVisibility(View.VISIBLE);
            webSuccessLayout.setVisibility(View.GONE);
        }else {
            loadError = false;
            initWebView();
        }
    }


    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingProgressbar.setVisibility(View.GONE);

            // A page that finished cleanly still shows the failure panel if the network is
            // unavailable at this moment. If an earlier timeout set loadError through
            // onReceivedError, this branch keeps the panel up instead of revealing the page.
            if (loadError||!YCKUtils.isNetworkAvailable()){
                updateFailView(getString(R.string.net_failed_title), getString(R.string.net_failed_desc_text));
            }else {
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
            // Timeout, host lookup and connect errors count as network failures. Every other code,
            // for example ERROR_FILE_NOT_FOUND, gets the server failure texts.
            if (errorCode == WebViewClient.ERROR_TIMEOUT ||errorCode == WebViewClient.ERROR_HOST_LOOKUP ||errorCode == WebViewClient.ERROR_CONNECT){
                updateFailView(getString(R.string.net_failed_title), getString(R.string.net_failed_desc_text));
            }else{
                updateFailView(getString(R.string.server_failed_title), getString(R.string.server_failed_desc_text));
            }


        }

        /**
         * Delegates to the framework default, which forwards main-frame errors to the older
         * overload above, so both callback paths reach the same handling.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        /**
         * Always returns true, so the WebView never navigates by itself. A tel: link goes to a
         * VIEW intent. A link on the same host as mUrl is loaded here. Anything else is handed to
         * another app, and a link with no app to handle it is only logged.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                startActivity(intent);
            } else if (isSameHost(url)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    LogUtils.logError("WebBaseActivity", "no activity for " + url);
                }
            }
            return true;
        }

        /**
         * A URL with no host, such as mailto:, never matches, so it falls through to the
         * external-intent branch.
         */
        private boolean isSameHost(String url) {
            String host = Uri.parse(url).getHost();
            return !TextUtils.isEmpty(host) && TextUtils.equals(host, Uri.parse(mUrl).getHost());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity in an application-level list. onDestroy removes it before the
        // framework teardown runs.
        YCKApplication.addActivity(this);
        setContentView(R.layout.activity_web_base);
        initView();
    }

    @Override
    protected void onDestroy() {
        YCKApplication.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key mirrors the back arrow. False is returned for every key, the back key
        // included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()&& mUrl.contains("user_usage")) {
                webView.goBack();
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * Needs initView to have run first, since actionTitle must exist. titleText is kept so
     * updateFailView can restore it later.
     */
    protected void setTitle(String title){
        titleText = title;
        actionTitle.setText(title);
    }

    /**
     * The load starts before the chrome client is attached, and a new client is installed on each
     * call.
     */
    protected void setUrl(String url){
        mUrl = url;
        loadWebView();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                loadingProgressbar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, final String title) {
                // Matching is by substring. A page titled with "404" or "500" anywhere in it is
                // treated as a server failure, and one containing "Error" is treated as a network
                // failure.
                if (title.contains("404") || title.contains("500")) {
                    updateFailView(getString(R.string.server_failed_title), getString(R.string.server_failed_desc_text));
                } else if (title.contains("Error")) {
                    updateFailView(getString(R.string.net_failed_title), getString(R.string.net_failed_desc_text));
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Empty titles and titles arriving after a failure leave the bar
                            // unchanged.
                            if (!TextUtils.isEmpty(title)&&!loadError) {
                                actionTitle.setText(title);
                            }
                        }
                    });
                }
            }
        });

    }



    private class JsBridge {
        /**
         * Appends the current millisecond time to the type. "webpage" at time 12345 gives
         * "webpage12345", and a null type gives "12345".
         */
        private String buildTransactionId(final String type) {
            return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
        }

        /**
         * Bridge methods are invoked off the UI thread, so each view change is posted with
         * runOnUiThread.
         */
        @JavascriptInterface
        public void webShowCallServiceDialog(final String phone){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCallServiceDialog(WebBaseActivity.this,phone);
                }
            });
        }

        @JavascriptInterface
        public void showActionRightButton(){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    actionRight.setVisibility(View.VISIBLE);
                }
            });

        }

        /**
         * Opens nothing by itself. It only rebinds the right button so a tap opens the call dialog
         * for this phone number, replacing the default callService action. The button still needs
         * showActionRightButton to become visible.
         */
        @JavascriptInterface
        public void callCostomerService(final String phone){

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    actionRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showCallServiceDialog(WebBaseActivity.this, phone);
                        }
                    });
                }
            });
        }

        //toFriends 为 true 时分享给好友，否则分享到朋友圈
        @JavascriptInterface
        public void shareToWeiXin(boolean toFriends, String title, String description, String webpageUrl) {
            // Without WeChat installed, only an error toast is shown. Otherwise a webpage message
            // is built with the fixed share icon as its thumbnail, compressed by compressBitmap
            // with the value 32, and sent through the application's shared API instance.
            final IWXAPI api = YCKApplication.getWxApi();
            if (!api.isWXAppInstalled()) {
                showErrorToast(getString(R.string.pay_without_wechat_remind));
            } else {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = webpageUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = description;
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.share_message_icon);
                msg.thumbData = YCKUtils.compressBitmap(bmp, 32);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransactionId("webpage");
                req.message = msg;
                // True sends the message to a chat (WXSceneSession). False posts it to the
                // timeline (WXSceneTimeline).
                req.scene = toFriends?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);
            }
        }
        @JavascriptInterface
        public void shareToWX(final String title,final String desc,final String url){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    actionRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showShareSelectDialog(title, desc, url);
                        }
                    });
                }
            });

        }

        @JavascriptInterface
        public void showShareSelectDialog(final String shareTitle, final String shareDesc, final String shareUrl) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final BottomSheetDialog dialog = new BottomSheetDialog(WebBaseActivity.this);
                    View contentView = LayoutInflater.from(WebBaseActivity.this).inflate(R.layout.share_select_dialog, null);

                    Button btnSceneTimeLine = (Button) contentView.findViewById(R.id.wx_scene_time_line);
                    btnSceneTimeLine.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.logError("sampleuser", "btnSceneTimeLine pressed");
                            shareToWeiXin(false,shareTitle,shareDesc,shareUrl);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });

                    Button btnFriends = (Button) contentView.findViewById(R.id.wx_friends);
                    btnFriends.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.logError("sampleuser", "btnFriends pressed");
                            shareToWeiXin(true,shareTitle,shareDesc,shareUrl);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                    // The inflated layout must be attached before show so that both buttons appear
                    // in the sheet.
                    dialog.setContentView(contentView);
                    dialog.show();
                }
            });
        }

    }



}
