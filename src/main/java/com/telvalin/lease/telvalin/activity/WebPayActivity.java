/*
 * Hosts a payment or payment-result web page in a WebView and lets that page drive native features
 * through a JavaScript bridge named "Android". onCreate builds a query string of platform and app
 * versions, initView appends it to the base URL from the intent and starts the load, and the
 * Authorization token from AppPreferences goes as a header on each WebView load. Page callbacks
 * and errors switch between a success layout and a failure layout through the shared loadError
 * flag. Bridge calls can show dialogs, set the bar buttons, share to WeChat, start a WeChat
 * payment, or open PayOrderActivity.
 */
package com.telvalin.lease.telvalin.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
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
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.telvalin.lease.ApiConfig;
import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.pay.order.view.PayOrderActivity;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Web screen whose title bar, back button and customer-service button are set partly by the intent
 * and partly by the loaded page.
 */
public class WebPayActivity extends BaseActivity {

    private TextView actionTitle;
    private TextView customerService;
    private TextView failedTitle;
    private TextView failedMessage;
    private WebView webView;
    private ProgressBar loadingProgressbar;
    private LinearLayout webFailedLayout;
    private LinearLayout webSuccessLayout;
    private Button btnRetry;
    private ImageView back;
    /**
     * Title chosen from the intent mode; failure views and onStart restore or replace it, so it
     * outlives page titles.
     */
    private String titleText;


    /**
     * Full start URL (intent base plus the query from url); it is also the origin that later
     * navigations are checked against.
     */
    private String mUrl;
    /**
     * Query string built in onCreate before initView runs, so it is ready when mUrl is assembled.
     */
    private String url;
    /**
     * Number handed to the call dialog; the page may replace it through
     * setWebPayCostomerButtonVisibility.
     */
    private String costomerNumber = "400-000-0000";
    /**
     * Kept so that onStart can read the paySuccess extra again each time the screen comes back to
     * the front.
     */
    private Intent getIntent;
    /**
     * Set by updateFailView and by an empty URL, and cleared at the start of each load; it stops
     * page titles from replacing the fixed title and turns a finished page into the failure view.
     */
    private boolean loadError = false;
    private boolean isGoBack = false;//默认不能返回

    private void initView() {
        //titlebar
        actionTitle = (TextView) findViewById(R.id.action_title);
        back = (ImageView) findViewById(R.id.action_back);
        // The back arrow starts hidden; mode 9 or the page's setBackButtonVisibility can show it.
        back.setVisibility(View.GONE);
        customerService = (TextView) findViewById(R.id.action_right);
        webSuccessLayout = (LinearLayout) findViewById(R.id.web_success_layout);
        loadingProgressbar = (ProgressBar) findViewById(R.id.loading_progressbar);
        webView = (WebView) findViewById(R.id.web_view);
        webFailedLayout = (LinearLayout) findViewById(R.id.failed_layout);
        failedTitle = (TextView) findViewById(R.id.failed_title);
        failedTitle.setText(R.string.net_failed_title);
        failedMessage = (TextView) findViewById(R.id.failed_message);
        failedMessage.setText(R.string.net_failed_desc_text);
        btnRetry = (Button) findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry runs the whole load again, which clears the cache and history and resends
                // the token header.
                loadWebView();
            }
        });

        customerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallServiceDialog(WebPayActivity.this, costomerNumber);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebPayActivity.this.finish();
            }
        });
        //webView
        getIntent = getIntent();
        // The "webView" extra picks the mode: 8 is the payment page with no back arrow, 9 is the
        // success page with back enabled, and any other value finishes the screen.
        int id = getIntent.getIntExtra("webView", -1);
        switch (id) {
            case 8:
                // For example, a base URL ending in "/pay" becomes
                // "/pay?protocol=1.0&source=Android&osVersion=…", so the base must not already
                // carry a query.
                mUrl = getIntent.getStringExtra("webViewUrl") + url;
                titleText = getString(R.string.pay_title);
                actionTitle.setText(titleText);
                break;
            case 9:
                mUrl = getIntent.getStringExtra("webViewUrl") + url;
                back.setVisibility(View.VISIBLE);
                isGoBack = true;
                titleText = getString(R.string.pay_success_title);
                actionTitle.setText(titleText);
                break;
            default:
                // mUrl stays null here, so the loadWebView call below shows the failure layout
                // while the screen closes.
                finish();
                break;
        }
        loadWebView();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                loadingProgressbar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, final String title) {
                // Server errors are guessed from the page title: a title containing "404" or "500"
                // shows the server message, and one containing "Error" shows the network message.
                if (title.contains("404") || title.contains("500")) {
                    //服务器 错误
                    updateFailView(getString(R.string.server_failed_title), getString(R.string.server_failed_desc_text));
                } else if (title.contains("Error")) {
                    updateFailView(getString(R.string.net_failed_title), getString(R.string.net_failed_desc_text));
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // After any failure the fixed titleText stays in place and later page
                            // titles are ignored.
                            if (!TextUtils.isEmpty(title) && !loadError) {
                                actionTitle.setText(title);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 初始化webView 组件
     */
    private void initWebView() {
        // The cache and history are wiped on every load, including retries, so each attempt
        // fetches fresh content.
        webView.clearCache(true);
        webView.clearHistory();
        WebSettings settings = webView.getSettings();//支持js
        settings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsInterface(), "Android");
        Map<String, String> extraHeaders = new HashMap<String, String>();
        String token = AppPreferences.getInstance().getToken();
        // The stored token goes in the Authorization header; same-origin navigations repeat this
        // in shouldOverrideUrlLoading.
        extraHeaders.put("Authorization", token);
        webView.loadUrl(mUrl, extraHeaders);
        webView.setWebViewClient(new MyWebViewClient());
    }

    /**
     * True only if scheme and host match, ignoring case, and ports are equal. Uri.getPort gives -1
     * when no port is written, so a URL with an explicit default port does not match one without
     * it. An empty URL or a start URL with no host gives false.
     */
    private boolean isSameOriginAsStartUrl(String target) {
        if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(target)) {
            return false;
        }
        Uri base = Uri.parse(mUrl);
        Uri uri = Uri.parse(target);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getPort() == uri.getPort();
    }

    private void updateFailView(final String title, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is set on the UI thread along with the views, so onPageFinished and
                // onReceivedTitle see it in order with the layout change.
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
     * 加载web 页面
     */
    protected void loadWebView() {
        // With no URL the failure layout shows and keeps its existing text, because updateFailView
        // is not used.
        if (TextUtils.isEmpty(mUrl)) {
            loadError = true;
            webFailedLayout.setVisibility(View.VISIBLE);
            webSuccessLayout.setVisibility(View.GONE);
        } else {
            loadError = false;
            initWebView();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logError("NetQin", "onCreate");
        setContentView(R.layout.activity_web_base);
        // Version data is sent as query parameters; YCKUtils provides the app version name and
        // code.
        url = "?protocol=1.0&source=Android" +
                "&osVersion=" + android.os.Build.VERSION.RELEASE +
                "&osVersionCode=" + android.os.Build.VERSION.SDK_INT +
                "&appVersion=" + YCKUtils.getVersionName() +
                "&appVersionCode=" + YCKUtils.getVersionCode();
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The super handler is never called, so the back key closes the screen only once isGoBack
        // has been set by mode 9 or by the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && isGoBack) {//设置可以返回，点返回才退出
            finish();
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, so while the extra is present the "pay_order_success"
        // broadcast goes out again each time the screen returns to the front.
        if (getIntent.getBooleanExtra("paySuccess", false)) {
            titleText = getString(R.string.pay_success_title);
            sendBroadcast(new Intent().setAction("pay_order_success"));
            LogUtils.logVerbose("sendBroadcast PAY_SUCCESS_ACTION");
        }
    }

    /**
     * Bridge exposed to page scripts as "Android". WebView calls these methods on its own
     * background thread, so the methods that change views post their work with runOnUiThread.
     */
    private class JsInterface {

        @JavascriptInterface
        public void setWebLoadingVisibility(boolean visibility) {
            if (visibility) {
                showWaitingDialog();
            } else {
                dismissWaitingDialog();
            }
        }

        private String buildTransactionId(String type) {
            // Makes a WeChat transaction id from the type plus the current milliseconds, e.g.
            // "webpage" and 123 give "webpage123"; a null type gives the milliseconds alone.
            return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
        }

        @JavascriptInterface
        public void shareToWeiXin(boolean toFriends, String shareTitle, String shareDesc, String shareUrl) {
            IWXAPI api = YCKApplication.getWxApi();
            // Without WeChat installed the page gets only an error toast and nothing is sent.
            if (!api.isWXAppInstalled()) {
                showErrorToast(getString(R.string.pay_without_wechat_remind));
                return;
            }
            //init data
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = shareTitle;
            msg.description = shareDesc;
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.share_message_icon);
            // The bundled share icon is decoded and passed to YCKUtils.compressBitmap with 32 to
            // become the message thumbnail.
            msg.thumbData = YCKUtils.compressBitmap(thumb, 32);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransactionId("webpage");//唯一id
            req.message = msg;
            // true sends to a single chat (WXSceneSession) and false posts to the timeline.
            req.scene = toFriends ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            //send
            api.sendReq(req);
        }

        @JavascriptInterface
        public void webShowToast(String message) {
            showErrorToast(message);
        }

        @JavascriptInterface
        public void webPay(String partnerId, String prepayId, String nonceStr, long timeStamp, String sign, String signType) {
            // The scene value goes into a static field of WXPayEntryActivity before the install
            // check, so it is set even when the payment does not start.
            WXPayEntryActivity.payScene = 1;//支付场景
            IWXAPI api = YCKApplication.getWxApi();
            if (!api.isWXAppInstalled()) {
                // The toast is posted through ApiConfig's UI handler, because this method runs on
                // the bridge thread.
                ApiConfig.getUiHandler2().post(new Runnable() {
                    @Override
                    public void run() {
                        showErrorToast(getString(R.string.pay_without_wechat_remind));
                    }
                });
                return;
            }
            PayReq payReq = new PayReq();
            payReq.appId = "YOUR_WECHAT_APP_ID";
            payReq.partnerId = partnerId;
            payReq.prepayId = prepayId;
            // The package field takes a fixed value, and every other signed field comes from the
            // page. The long timestamp is turned into the string that PayReq holds.
            payReq.packageValue = "Sign=WXPay";
            payReq.nonceStr = nonceStr;
            payReq.timeStamp = timeStamp + "";
            payReq.sign = sign;
            payReq.signType = signType;
            // 将该app注册到微信
            api.registerApp("YOUR_WECHAT_APP_ID");
            api.sendReq(payReq);
        }

        @JavascriptInterface
        public void setBackButtonVisibility(final boolean visibility) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (visibility) {
                        back.setVisibility(View.VISIBLE);
                        isGoBack = true;
                    } else {
                        // Hiding the arrow leaves isGoBack as it was, so once back has been
                        // enabled the back key still closes the screen.
                        back.setVisibility(View.GONE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void setWebPayCostomerButtonVisibility(final boolean visibility, final String cNumber) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The number is stored even when the button is hidden, so a later click uses
                    // the newest value.
                    costomerNumber = cNumber;
                    if (visibility) {
                        customerService.setVisibility(View.VISIBLE);
                        customerService.setText(R.string.contact_customer_service_text);
                    } else {
                        customerService.setVisibility(View.GONE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void finishWeb() {
            finish();
        }

        @JavascriptInterface
        public void toPay(String orderId, float price) {
            // The order id and price are only logged; the intent below carries neither.
            LogUtils.logError("NetQin", "toPay() orderId =>" + orderId + " money =>" + price);
            Intent intent = new Intent(WebPayActivity.this, PayOrderActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void toPay(String orderId, float price, int isOthersBuy) {
            LogUtils.logError("NetQin", "toPay() orderId =>" + orderId + " money =>" + price);
            Intent intent = new Intent(WebPayActivity.this, PayOrderActivity.class);
            // Only the third argument reaches PayOrderActivity, under the key "isBalancePay".
            intent.putExtra("isBalancePay", isOthersBuy);
            startActivity(intent);
        }

        @JavascriptInterface
        public void showShareSelectDialog(final String shareTitle, final String shareDesc, final String shareUrl) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(WebPayActivity.this);
                    View button = LayoutInflater.from(WebPayActivity.this).inflate(R.layout.share_select_dialog, null);//加载视图
                    Button btnSceneTimeLine = (Button) button.findViewById(R.id.wx_scene_time_line);
                    btnSceneTimeLine.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.logError("zhangsan", "btnSceneTimeLine pressed");
                            // The timeline button passes false to shareToWeiXin, which means
                            // WXSceneTimeline; the friends button passes true for a single chat.
                            shareToWeiXin(false, shareTitle, shareDesc, shareUrl);

                            if (bottomSheetDialog != null) {
                                bottomSheetDialog.dismiss();
                            }
                        }
                    });//关闭
                    Button btnFriends = (Button) button.findViewById(R.id.wx_friends);
                    btnFriends.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.logError("zhangsan", "btnFriends pressed");
                            shareToWeiXin(true, shareTitle, shareDesc, shareUrl);
                            if (bottomSheetDialog != null) {
                                bottomSheetDialog.dismiss();
                            }
                        }
                    });//关闭
                    bottomSheetDialog.setContentView(button);//设置内容视图
                    bottomSheetDialog.show();
                }
            });
        }
    }


    //监听 webUrlLoading 事件
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The spinner is hidden whatever the outcome; onPageStarted shows it again for the
            // next page.
            loadingProgressbar.setVisibility(View.GONE);
            // Success needs both no earlier error in this load and a network that YCKUtils reports
            // as available; otherwise the network failure view shows even if the page loaded.
            if (!loadError && YCKUtils.isNetworkAvailable()) {//两种事件都为真
                webSuccessLayout.setVisibility(View.VISIBLE);
                webFailedLayout.setVisibility(View.GONE);
            } else {
                updateFailView(getString(R.string.net_failed_title), getString(R.string.net_failed_desc_text));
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
            // Connection, timeout and host-lookup codes count as network problems, and every other
            // code shows the server message.
            if (errorCode == WebViewClient.ERROR_CONNECT
                    || errorCode == WebViewClient.ERROR_TIMEOUT
                    || errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                updateFailView(getString(R.string.net_failed_title), getString(R.string.net_failed_desc_text));
            } else {
                updateFailView(getString(R.string.server_failed_title), getString(R.string.server_failed_desc_text));
            }
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The base implementation passes main-frame errors on to the four-argument overload
            // above, so the same error handling applies on newer platforms.
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links to another origin go to an outside app, e.g. a tel: link differs in scheme and
            // opens the dialer. If no app can handle the link it is logged and dropped, and true
            // keeps the WebView from loading it.
            if (!isSameOriginAsStartUrl(url)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    LogUtils.logError("NetQin", "no activity for url " + url);
                }
                return true;
            }
            Map<String, String> extraHeaders = new HashMap<String, String>();
            String token = AppPreferences.getInstance().getToken();
            extraHeaders.put("Authorization", token);
            // Same-origin pages are loaded here again so that the token header goes with them.
            // Returning true stops the WebView from also loading the URL without the header.
            view.loadUrl(url, extraHeaders);
            return true;
        }
    }
}
