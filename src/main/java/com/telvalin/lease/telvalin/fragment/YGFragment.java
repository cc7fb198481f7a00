/*
 * Drives the leasing home screen: it fills the city label, a message line, two scrolling text
 * banners and a horizontal list of popular vehicles, and routes taps to city selection, chat,
 * sharing, ordering, certificate review or contract details. initView looks up the views and
 * registers two broadcast receivers, initData reads the saved city and requests the banner lists,
 * and launchNetwork requests the contract summary and the popular vehicle list. Each success
 * callback posts its view updates through runOnUiThread, since views may only be touched on the UI
 * thread. The summary callback stores homeMessageClickType and mCurrentContractId, which a later
 * tap on the message line reads. onDestroyView unregisters both receivers that initView
 * registered.
 */
package com.telvalin.lease.telvalin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.user.LoginActivity;
import com.telvalin.lease.view.DrawableTextView;
import com.telvalin.lease.view.textbanner.TextBannerView;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.activity.CertificateReviewActivity;
import com.telvalin.lease.telvalin.activity.ChatActivity;
import com.telvalin.lease.telvalin.activity.ShareActivity;
import com.telvalin.lease.telvalin.lease.model.VehicleSummary;
import com.telvalin.lease.telvalin.lease.model.ContractDetail;
import com.telvalin.lease.telvalin.lease.api.LeaseApi;
import com.telvalin.lease.telvalin.lease.callback.BroadcastCallback;
import com.telvalin.lease.telvalin.lease.callback.SummaryCallback;
import com.telvalin.lease.telvalin.lease.callback.ContractDetailListCallback;
import com.telvalin.lease.telvalin.lease.activity.LeaseCitySelectActivity;
import com.telvalin.lease.telvalin.lease.activity.LeaseContractDetailsActivity;
import com.telvalin.lease.telvalin.lease.activity.LeasePlaceOrderActivity;
import com.telvalin.lease.telvalin.lease.adapter.PopularVehicleListAdapter;

import java.util.ArrayList;
import java.util.List;

public class YGFragment extends BaseFragment implements View.OnClickListener {
    private TextView currentCity;
    private LinearLayout homeMessageLayout;
    private DrawableTextView homeMessageText;
    private ImageView ygNoticeButton;
    private ImageView ygNoticeRedPoint;
    private TextBannerView ygNewUpperTextBanner;
    private TextBannerView ygNewSigningTextBanner;
    private RelativeLayout ygDepartCardLayout;
    private TextView ygDepartCardTitleText;
    private RecyclerView ygHotCarBrand;
    private ImageView yzShareButton;

    private PopularVehicleListAdapter popularVehicleListAdapter;

    /**
     * Decides what a tap on the message line opens: 21 opens certificate review, 22 opens contract
     * details, and any other value, including the default 0 before a summary arrives, does
     * nothing.
     */
    private int homeMessageClickType;
    /**
     * Contract id taken from the latest summary and passed as the contractId extra when
     * homeMessageClickType is 22.
     */
    private int mCurrentContractId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_yg;
    }

    public static YGFragment newInstance() {
        YGFragment fragment = new YGFragment();
        return fragment;
    }

    private LinearLayout locationLayout;

    /**
     * City state shared by the depart card and the popular vehicle taps, which both copy it into
     * the order screen's extras.
     */
    private String cityName;
    private String cityCode;
    /**
     * Stays 0 until a city comes back from the picker, because initData reads only the name and
     * code from preferences.
     */
    private int cityId;

    @Override
    protected void initData() {
        super.initData();
        cityName = AppPreferences.getInstance().getCityName();
        // cityCode is set only here; a city picked later updates cityId and cityName but leaves
        // this code as read from preferences.
        cityCode = AppPreferences.getInstance().getCityAdCode();
        // Needs currentCity to have been assigned by initView first, otherwise this call fails on
        // a null view.
        currentCity.setText(cityName);

        ygDepartCardTitleText.setText("我要在·" + cityName + "·有车");
        // The reply arrives in queryBroadcastListener, which fills the new-listing and new-signing
        // banners.
        LeaseApi.getInstance().loadFilterOptions(queryBroadcastListener);
    }

    @Override
    protected void initView(View parentView, Bundle savedInstanceState) {
        /**
         * 监听刷新未读数的广播
         */
        listenRefreshNoticePointReceiver();

        // 监听刷新列表的广播
        listenRefreshLeaseNoticeReceiver();

        locationLayout = ((LinearLayout) parentView.findViewById(R.id.location_layout));
        currentCity = (TextView) parentView.findViewById(R.id.current_city);
        homeMessageLayout = (LinearLayout) parentView.findViewById(R.id.home_message_layout);
        homeMessageText = (DrawableTextView) parentView.findViewById(R.id.home_message_text);
        ygNoticeButton = (ImageView) parentView.findViewById(R.id.yg_notice_button);
        ygNoticeRedPoint = (ImageView) parentView.findViewById(R.id.yg_notice_red_point);
        ygNewUpperTextBanner = (TextBannerView) parentView.findViewById(R.id.yg_new_upper_text_banner);
        ygNewSigningTextBanner = (TextBannerView) parentView.findViewById(R.id.yg_new_signing_text_banner);
        ygDepartCardLayout = (RelativeLayout) parentView.findViewById(R.id.yg_depart_card_layout);
        ygDepartCardImg = (ImageView) parentView.findViewById(R.id.yg_depart_card_img);
        ygDepartCardTitleText = (TextView) parentView.findViewById(R.id.yg_depart_card_title_text);
        ygHotCarBrand = (RecyclerView) parentView.findViewById(R.id.yg_hot_car_brand);
        // Horizontal, non-reversed layout so the popular vehicle cards scroll sideways in one row.
        ygHotCarBrand.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        yzShareButton = (ImageView) parentView.findViewById(R.id.yz_share_button);

        // One shared listener handles all five views; onClick tells them apart by view id.
        ygNoticeButton.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        ygDepartCardLayout.setOnClickListener(this);
        yzShareButton.setOnClickListener(this);
        homeMessageLayout.setOnClickListener(this);
    }

    @Override
    protected void launchNetwork() {
        super.launchNetwork();
        // A logged-in user gets the contract summary; a guest sees a prompt to log in instead, and
        // the message line keeps no click type.
        if (mContext.isLogin()) {
            LeaseApi.getInstance().loadOrderDetail(queryLeaseContractMessageListener);
        } else {
            homeMessageText.setText("立即登录");
        }
        // 加载首页的热门车型信息
        LeaseApi.getInstance().loadRecords(queryPopularVehicleTypeListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches only request code 2000 sent by the city picker and a result code of 2000 set by
        // it; any other result, such as a cancelled picker, leaves the city unchanged.
        if (requestCode == 2000 && resultCode == 2000) {
            // cityId falls back to 0 if the picker sends no cityId extra.
            cityId = data.getIntExtra("cityId", 0);
            cityName = data.getStringExtra("cityName");
            currentCity.setText(cityName);

            ygDepartCardTitleText.setText("我要在·" + cityName + "·有车");
            // Making the title focusable in touch mode lets it take focus after the text changes.
            ygDepartCardTitleText.setFocusable(true);
            ygDepartCardTitleText.setFocusableInTouchMode(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap, whichever view it came from, first checks login; a guest is always sent to
        // LoginActivity.
        if (mContext.isLogin()) {
            switch (v.getId()) {
                case R.id.location_layout:
                    // Request code 2000 is the one onActivityResult checks to read the chosen city
                    // back.
                    startActivityForResult(new Intent(mContext, LeaseCitySelectActivity.class), 2000);
                    break;
                case R.id.yg_notice_button:
                    startActivity(new Intent(mContext, ChatActivity.class));
                    break;
                case R.id.yg_depart_card_layout:
                    Intent intent = new Intent(mContext, LeasePlaceOrderActivity.class);
                    intent.putExtra("cityCode", cityCode);
                    intent.putExtra("cityId", cityId);
                    intent.putExtra("cityName", cityName);
                    startActivity(intent);
                    break;
                case R.id.yz_share_button:
                    startActivity(new Intent(mContext, ShareActivity.class));
                    break;
                case R.id.home_message_layout:
                    // Uses the click type set by the last summary; values other than 21 and 22
                    // fall through without opening anything.
                    switch (homeMessageClickType) {
                        case 21:
                            startActivity(new Intent(mContext, CertificateReviewActivity.class));
                            break;
                        case 22:
                            Intent intent1 = new Intent(mContext, LeaseContractDetailsActivity.class);
                            intent1.putExtra("contractId", mCurrentContractId);
                            startActivity(intent1);
                            break;
                    }
                    break;
            }
        }else{
            startActivity(new Intent(mContext, LoginActivity.class));
        }
    }

    /**
     * 查询首页合同消息回调
     */
    private SummaryCallback queryLeaseContractMessageListener = new SummaryCallback() {

        @Override
        public void onFailure(int statusCode, String error_msg) {
        }

        // Updates the message line and the click state from the contract summary; a null summary
        // leaves both as they were.
        @Override
        public void onSuccess(final VehicleSummary vehicleSummary) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (vehicleSummary != null) {
                        String seriesName = vehicleSummary.getSeriesName();
                        // An empty or null series name shows a prompt to pick a vehicle instead of
                        // the name.
                        if (TextUtils.isEmpty(seriesName)) {
                            homeMessageText.setText("挑选您心仪的车型");
                        } else {

                            homeMessageText.setText(seriesName);
                        }

                        // 认证类型
                        String certificationStatus = vehicleSummary.getBrandName();
                        // 合同ID
                        mCurrentContractId = vehicleSummary.getTotal();
                        // The status is read from getBrandName and the contract id from getTotal;
                        // "00" maps to click type 21 and "01" to 22, while any other status keeps
                        // the previous click type.
                        if ("00".equals(certificationStatus)) {
                            homeMessageClickType = 21;
                        }

                        if ("01".equals(certificationStatus)) {
                            homeMessageClickType = 22;
                        }
                    }

                }
            });

        }
    };

    /**
     * 查询新上架和新签约的播报信息
     */
    private BroadcastCallback queryBroadcastListener = new BroadcastCallback() {
        @Override
        public void onFailure(int errorCode, String error_msg) {
        }

        // list1 feeds the new-listing banner and list2 the new-signing banner; each one is handled
        // on its own.
        @Override
        public void onSuccess(final List<String> list1, final List<String> list2) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null or empty list leaves that banner's current items in place rather than
                    // clearing it.
                    if (list1 != null && list1.size() > 0) {
                        ygNewUpperTextBanner.setDatas(list1);
                    }
                    if (list2 != null && list2.size() > 0) {
                        ygNewSigningTextBanner.setDatas(list2);
                    }
                }
            });

        }
    };

    private ContractDetailListCallback queryPopularVehicleTypeListener = new ContractDetailListCallback() {

        @Override
        public void onFailure(int statusCode, String error_msg) {
        }

        // Rebuilds the popular vehicle list from the reply; a null list leaves any existing
        // adapter and its items unchanged.
        @Override
        public void onSuccess(final ArrayList<ContractDetail> details) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (details != null) {
                        // A new adapter is created on each success, so the click listener below is
                        // attached again every time the list loads.
                        popularVehicleListAdapter = new PopularVehicleListAdapter(R.layout.popular_vehicle_list_item, details);
                        ygHotCarBrand.setAdapter(popularVehicleListAdapter);
                        popularVehicleListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // The login check runs at tap time, so a user who logs in after
                                // the list loaded can order without a reload.
                                if(mContext.isLogin()){
                                    ContractDetail selectedVehicleTypeDetail = (ContractDetail) adapter.getItem(position);
                                    if (selectedVehicleTypeDetail != null) {
                                        // The three vehicle ids come from getPayStatus, getMonths
                                        // and getMonthlyRent of the tapped item and go out as the
                                        // brand, series and type extras.
                                        int mBrandId = selectedVehicleTypeDetail.getPayStatus();
                                        int mSeriesId = selectedVehicleTypeDetail.getMonths();
                                        int mTypeId = selectedVehicleTypeDetail.getMonthlyRent();
                                        Intent intent = new Intent(mContext, LeasePlaceOrderActivity.class);
                                        intent.putExtra("vehicleBrandId", mBrandId);
                                        intent.putExtra("vehicleSeriesId", mSeriesId);
                                        intent.putExtra("vehicleTypeId", mTypeId);
                                        intent.putExtra("cityCode", cityCode);
                                        intent.putExtra("cityId", cityId);
                                        intent.putExtra("cityName", cityName);
                                        startActivity(intent);
                                    }
                                }else{
                                    startActivity(new Intent(mContext, LoginActivity.class));
                                }
                            }
                        });
                    }
                }
            });

        }
    };

    private ImageView ygDepartCardImg;

    /**
     * 刷新消息通知广播接收者
     */
    private BroadcastReceiver refreshNoticeBroadcastReceiver = new BroadcastReceiver() {
        // Toggles the red dot from the unreadNum extra: for example 3 shows it, while 0 or a
        // missing extra hides it with GONE, so it takes no layout space.
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.logVerbose("onReceive() REFRESH_NOTICE_POINT_ACTION");
            int unreadNum = intent.getIntExtra("unreadNum", 0);
            if (unreadNum > 0) {
                ygNoticeRedPoint.setVisibility(View.VISIBLE);
            } else {
                ygNoticeRedPoint.setVisibility(View.GONE);
            }
        }
    };

    /**
     * On a refresh_fragment_lease_notice_action broadcast, reloads the contract summary, which
     * updates the message line and its click target; guests are skipped.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            com.telvalin.lease.LogUtils.logVerbose("onReceive() REFRESH_FRAGMENT_LEASE_NOTICE_ACTION");
            if(mContext.isLogin()){
                LeaseApi.getInstance().loadOrderDetail(queryLeaseContractMessageListener);
            }
        }
    };

    /**
     * Must follow a matching registration, since unregistering a receiver that is not registered
     * throws IllegalArgumentException.
     */
    private void cancelRefreshLeaseNoticeReceiver() {
        // The null guard skips the call when there is no context, but the log line below is still
        // written.
        if (mContext != null) {
            mContext.unregisterReceiver(broadcastReceiver);
        }
        com.telvalin.lease.LogUtils.logVerbose("unregisterReceiver REFRESH_FRAGMENT_LEASE_NOTICE_ACTION");
    }

    private void cancelRefreshNoticePointReceiver() {
        if (mContext != null) {
            mContext.unregisterReceiver(refreshNoticeBroadcastReceiver);
        }
        LogUtils.logVerbose("unregisterReceiver REFRESH_NOTICE_POINT_ACTION");
    }

    private void listenRefreshLeaseNoticeReceiver() {
        com.telvalin.lease.LogUtils.logVerbose("registerReceiver REFRESH_FRAGMENT_LEASE_NOTICE_ACTION");
        // The action string must match the one used by whoever sends the refresh broadcast, or
        // this receiver never fires.
        IntentFilter intentFilter = new IntentFilter("refresh_fragment_lease_notice_action");
        mContext.registerReceiver(broadcastReceiver, intentFilter);
    }

    private void listenRefreshNoticePointReceiver() {
        com.telvalin.lease.LogUtils.logVerbose("registerReceiver REFRESH_NOTICE_POINT_ACTION");
        // Broadcasts with this action carry the unread count that refreshNoticeBroadcastReceiver
        // reads to show or hide the red dot.
        IntentFilter intentFilter = new IntentFilter("refresh_notice_point_action");
        mContext.registerReceiver(refreshNoticeBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes both registrations made in initView, so a recreated view can register again
        // without leaving receivers tied to the old views.
        cancelRefreshNoticePointReceiver();
        cancelRefreshLeaseNoticeReceiver();
    }
}
