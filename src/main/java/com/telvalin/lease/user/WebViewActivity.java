/*
 * Shows one web page chosen by the int extra "webView". A switch builds the page address from
 * ApiConfig.getNfsUrl() plus a fixed path and sets a matching title. Selectors 8 to 11 append
 * query values taken from other int extras. A "webViewUrl" string extra, when present, takes
 * precedence over the switch result. The final address goes to WebBaseActivity through setUrl.
 */
package com.telvalin.lease.user;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.telvalin.lease.ApiConfig;
import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.controller.CarLeaseManager;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.telvalin.activity.WebBaseActivity;

public class WebViewActivity extends WebBaseActivity {


    private String url;
    /**
     * Address handed to setUrl; it is assigned only by the switch or by the webViewUrl extra.
     */
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //公用参数：协议版本，请求来源，操作系统版本，操作系统版本号，应用版本，版本号，登陆用户手机号。
        url="?protocol=1.0&source=Android&osVersion="+Build.VERSION.RELEASE+"&osVersionCode="+
                Build.VERSION.SDK_INT+"&appVersion="+
                YCKUtils.getVersionName()+"&appVersionCode="+YCKUtils.getVersionCode()+
                "&phoneNumber="+ AppPreferences.getInstance().getPhoneNumber();

        Intent data = getIntent();
        // -1 is returned when the extra is missing, which falls to the default branch.
        switch (data.getIntExtra("webView", -1)) {
            case 1:
                mUrl = ApiConfig.getNfsUrl()+"/privacy/telvalin/PrivacyPolicy.html";
                setTitle("隐私政策");
                break;
            case 2:
                // 进入平台用户服务协议
                mUrl = ApiConfig.getNfsUrl()+"/privacy/telvalin/ServiceAgreement.html";
                setTitle("平台用户服务协议");
                break;
            case 3:
                // 顺风车信息披露页面
                mUrl = ApiConfig.getNfsUrl() + "/privacy/telvalin/liftProtocol.html";
                setTitle("友送顺风车信息平台用户协议");
                break;
            case 4:
                // 租车信息披露页面
                mUrl = ApiConfig.getNfsUrl() + "/privacy/telvalin/rentProtocol.html";
                setTitle("友租服务用户协议");
                break;
            case 5:
                // 现金奖励规则
                mUrl = ApiConfig.getNfsUrl() + "/privacy/RecommendedRules.html";
                setTitle("现金奖励规则");
                break;
            case 6:
                // 计价规则
                mUrl = ApiConfig.getNfsUrl() + "/lift_rule/PricingRule.html";
                setTitle("计价规则");
                break;
            case 7:
                // 购车披露页面
                mUrl = ApiConfig.getNfsUrl() + "/privacy/telvalin/leaseProtocol.html";
                setTitle("友购服务用户协议");
                break;
            case 8:
                // 保障范围
                int type= data.getIntExtra("type",0);
                if(type ==1){
                    mUrl = ApiConfig.getNfsUrl() + "/html/yck/baozhang/Coverage.html"
                            + "?carId=" + data.getIntExtra("carId", 0)
                            + "&packageType="
                            + data.getIntExtra("packageType", 0);
                }else if(type ==2){
                    mUrl = ApiConfig.getNfsUrl() + "/html/yck/baozhang/Coverage.html"
                            + "?contractId" + "=" + data.getIntExtra("contractId", 0);
                }

                setTitle("保障范围");
                break;
            case 9:
                // 签约须知
                if(data.getIntExtra("type",0) ==1){
                    mUrl = ApiConfig.getNfsUrl() + "/html/yck/qianyuexuzhi/signingInstructions.html"
                            + "?carId" + "=" + data.getIntExtra("carId", 0);
                }else if(data.getIntExtra("type",0) ==2){
                    mUrl = ApiConfig.getNfsUrl() + "/html/yck/qianyuexuzhi/signingInstructions.html"
                            + "?contractId" + "=" + data.getIntExtra("contractId", 0);

                }

                setTitle("签约须知");
                break;
            case 10:
                // 还车报告
                mUrl = ApiConfig.getNfsUrl() + "/html/yck/return/report.html" + "?taskId" + "=" + data.getIntExtra("returnId", -1);
                setTitle("还验报告");
                break;
            case 11:
                // 交车报告
                mUrl = ApiConfig.getNfsUrl() + "/html/yck/delivery/inspection.html" + "?taskId" + "=" + data.getIntExtra("deliveryId", -1);
                setTitle("交验报告");
                break;
            default:
                finish();
                break;
        }
        // A "webViewUrl" extra (cancel follow-up pages, advert links) is loaded in place of the fixed page.
        if (data.getStringExtra("webViewUrl") != null) mUrl = data.getStringExtra("webViewUrl");
        setUrl(mUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy of this screen, whatever page it showed, and passes
        // CarLeaseManager a new unlock time through setUnlockTime.
        CarLeaseManager.getInstance().setUnlockTime("");
    }
}
