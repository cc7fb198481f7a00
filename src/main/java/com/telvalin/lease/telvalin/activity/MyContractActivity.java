/*
 * Lists the user's lease contracts under five status tabs and pages through them with a load-more
 * list. mContractState is the selected tab position plus one, so it runs from 1 to 5, and it is
 * sent with every query. onStart and each tab switch fetch the first page behind a waiting dialog,
 * and onLoad fetches the next page while the last response reported more. Responses flow through
 * getContractListListener into updateContractList, which builds a fresh adapter, layout manager
 * and row-click handler on every first page, then appends rows and sets the load-more status. No
 * adapter exists before the first page arrives, so onTabSelected checks it for null before
 * notifying.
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
import com.telvalin.lease.telvalin.adapter.MyContractListAdapter;
import com.telvalin.lease.telvalin.bean.ContractListItemBean;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.callback.ContractListCallback;

import java.util.ArrayList;

public class MyContractActivity extends BaseActivity implements View.OnClickListener, LoadMoreRecyclerView.OnLoadMoreListener {
    private TextView titleCenter;
    private ImageView titleBack, titleRight;
    private LoadMoreRecyclerView mContractList;
    private ImageView mContractNoOrderIcon;

    private ArrayList<String> tabTitle = new ArrayList<>();
    private TabLayout mContractTab;
    private MyContractListAdapter mContractListAdapter;

    /**
     * Starts at 1, the first tab. Tab switches set it to position + 1, and it is passed to every
     * query.
     */
    private int mContractState = 1; // 订单状态
    private ArrayList<ContractListItemBean> mContractListItemBeans = new ArrayList<>();

    private ContractListCallback getContractListListener = new ContractListCallback() {
        @Override
        public void onSuccess(final int pageNumber, final int mContractState,
                              ArrayList<ContractListItemBean> contractListItemBeans, final boolean hasMore) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The state delivered with the response, not the field, is passed on; on a
                    // first page it is captured by the row-click handler.
                    if (pageNumber == 0) {
                        dismissWaitingDialog();
                    }
                    updateContractList(hasMore, mContractState, pageNumber, contractListItemBeans);
                }
            });
        }

        @Override
        public void onFailure(int code, final String msg) {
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
        titleCenter.setText("我的合约");
        titleRight = findViewById(R.id.title_layout_right);
        mContractNoOrderIcon = findViewById(R.id.my_contract_no_order_icon);
        // No layout manager or adapter is set here; updateContractList attaches both when the
        // first page arrives.
        mContractList = findViewById(R.id.my_contract_list);
        mContractTab = findViewById(R.id.my_contract_tab);

        // Tab order defines the state values: positions 0 to 4 become states 1 to 5, matching the
        // cases in the row-click switch.
        tabTitle.add("待支付");
        tabTitle.add("待取车");
        tabTitle.add("租用中");
        tabTitle.add("已还车");
        tabTitle.add("已完成");

        mContractTab.setNeedSwitchAnimation(true);
        mContractTab.setSelectedTabIndicatorWidth(YCKUtils.dpToPx(40.0F));
        for (int i = 0; i < tabTitle.size(); i++) {
            mContractTab.addTab(mContractTab.newTab().setText(tabTitle.get(i)));
        }

        titleBack.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        mContractTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                LogUtils.logError("Hero", "position ==>" + position);
                mContractListItemBeans.clear();
                // The adapter is null until a first page has loaded, hence the check. Notification
                // is skipped only while the list is both scrolling and computing a layout, since
                // RecyclerView rejects adapter changes during a layout pass.
                if (mContractList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !mContractList.isComputingLayout()) {
                    if(mContractListAdapter != null){
                        mContractListAdapter.notifyDataSetChanged();
                    }
                }
                // For example, tapping the third tab, position 2, sets state 3, which the
                // row-click switch routes to BeingUsedActivity.
                mContractState = position + 1;
                showWaitingDialog();
                RequestManager.getInstance().queryContracts(mContractState, getContractListListener);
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
        if (mContractList == null) {
            return true;
        } else if (mContractList.computeVerticalScrollExtent() >= mContractList.computeVerticalScrollRange()) {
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
        // With more pages, status 1 is set before loadMoreContracts fetches the next page for the
        // same state. Otherwise status -1 is set and no request is sent.
        if (hasMore) {
            mContractList.setLoadMoreStatus(1);
            RequestManager.getInstance().loadMoreContracts(mContractState, getContractListListener);
        } else {
            mContractList.setLoadMoreStatus(-1);
        }
    }

    private void updateContractList(final boolean hasMore, final int mContractState, final int pageNumber,
                                    final ArrayList<ContractListItemBean> contractListItemBeans) {
        // The paging flags are stored before branching, so even an empty response changes what
        // loadMore will do next.
        this.hasMore = hasMore;
        this.pageNumber = pageNumber;
        dismissWaitingDialog();
        // A negative page or an empty first page hides the list and shows the empty icon; an empty
        // later page, which the request leaves null, keeps the rows already loaded.
        if (pageNumber < 0 || (pageNumber == 0 && (contractListItemBeans == null || contractListItemBeans.size() <= 0))) {
            mContractList.setVisibility(View.GONE);
            mContractNoOrderIcon.setVisibility(View.VISIBLE);
        } else if (contractListItemBeans == null) {
            mContractList.setLoadMoreStatus(hasMore ? 0 : -1);
        } else {
            // Each first page rebuilds the layout manager, load-more hook and adapter from
            // scratch. Rows from the previous tab are dropped, and the new handler routes by this
            // page's state.
            if (pageNumber == 0) {
                mContractListItemBeans.clear();
                mContractList.setLayoutManager(new LinearLayoutManager(this));
                mContractList.setOnLoadMore(this);
                mContractListAdapter = new MyContractListAdapter();
                mContractListAdapter.setOnItemClickListener(new MyContractListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Rows are looked up by position in mContractListItemBeans at tap time, so
                        // rows appended by later pages resolve too.
                        ContractListItemBean contractListItemBean = mContractListItemBeans.get(position);
                        int contractStatus = contractListItemBean.getContractStatus();
                        if(contractListItemBean != null){
                            int contractId = contractListItemBean.getContractId();
                            Intent intent = new Intent();
                            // Routes on the state this first page was fetched for, which was
                            // captured when the handler was built; only contractId is passed on.
                            switch (mContractState){
                                case 1: // 待支付
                                    intent.setClass(MyContractActivity.this, ConfirmOrderActivity.class);
                                    intent.putExtra("contractId", contractId);
                                    startActivity(intent);
                                    break;
                                case 2: // 待取车
                                case 3: // 租用中
                                    intent.setClass(MyContractActivity.this, BeingUsedActivity.class);
                                    intent.putExtra("contractId", contractId);
                                    startActivity(intent);
                                    break;
                                case 4: // 已还车
                                    // A contractStatus below 12 opens the withholding bill, and 12
                                    // or more opens the finished withholding bill, the same split
                                    // MyBillActivity uses.
                                    if (contractStatus < 12) {
                                        intent.setClass(MyContractActivity.this, WithholdBillActivity.class);
                                    } else {
                                        intent.setClass(MyContractActivity.this, WithholdBillFinishActivity.class);
                                    }
                                    intent.putExtra("contractId", contractId);
                                    startActivity(intent);
                                    break;
                                case 5: // 已完成
                                    // Status 0 sends a row on the last tab to order confirmation;
                                    // any other status opens the finished withholding bill.
                                    if(contractStatus == 0){
                                        intent.setClass(MyContractActivity.this, ConfirmOrderActivity.class);
                                    }else{
                                        intent.setClass(MyContractActivity.this, WithholdBillFinishActivity.class);
                                    }
                                    intent.putExtra("contractId", contractId);
                                    startActivity(intent);
                                    break;
                            }
                        }
                    }
                });
                mContractList.setAdapter(mContractListAdapter);
            }
            // Rows are appended at the end: after a first page of 10 and a later page of 10,
            // mContractListItemBeans holds 20 rows.
            mContractListItemBeans.addAll(mContractListItemBeans.size(), contractListItemBeans);
            if (mContractListItemBeans.size() > 0) {
                mContractNoOrderIcon.setVisibility(View.GONE);
                mContractList.setVisibility(View.VISIBLE);
            } else {
                mContractList.setVisibility(View.GONE);
                mContractNoOrderIcon.setVisibility(View.VISIBLE);
            }
            mContractListAdapter.setData(mContractListItemBeans);
            mContractListAdapter.notifyDataSetChanged();

            // Status 0 is set while more pages remain. With none left, status -3 is set when
            // isShowAll finds that all rows fit on one screen, and -1 when the list scrolls.
            if (hasMore) {
                mContractList.setLoadMoreStatus(0);
            } else if (isShowAll()) {
                mContractList.setLoadMoreStatus(-3);
            } else {
                mContractList.setLoadMoreStatus(-1);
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
        setContentView(R.layout.activity_my_contract);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first page of the selected state is refetched each time the screen becomes visible,
        // so returning from a contract screen reloads the list.
        showWaitingDialog();
        RequestManager.getInstance().queryContracts(mContractState, getContractListListener);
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
