/*
 * Lists the user's delivery orders page by page in a load-more list, with full-screen empty and
 * failure states. onCreate wires the views, resets state and calls startLoadData, which asks
 * RequestManager for the first page. Replies and errors come back through
 * mListDeliveryOrdersListener, which moves to the UI thread and hands off to updateRecordList,
 * showEmptyLayout or showFailLayout. The first non-empty page builds the adapter and list, and
 * later pages are requested by onLoad through loadMore and appended to mOrders, which the adapter
 * shares. hasMore and mCurrentLoadPageNum, set from replies, decide whether more pages are
 * requested and which empty or failure UI appears.
 */
package com.telvalin.lease.record.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.util.SpacesItemDecoration;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.LoadMoreRecyclerView;
import com.telvalin.lease.telvalin.activity.BaseActivity;
import com.telvalin.lease.telvalin.activity.YCSProcessFinishActivity;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.DeliveryOrderInfo;
import com.telvalin.lease.telvalin.net.callback.DeliveryOrderListCallback;

import java.util.ArrayList;

public class OrderRecordListActivity extends BaseActivity implements LoadMoreRecyclerView.OnLoadMoreListener{

    private ImageView titleLayoutBack;
    private TextView titleLayoutCenter;
    private LinearLayout emptyLayout;
    private LinearLayout orderListLayout;
    private LinearLayout selectOrderMonthLayout;
    private TextView selectOrderMonthText;
    private LoadMoreRecyclerView recordListView;
    private OrderRecordListAdapter mAdapter;

    private LinearLayout failLayout;
    private TextView retryBtn;

    /**
     * Every loaded order in display order; after setData the adapter holds this same list, and
     * item clicks index into it.
     */
    private ArrayList<DeliveryOrderInfo> mOrders = new ArrayList<>();

    /**
     * Starts true so the first pull can request more; each reply and each empty page overwrite it.
     */
    private boolean hasMore = true;

    /**
     * Page number of the last successful reply. onError leaves it unchanged, so a failure is
     * judged by the last page that loaded.
     */
    private int mCurrentLoadPageNum;

    /**
     * Results may arrive off the main thread, so view changes are posted with runOnUiThread. Page
     * 0 is the first page; an empty first page shows the empty screen, while an empty later page
     * ends loading more.
     */
    DeliveryOrderListCallback mListDeliveryOrdersListener = new DeliveryOrderListCallback() {
        @Override
        public void onSuccess(final int pageNum, final ArrayList<DeliveryOrderInfo> orders, final boolean hasMore) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();

                    // Set before the branches because showEmptyLayout and showFailLayout read it
                    // to tell the first page from later ones.
                    mCurrentLoadPageNum = pageNum;
                    if (pageNum > 0) {
                        // An empty later page also goes through showEmptyLayout, which, with a
                        // nonzero page number, only stops loading more and does not show the empty
                        // screen.
                        if (orders == null || orders.size() <= 0) {
                            showEmptyLayout();
                        } else {
                            updateRecordList(pageNum, orders, hasMore);
                        }
                    } else {
                        // 加载第一页
                        if (orders == null || orders.size() <= 0) {
                            // 没有数据，显示无历史订单界面
                            showEmptyLayout();
                        } else {
                            updateRecordList(pageNum, orders, hasMore);
                        }
                    }
                }
            });
        }

        // Like onSuccess, this switches to the UI thread, since the reply arrives on a worker.
        @Override
        public void onError(int errorCode, final String errorMessage) {
            runOnUiThread(() -> {
                dismissWaitingDialog();
                showFailLayout(errorMessage);
            });
        }
    };

    private void init() {
        orderListLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);

        // Nulled so that showFailLayout treats the screen as having no data until the first page
        // builds a new list and adapter.
        mAdapter = null;
        mOrders = null;

        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLoadData();
            }
        });
    }

    /**
     * Looks up the views that init, the callbacks and the list code use; it must run before init,
     * which sets their visibility.
     */
    private void initLayout() {
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        orderListLayout = (LinearLayout) findViewById(R.id.order_list_layout);
        selectOrderMonthLayout = (LinearLayout) findViewById(R.id.select_order_month_layout);
        selectOrderMonthText = (TextView) findViewById(R.id.select_order_month_text);
        recordListView = (LoadMoreRecyclerView) findViewById(R.id.order_list);

        failLayout = (LinearLayout) findViewById(R.id.failed_layout);
        retryBtn = (TextView) findViewById(R.id.btn_retry);
    }

    private boolean isShowAll() {
        // True when the visible part reaches the end of the content: with extent 1000, offset 0
        // and range 800 the rows all fit, and 1000 >= 800 holds. A missing list also counts as
        // showing everything.
        return recordListView == null || (recordListView.computeVerticalScrollExtent() + recordListView.computeVerticalScrollOffset()) >= recordListView.computeVerticalScrollRange();
    }

    private void loadMore() {
        // With more pages, the list is set to status 1 while the next page is requested through
        // the same callback; otherwise it is set to -1 and no request is made.
        if (hasMore) {
            recordListView.setLoadMoreStatus(1);
            RequestManager.getInstance().loadMoreRecords(mListDeliveryOrdersListener);
        } else {
            recordListView.setLoadMoreStatus(-1);
        }
    }

    private void showEmptyLayout() {
        // Any empty reply ends paging, so later pulls take the branch in loadMore that makes no
        // request.
        hasMore = false;

        if (mCurrentLoadPageNum == 0) {
            emptyLayout.setVisibility(View.VISIBLE);

            orderListLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
        } else {
            // hide Pull-Up loading UI
            recordListView.setLoadMoreStatus(-1);
        }
    }

    private void showFailLayout(String message) {
        // The full failure screen with the server message is used only when nothing has loaded
        // yet. Once rows exist, a toast leaves them visible, and status 0 lets the user pull
        // again.
        if (mCurrentLoadPageNum == 0 && (mOrders == null || mOrders.isEmpty())) {
            failLayout.setVisibility(View.VISIBLE);

            emptyLayout.setVisibility(View.GONE);
            orderListLayout.setVisibility(View.GONE);

            TextView failText = (TextView) findViewById(R.id.fail_text);
            failText.setText(message);
        } else {
            Toast.makeText(this, R.string.record_loading_fail_toast, Toast.LENGTH_SHORT).show();

            // hide Pull-Up loading UI
            recordListView.setLoadMoreStatus(0);
        }
    }

    private void startLoadData() {
        showWaitingDialog();
        RequestManager.getInstance().queryRecords(mListDeliveryOrdersListener);
    }

    private void updateRecordList(int pageNum, final ArrayList<DeliveryOrderInfo> orders, boolean hasMore) {
        LogUtils.logError("Hero", "updateRecordList() hasMore = " + hasMore);
        this.hasMore = hasMore;

        // hasMore is stored before this guard, so even a rejected page updates whether more can be
        // loaded.
        if (pageNum < 0 || orders == null || orders.size() <= 0) {
            return ;
        }

        // The first page builds the list from scratch: layout manager, a 14dp spacing decoration,
        // load-more listener, a new order list and a new adapter. Later pages skip this block and
        // use the list and adapter made here.
        if (pageNum == 0) {
            dismissWaitingDialog();

            failLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            orderListLayout.setVisibility(View.VISIBLE);

            recordListView.setLayoutManager(new LinearLayoutManager(this));
            recordListView.addItemDecoration(new SpacesItemDecoration(0, 0, 0, YCKUtils.dpToPx(14f)));

            recordListView.setOnLoadMore(this);

            mOrders = new ArrayList<>();

            mAdapter = new OrderRecordListAdapter();
            mAdapter.setOnItemClickListener(new OrderRecordListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View item, int position) {
                    // positions refer to the adapter data, which holds every loaded page
                    Intent orderDetailIntent = new Intent(OrderRecordListActivity.this, YCSProcessFinishActivity.class);
                    orderDetailIntent.putExtra("orderId", mOrders.get(position).getOrderId());
                    startActivity(orderDetailIntent);
                }
            });

            recordListView.setAdapter(mAdapter);
        }

        // Appends at the end. Because mAdapter already holds mOrders after the first page, setData
        // passes the same list, and notifyDataSetChanged redraws every row.
        mOrders.addAll(mOrders.size(), orders);
        mAdapter.setData(mOrders);
        mAdapter.notifyDataSetChanged();


        // With more pages, the loading footer is hidden with status 0. Without more pages, the
        // final status is chosen in a posted runnable, so isShowAll reads the scroll measures
        // later on the UI thread after the data change is handled: -1 when all rows are shown, -3
        // otherwise.
        if (hasMore) {
            // 隐藏 loading ui
            recordListView.setLoadMoreStatus(0);
        } else {
            // 没有更多
            recordListView.post(new Runnable() {
                @Override
                public void run() {
                    if (isShowAll()) {
                        recordListView.setLoadMoreStatus(-1);
                    } else {
                        recordListView.setLoadMoreStatus(-3);
                    }
                }
            });
        }

        LogUtils.logVerbose("recordListView.computeVerticalScrollExtent() = " + recordListView.computeVerticalScrollExtent()
                + "recordListView.computeVerticalScrollOffset()= " + recordListView.computeVerticalScrollOffset()
                + "recordListView.computeVerticalScrollRange()= " + recordListView.computeVerticalScrollRange());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_record);

        ImageView titleLayoutRight = (ImageView) this.findViewById(R.id.title_layout_right);
        titleLayoutRight.setVisibility(View.GONE);

        titleLayoutBack = (ImageView) this.findViewById(R.id.title_layout_back);
        titleLayoutCenter = (TextView) this.findViewById(R.id.title_layout_center);
        titleLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderRecordListActivity.this.finish();
            }
        });
        titleLayoutCenter.setText(this.getString(R.string.record_list_title));

        initLayout();
        init();
        startLoadData();
    }

    @Override
    public void onLoad() {
        LogUtils.logError("Hero", "onLoad()");

        // loadMore changes the list's status views, so it is posted to the main thread whatever
        // thread calls onLoad.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadMore();
            }
        });
    }
}
