/*
 * Lists the user's orders page by page and opens a trip screen for a tapped order. onStart starts
 * order polling through RequestManager only while no page has arrived. Each later page is
 * requested when the adapter reaches the end of the list and the last reply said more pages exist.
 * The first request and the load-more requests report to the same callback, which stores the page
 * number and the more-flag and passes the orders to updateUI on the main thread. updateUI keeps
 * mResult, the list the adapter shows, in step: page 0 replaces it, later pages append to it, and
 * an empty first page shows the empty icon instead.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telvalin.lease.R;
import com.telvalin.lease.util.StatusBarUtil;
import com.telvalin.lease.telvalin.adapter.OrderListAdapter;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.LiftOrderInfo;
import com.telvalin.lease.telvalin.net.callback.LiftOrderListCallback;

import java.util.ArrayList;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mOrderTitleBack;
    private RecyclerView mOrderList;
    private ImageView orderEmptyIcon;
    private OrderListAdapter orderListAdapter;

    /**
     * -1 means no reply has arrived yet. onStart tests this value, so returning to the screen
     * after a reply does not restart polling.
     */
    private int mCurrentPageNumber = -1;
    /**
     * This same list object is handed to the adapter, so updateUI changes it in place and calls
     * notifyDataSetChanged instead of giving the adapter a new list.
     */
    private ArrayList<LiftOrderInfo> mResult = new ArrayList<>();
    private boolean mHasMore = false;


    private void initView() {
        mOrderTitleBack = (ImageView) findViewById(R.id.my_order_title_back);
        mOrderList = (RecyclerView) findViewById(R.id.my_order_list);
        mOrderList.setLayoutManager(new LinearLayoutManager(this));
        orderEmptyIcon = (ImageView) findViewById(R.id.order_empty_icon);


        orderListAdapter = new OrderListAdapter(R.layout.order_list_item, mResult);
        mOrderList.setAdapter(orderListAdapter);

        // The adapter calls this listener when mOrderList, passed as the second argument, is
        // scrolled to its end.
        orderListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mOrderList);

        mOrderTitleBack.setOnClickListener(this);

        orderListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A null item is skipped, so the trip screen never opens without an order id.
                LiftOrderInfo liftOrderInfo = (LiftOrderInfo) adapter.getItem(position);
                if(liftOrderInfo != null) {
                    Intent intent = new Intent(MyOrderActivity.this, PublishTripActivity.class);
                    intent.putExtra("orderId", liftOrderInfo.getOrderId());
                    startActivity(intent);
                }
            }
        });
    }

    private void loadMore() {
        // mHasMore comes from the last reply. When it is false, the adapter is told that loading
        // has ended, so its footer shows the end state and no request is sent.
        if(mHasMore) {
            queryMoreOrderList();
        } else {
            orderListAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_order_title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);

        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(mCurrentPageNumber < 0) {
            // The waiting dialog is closed in both callback branches, on error and on success.
            showWaitingDialog();
            RequestManager.getInstance().startOrderListPolling(queryOrderListListener);
        }
    }

    /**
     * 订单列表查询回调
     */
    private LiftOrderListCallback queryOrderListListener = new LiftOrderListCallback() {
        @Override
        public void onError(int code, String response) {
            // Like onSuccess, views are changed on the main thread because the request layer
            // may deliver on a worker thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    showErrorToast(response);
                }
            });
        }

        @Override
        public void onSuccess(int pageNumber, boolean hasMore, ArrayList<LiftOrderInfo> orderList) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The page number and the flag are stored before updateUI runs, because
                    // updateUI reads both to choose between replacing and appending.
                    dismissWaitingDialog();
                    mHasMore = hasMore;
                    mCurrentPageNumber = pageNumber;
                    updateUI(orderList);
                }
            });
        }
    };

    /**
     * 查询更多订单列表
     */
    private void queryMoreOrderList() {
        // This request reports to the same callback as the first one, so the page number in its
        // reply decides in updateUI whether the orders are appended.
        RequestManager.getInstance().loadMoreOrders(queryOrderListListener);
    }

    private void updateUI(ArrayList<LiftOrderInfo> all) {
        // An empty or null page shows the empty icon only when it is the first page or no
        // orders are shown yet.
        if((mCurrentPageNumber < 0) || (((null == all) || (all.size() <= 0))
                && ((0 == mCurrentPageNumber) || mResult.isEmpty()))) {
            mOrderList.setVisibility(View.GONE);
            orderEmptyIcon.setVisibility(View.VISIBLE);
            return;
        }

        // Example: a reply for page 0 with three orders passes the check above, shows the list,
        // clears mResult and adds the three. A reply for page 2 with no orders, while orders are
        // already shown, skips the empty view and adds nothing.
        if(0 == mCurrentPageNumber) {
            orderEmptyIcon.setVisibility(View.GONE);
            mOrderList.setVisibility(View.VISIBLE);
        }

        // Page 0 replaces the shown orders; later pages are appended.
        if(0 == mCurrentPageNumber) {
            mResult.clear();
        }
        if(null != all) {
            // Inserting at mResult.size() appends to the end of the list.
            mResult.addAll(mResult.size(), all);
        }
        if(orderListAdapter != null) {
            orderListAdapter.notifyDataSetChanged();
            // loadMoreComplete lets the adapter request the next page on the next scroll to the
            // end. loadMoreEnd marks the end when the reply said no more pages exist.
            if (mHasMore) {
                orderListAdapter.loadMoreComplete();
            } else {
                orderListAdapter.loadMoreEnd();
            }
        }
    }
}
