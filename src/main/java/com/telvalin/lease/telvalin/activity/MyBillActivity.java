/*
 * Lists the user's bills under two tabs and pages through them with a load-more list.
 * mContractState holds the selected tab index and is sent with every query. onStart and each tab
 * switch request the first page behind a waiting dialog, and reaching the end of the list calls
 * onLoad, which asks for the next page only while the last response reported more. Every response
 * goes through getContractBillListListener to updateBillList, which replaces the rows on page 0,
 * appends them on later pages and sets the list's load-more status. Tapping a row opens a payment
 * or withholding screen chosen from the row's category and status.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.LoadMoreRecyclerView;
import com.telvalin.lease.view.tablayout.TabLayout;
import com.telvalin.lease.telvalin.adapter.MyBillListAdapter;
import com.telvalin.lease.telvalin.bean.BillListItemBean;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.callback.BillListCallback;
import com.telvalin.lease.telvalin.pay.OrderPaySuccessActivity;
import com.telvalin.lease.telvalin.pay.PayOrderActivity;

import java.util.ArrayList;

public class MyBillActivity extends BaseActivity implements View.OnClickListener, LoadMoreRecyclerView.OnLoadMoreListener {

    private TextView titleCenter;
    private ImageView titleBack, titleRight;
    private LoadMoreRecyclerView mBillList;
    private ImageView myBillNoOrderIcon;

    private ArrayList<String> tabTitle = new ArrayList<>();
    private TabLayout mBillTab;
    private MyBillListAdapter mBillListAdapter;

    private int mContractState = 0; // 订单状态 0：待支付；1：已支付
    /**
     * Rows accumulated across pages for the current tab. They are cleared on a tab switch and on
     * each first page, and read by position when a row is tapped.
     */
    private ArrayList<BillListItemBean> mBillListItemBeans = new ArrayList<>();

    private BillListCallback getContractBillListListener = new BillListCallback() {
        @Override
        public void onSuccess(int pageNumber, int mContractState, ArrayList<BillListItemBean> billListItemBeans,
                              boolean hasMore) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The parameter shadows the field, so the tab that produced the response is
                    // compared with the tab now selected. For example, a late page for tab 0
                    // arriving after a switch to tab 1 is dropped.
                    if (mContractState != MyBillActivity.this.mContractState) {
                        return;
                    }
                    if (pageNumber == 0) {
                        dismissWaitingDialog();
                    }
                    updateBillList(hasMore, mContractState, pageNumber, billListItemBeans);
                }
            });
        }

        @Override
        public void onFailure(int code, String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A failure leaves the rows and the load-more status as they were.
                    dismissWaitingDialog();
                    showErrorToast(msg);
                }
            });
        }
    };

    private void initView() {
        titleBack = findViewById(R.id.title_layout_back);
        titleCenter = findViewById(R.id.title_layout_center);
        titleCenter.setText("我的账单");
        titleRight = findViewById(R.id.title_layout_right);
        myBillNoOrderIcon = findViewById(R.id.my_bill_no_order_icon);
        mBillList = findViewById(R.id.my_bill_list);
        // The layout manager, load-more listener and adapter are attached once here. Later,
        // updateBillList only swaps the data, and tab switches reuse the same adapter.
        mBillList.setLayoutManager(new LinearLayoutManager(this));
        mBillList.setOnLoadMore(this);
        mBillListAdapter = new MyBillListAdapter();
        mBillList.setAdapter(mBillListAdapter);
        mBillTab = findViewById(R.id.my_bill_tab);

        // Tab positions follow this order, and onTabSelected stores the position directly as
        // mContractState, so the first title maps to 0 and the second to 1.
        tabTitle.add("待支付");
        tabTitle.add("已支付");

        mBillTab.setNeedSwitchAnimation(true);
        mBillTab.setSelectedTabIndicatorWidth(YCKUtils.dpToPx(40.0F));
        for (int i = 0; i < tabTitle.size(); i++) {
            mBillTab.addTab(mBillTab.newTab().setText(tabTitle.get(i)));
        }

        titleBack.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        mBillTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                LogUtils.logError("Hero", "position ==>" + position);
                mBillListItemBeans.clear();
                // Notification is skipped only when the list is both scrolling and computing a
                // layout, since RecyclerView rejects adapter changes during a layout pass.
                if (mBillList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !mBillList.isComputingLayout()) {
                    if(mBillListAdapter != null){
                        mBillListAdapter.notifyDataSetChanged();
                    }
                }
                // The new state must be stored before the request so that the callback's state
                // check accepts this tab's response and drops any response for the old tab.
                mContractState = position;
                showWaitingDialog();
                RequestManager.getInstance().queryContractBills(mContractState, getContractBillListListener);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 列表内容是否已全部显示在一屏内
     */
    private boolean isShowAll() {
        // A null list counts as fully shown. Otherwise the rows fit on one screen when the visible
        // extent reaches the total range; for example, an extent of 1200 px with a range of 1100
        // px returns true.
        if (mBillList == null) {
            return true;
        } else if (mBillList.computeVerticalScrollExtent() >= mBillList.computeVerticalScrollRange()) {
            return true;
        } else return false;
    }

    /**
     * Paging state from the most recent response. hasMore decides whether onLoad may fetch another
     * page.
     */
    private boolean hasMore;
    private int pageNumber;

    private void loadMore() {
        // With more pages, status 1 is set before loadMoreContractBills fetches the next page for
        // the same tab. Otherwise status -1 is set and no request is sent.
        if (hasMore) {
            mBillList.setLoadMoreStatus(1);
            RequestManager.getInstance().loadMoreContractBills(mContractState, getContractBillListListener);
        } else {
            mBillList.setLoadMoreStatus(-1);
        }
    }

    private void updateBillList(boolean hasMore, final int mContractState, final int pageNumber, ArrayList<BillListItemBean> billListItemBeans) {
        // The paging flags are stored before branching, so even an empty response changes what
        // loadMore will do next.
        this.hasMore = hasMore;
        this.pageNumber = pageNumber;
        dismissWaitingDialog();
        // A negative page, or an empty first page, hides the whole list and shows the empty icon;
        // an empty later page keeps the rows already shown.
        if (pageNumber < 0 || ((billListItemBeans == null || billListItemBeans.size() <= 0) && pageNumber == 0)) {
            mBillList.setVisibility(View.GONE);
            myBillNoOrderIcon.setVisibility(View.VISIBLE);
        } else if (billListItemBeans == null || billListItemBeans.size() <= 0) {
            // Here only the load-more status changes: 0 when more pages remain, -1 when none do.
            mBillList.setLoadMoreStatus(hasMore ? 0 : -1);
        } else {
            // Page 0 replaces the rows and later pages append at the end. For example, a page of
            // 10 rows followed by another 10 leaves 20 rows, indexed 0 to 19 for clicks.
            if (pageNumber == 0) {
                mBillListItemBeans.clear();
            }
            mBillListItemBeans.addAll(mBillListItemBeans.size(), billListItemBeans);
            if (mBillListItemBeans.size() > 0) {
                myBillNoOrderIcon.setVisibility(View.GONE);
                mBillList.setVisibility(View.VISIBLE);
            } else {
                mBillList.setVisibility(View.GONE);
                myBillNoOrderIcon.setVisibility(View.VISIBLE);
            }
            mBillListAdapter.setData(mBillListItemBeans);
            mBillListAdapter.notifyDataSetChanged();
            // The click listener is set again for every non-empty page. It looks the row up in
            // mBillListItemBeans at tap time, so appended rows resolve, and it routes using the
            // tab state passed in with this page.
            mBillListAdapter.setOnItemClickListener(new MyBillListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    BillListItemBean billListItemBean = mBillListItemBeans.get(position);
                    int contractId = billListItemBean.getContractId();
                    int contractStatus = billListItemBean.getContractStatus();
                    int queryCategory = billListItemBean.getQueryCategory();
                    Intent intent = new Intent();
                    // Categories 0 and 2 open the payment screen when the state is 0 and the
                    // payment-success screen otherwise. Category 1 opens the withholding bill
                    // while contractStatus is below 12 and the finished withholding bill from 12
                    // up.
                    switch (queryCategory) {
                        case 0:
                        case 2:
                            if (mContractState == 0) {
                                intent.setClass(MyBillActivity.this, PayOrderActivity.class);
                            } else {
                                intent.setClass(MyBillActivity.this, OrderPaySuccessActivity.class);
                            }
                            break;
                        case 1:
                            if (contractStatus < 12) {
                                intent.setClass(MyBillActivity.this, WithholdBillActivity.class);
                            } else {
                                intent.setClass(MyBillActivity.this, WithholdBillFinishActivity.class);
                            }
                            break;
                    }
                    // The same three extras, taken from the tapped row, go with every destination.
                    intent.putExtra("contractId", contractId);
                    intent.putExtra("queryCategory", billListItemBean.getQueryCategory());
                    intent.putExtra("leaseNumber", billListItemBean.getNumber());
                    startActivity(intent);
                }
            });

            // Status 0 is set while more pages remain. With none left, status -3 is set when
            // isShowAll finds that all rows fit on one screen, and -1 when the list scrolls.
            if (hasMore) {
                mBillList.setLoadMoreStatus(0);
            } else if (isShowAll()) {
                mBillList.setLoadMoreStatus(-3);
            } else {
                mBillList.setLoadMoreStatus(-1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen; the title's right icon hands off to callService.
        switch (v.getId()) {
            case R.id.title_layout_back:
                finish();
                break;
            case R.id.title_layout_right:
                callService();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initView so that its view lookups find the inflated
        // views.
        setContentView(R.layout.activity_my_bill);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first page of the selected tab is refetched each time the screen becomes visible, so
        // returning from a payment screen reloads the list.
        showWaitingDialog();
        RequestManager.getInstance().queryContractBills(mContractState, getContractBillListListener);
    }

    @Override
    public void onLoad() {
        // The load-more list calls this at its end. loadMore is posted to the UI thread because it
        // changes the list's status and may start a request.
        LogUtils.logError("Hero", "onLoad()");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadMore();
            }
        });
    }
}
