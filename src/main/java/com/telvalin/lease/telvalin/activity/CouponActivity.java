/*
 * Shows the user's coupons in two tabs, usable and expired, and when opened from the
 * trip-publishing flow it hands the tapped coupon back to the caller. onCreate reads the order id
 * and the formPublishTrip flag, builds the tabs with custom title views and then sets up the list.
 * Each onStart calls queryCouponList, and its callback refills both stored lists, rewrites both
 * tab counts and calls updateUI. couponType follows the selected tab and decides which list the
 * single shared adapter shows, and whether the empty icon replaces the list.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telvalin.lease.R;
import com.telvalin.lease.model.Station;
import com.telvalin.lease.util.StatusBarUtil;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.tablayout.TabLayout;
import com.telvalin.lease.telvalin.adapter.CouponListAdapter;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.callback.PairListCallback;

import java.util.ArrayList;

public class CouponActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These constants are also tab positions: tab 0 is usable and tab 1 is expired, which matches
     * the order in which initTab adds the titles.
     */
    private static final int COUPON_TYPE_USABLE = 0;
    private static final int COUPON_TYPE_OVERDUE = 1;
    private ImageView couponTitleBack;
    private TabLayout couponTypeTab;
    private TextView tvTabUsableCount;
    private TextView tvTabOverdueCount;
    private RecyclerView couponList;
    private ImageView couponEmptyIcon;

    private ArrayList<String> tabTitle = new ArrayList<>();
    /**
     * Position of the selected tab. It starts at 0, the usable tab, and any value other than 0 or
     * 1 makes updateUI show the empty view.
     */
    private int couponType;
    private ArrayList<Station> mUsableCouponInfos = new ArrayList<>(); // 可用代金券
    private ArrayList<Station> mExpiredCouponInfos = new ArrayList<>(); // 已过期代金券
    /**
     * One adapter serves both tabs; updateUI swaps which list it holds.
     */
    private CouponListAdapter couponListAdapter;

    /**
     * Sent with the coupon query; it is 0 when the intent carries no orderId.
     */
    private int orderId;

    private boolean formPublishTrip; // 判断是否是发单页面选择优惠券

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        StatusBarUtil.setStatusBarTransparent(this);
        StatusBarUtil.setStatusBarDarkText(this);
        Intent intent = getIntent();
        // Without extras these default to 0 and false, so a plain launch only lets the user browse
        // coupons.
        orderId = intent.getIntExtra("orderId", 0);
        formPublishTrip = intent.getBooleanExtra("formPublishTrip", false);
        initTab();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The query runs in onStart, not onCreate, so the lists and counts refresh each time the
        // screen comes back into view.
        queryCouponList();
    }

    private View getTabView(int pos) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.coupon_type_tab_title_layout, null);
        TextView tvTitle = (TextView) tabView.findViewById(R.id.coupon_type_tab_title);
        tvTitle.setText(tabTitle.get(pos));
        // Tab 0 gets the selected blue colour and tab 1 the unselected dark colour because the
        // first tab starts selected. Each branch keeps its count view in a field, since the
        // callback and the tab handlers update it later; the count reads "(0)" until the query
        // returns.
        switch (pos) {
            case COUPON_TYPE_USABLE:
                tvTitle.setTextColor(Color.parseColor("#FF0C5A92"));
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvTabUsableCount = (TextView) tabView.findViewById(R.id.coupon_type_tab_count);
                tvTabUsableCount.setTextColor(Color.parseColor("#FF0C5A92"));
                tvTabUsableCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvTabUsableCount.setText("(0)");
                break;
            case COUPON_TYPE_OVERDUE:
                tvTitle.setTextColor(Color.parseColor("#FF101D36"));
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvTabOverdueCount = (TextView) tabView.findViewById(R.id.coupon_type_tab_count);
                tvTabOverdueCount.setTextColor(Color.parseColor("#FF101D36"));
                tvTabOverdueCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvTabOverdueCount.setText("(0)");
                break;
        }
        return tabView;
    }

    private void changeTabSelect(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        if (tabView != null) {
            TextView tvTitle = (TextView) tabView.findViewById(R.id.coupon_type_tab_title);
            // The new position is stored before updateUI so that the list for the tab just
            // switched to is the one shown.
            couponType = tab.getPosition();
            tvTitle.setTextColor(Color.parseColor("#FF0C5A92"));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Only the selected tab's count view is recoloured; the other one was reset by
            // changeTabNormal.
            if (couponType == COUPON_TYPE_USABLE) {
                tvTabUsableCount.setTextColor(Color.parseColor("#FF0C5A92"));
                tvTabUsableCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                tvTabOverdueCount.setTextColor(Color.parseColor("#FF0C5A92"));
                tvTabOverdueCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            updateUI();
        }
    }

    private void changeTabNormal(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        if (tabView != null) {
            // This is the position of the tab losing selection; couponType is left alone because
            // changeTabSelect sets it for the new tab.
            int pos = tab.getPosition();
            TextView tvTitle = (TextView) tabView.findViewById(R.id.coupon_type_tab_title);
            tvTitle.setTextColor(Color.parseColor("#FF101D36"));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            if (pos == COUPON_TYPE_USABLE) {
                tvTabUsableCount.setTextColor(Color.parseColor("#FF101D36"));
                tvTabUsableCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                tvTabOverdueCount.setTextColor(Color.parseColor("#FF101D36"));
                tvTabOverdueCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        }
    }

    private void initTab() {
        tabTitle.add("可用代金券");
        tabTitle.add("已过期");
        couponTypeTab = (TabLayout) findViewById(R.id.coupon_type_tab);
        couponTypeTab.setNeedSwitchAnimation(true);
        couponTypeTab.setSelectedTabIndicatorWidth(YCKUtils.dpToPx(94.0F));
        // Tabs are added in title order, so index i lines up with COUPON_TYPE_USABLE and
        // COUPON_TYPE_OVERDUE.
        for (int i = 0; i < tabTitle.size(); ++i) {
            couponTypeTab.addTab(couponTypeTab.newTab().setCustomView(getTabView(i)));
        }
        couponTypeTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeTabSelect(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                changeTabNormal(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Receives both coupon lists from queryFareInfo in one response.
     */
    private PairListCallback queryLiftCouponListener = new PairListCallback() {
        @Override
        public void onSuccess(ArrayList<Station> usableCoupons, ArrayList<Station> expiredCoupons) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    // A null or empty result clears the stored list, so coupons from an earlier
                    // onStart do not linger. For example, 3 usable and 0 expired gives tab labels
                    // "(3)" and "(0)", and the empty icon appears if the expired tab is current.
                    if (usableCoupons != null && usableCoupons.size() > 0) {
                        mUsableCouponInfos.clear();
                        mUsableCouponInfos.addAll(usableCoupons);
                    } else {
                        mUsableCouponInfos.clear();
                    }
                    if (expiredCoupons != null && expiredCoupons.size() > 0) {
                        mExpiredCouponInfos.clear();
                        mExpiredCouponInfos.addAll(expiredCoupons);
                    } else {
                        mExpiredCouponInfos.clear();
                    }
                    // Both counts are written whichever tab is current, so the hidden tab's label
                    // stays correct.
                    tvTabUsableCount.setText("(" + mUsableCouponInfos.size() + ")");
                    tvTabOverdueCount.setText("(" + mExpiredCouponInfos.size() + ")");
                    updateUI();
                }
            });
        }

        @Override
        public void onError(int code, String msg) {
            dismissWaitingDialog();
            showErrorToast(msg);
        }
    };

    private void initView() {
        couponTitleBack = (ImageView) findViewById(R.id.coupon_title_back);
        couponList = (RecyclerView) findViewById(R.id.coupon_list);
        couponList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the usable list, matching the initial couponType of 0.
        couponListAdapter = new CouponListAdapter(R.layout.coupon_list_item, mUsableCouponInfos);
        couponList.setAdapter(couponListAdapter);
        couponEmptyIcon = (ImageView) findViewById(R.id.coupon_empty_icon);

        couponTitleBack.setOnClickListener(this);

        couponListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            // RecyclerView列表点击监听
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // 点击进入使用优惠券流程
                if (formPublishTrip) {
                    // A tap does something only when the screen was opened from trip publishing.
                    // getItem reads from whichever list updateUI last gave the adapter, so tapping
                    // on the expired tab returns an expired item.
                    Station item = (Station) baseQuickAdapter.getItem(i);
                    // Items whose isOpen() is true are ignored. For any other item, the values of
                    // getId, getCapacity, getLng and getDistance go back as couponId, couponType,
                    // reductionAmount and discount.
                    if (!item.isOpen()) {
                        int couponId = item.getId();
                        int liftCouponType = item.getCapacity();
                        double reductionAmount = item.getLng();
                        double discount = item.getDistance();
                        Intent intent = new Intent();
                        intent.putExtra("couponId", couponId);
                        intent.putExtra("couponType", liftCouponType);
                        intent.putExtra("reductionAmount", reductionAmount);
                        intent.putExtra("discount", discount);
                        // The caller must check for result code 100 to read these extras; finish
                        // then returns to it.
                        setResult(100, intent);
                        finish();
                    }
                }
            }
        });
    }

    private void queryCouponList() {
        // The waiting dialog is dismissed in both callback paths.
        showWaitingDialog();
        RequestManager.getInstance().queryFareInfo(orderId, queryLiftCouponListener);
    }

    private void showEmptyView() {
        couponList.setVisibility(View.GONE);
        couponEmptyIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the list for couponType. A non-empty list refreshes that tab's count, hides the empty
     * icon and hands the list to the adapter; an empty list hides the list and shows the icon.
     */
    private void updateUI() {
        switch (couponType) {
            case COUPON_TYPE_USABLE:
                if (mUsableCouponInfos != null && mUsableCouponInfos.size() > 0) {
                    tvTabUsableCount.setText("(" + mUsableCouponInfos.size() + ")");
                    couponEmptyIcon.setVisibility(View.GONE);
                    couponList.setVisibility(View.VISIBLE);
                    couponListAdapter.setNewData(mUsableCouponInfos);
                } else {
                    showEmptyView();
                }
                break;
            case COUPON_TYPE_OVERDUE:
                if (mExpiredCouponInfos != null && mExpiredCouponInfos.size() > 0) {
                    tvTabOverdueCount.setText("(" + mExpiredCouponInfos.size() + ")");
                    couponEmptyIcon.setVisibility(View.GONE);
                    couponList.setVisibility(View.VISIBLE);
                    couponListAdapter.setNewData(mExpiredCouponInfos);
                } else {
                    showEmptyView();
                }
                break;
            // Reached only if couponType is neither 0 nor 1.
            default:
                showEmptyView();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        switch (v.getId()) {
            case R.id.coupon_title_back:
                finish();
                break;
        }
    }
}
