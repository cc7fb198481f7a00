/*
 * Shows the paged trade history from TradeRecordManager in a list that loads more when scrolled to
 * its end. onCreate registers this activity as the manager's listener and calls refresh. Each page
 * result comes back through the TradeRecordListener callbacks, which record the page number and
 * then switch to the UI thread to show the list, the empty layout or the failure layout. Scrolling
 * to the end triggers onLoad, which asks the manager for the next page while hasMore is set. Page
 * 0 decides the whole-screen layout; later pages only change the list footer status or show a
 * toast.
 */
package com.telvalin.lease.record.trade;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.model.Segment;
import com.telvalin.lease.view.LoadMoreRecyclerView;
import com.telvalin.lease.telvalin.activity.BaseActivity;

import java.util.ArrayList;

public class TradeRecordListActivity extends BaseActivity implements TradeRecordListener, LoadMoreRecyclerView.OnLoadMoreListener{

    private View actionBack;

    private LoadMoreRecyclerView recordListView;
    private View emptyLayout;
    private View failLayout;
    private View retryBtn;
    private TradeRecordListAdapter mAdapter;
    /**
     * Rows of every page loaded so far; the adapter is handed this same list, so appending here
     * and notifying is enough to show new rows.
     */
    private ArrayList<Segment> mOrders = new ArrayList<>();
    /**
     * Set from each successful result and cleared when a page comes back empty; loadMore reads it
     * to choose between requesting another page and marking the end.
     */
    private boolean hasMore = true;
    /**
     * Written on the callback thread before the UI work is posted, so that showEmptyLayout and
     * showFailLayout can tell a first-page result (0) from a later page.
     */
    private int mCurrentLoadPageNum;
    private TextView actionTitle;

    /**
     * Needs the views from initLayout. It hides all three layouts until the first result arrives,
     * and the retry button restarts loading from page 0.
     */
    private void init() {
        recordListView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);
        mAdapter = null;
        mOrders = null;
        hasMore = true;
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadData();
            }
        });
    }

    private void initLayout() {
        recordListView = (LoadMoreRecyclerView)findViewById(R.id.order_list);
        emptyLayout = findViewById(R.id.empty_layout);
        failLayout = findViewById(R.id.fail_layout);
        retryBtn = findViewById(R.id.btn_retry);
    }

    /**
     * True when the list content fits in the visible area, for example extent 1200 and range 900,
     * so there is nothing to scroll; a null list view also counts as fully shown.
     */
    private boolean isShowAll() {
        return recordListView == null
                || recordListView.computeVerticalScrollExtent()
                >= recordListView.computeVerticalScrollRange();
    }

    /**
     * Status 1 is set while the next page is requested; without more pages the footer gets -1 and
     * no request is made.
     */
    private void loadMore() {
        if (hasMore) {
            recordListView.setLoadMoreStatus(1);
            TradeRecordManager.getInstance().loadNextPage();
        } else {
            recordListView.setLoadMoreStatus(-1);
        }
    }

    /**
     * An empty page always ends paging. Only an empty first page replaces the screen; an empty
     * later page just sets footer status -1.
     */
    private void showEmptyLayout() {
        hasMore = false;
        if (mCurrentLoadPageNum == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            recordListView.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
        } else {
            recordListView.setLoadMoreStatus(-1);
        }
    }

    /**
     * A first-page failure replaces the screen with the failure layout, while a later-page failure
     * keeps the rows already shown, shows a toast and puts the footer back to status 0.
     */
    private void showFailLayout(String errorCode) {
        if (mCurrentLoadPageNum == 0) {
            failLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            recordListView.setVisibility(View.GONE);
            TextView failedTitle = (TextView)findViewById(R.id.failed_title);
            TextView failedDesc = (TextView)findViewById(R.id.failed_message);
            // "666" is the code the manager reports when the request's own result status is not
            // SUCCESS; any other code gets the server texts.
            if (errorCode.equals("666")) {
                failedTitle.setText(R.string.net_failed_title);
                failedDesc.setText(R.string.net_failed_desc_text);
            } else {
                failedTitle.setText(R.string.server_failed_title);
                failedDesc.setText(R.string.server_failed_desc_text);
            }
        } else {
            Toast.makeText(TradeRecordListActivity.this,
                    R.string.record_loading_fail_toast, Toast.LENGTH_SHORT).show();
            recordListView.setLoadMoreStatus(0);
        }
    }

    /**
     * Shows the waiting dialog that the page-0 success or failure callback dismisses, then has the
     * manager drop any pending request and start again at page 0.
     */
    private void startLoadData() {
        showWaitingDialog();
        TradeRecordManager.getInstance().refresh();
    }

    /**
     * Results with a negative page number or no rows are ignored here.
     */
    private void updateRecordList(int pageNum, ArrayList<Segment> segmentList, boolean hasMore) {
        LogUtils.logError("TradeRecordManager","updateRecordList() hasMore = " + hasMore);
        this.hasMore = hasMore;
        if (pageNum >= 0 && segmentList != null && segmentList.size() > 0) {
            // Page 0 rebuilds the layout manager, adapter and row list, so a refresh discards
            // earlier rows. Later pages append to the list built here, so the first-page result
            // must arrive before any other.
            if (pageNum == 0) {
                dismissWaitingDialog();
                failLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                recordListView.setVisibility(View.VISIBLE);
                recordListView.setLayoutManager(new LinearLayoutManager(TradeRecordListActivity.this));
                recordListView.setOnLoadMore(this);
                mOrders = new ArrayList<>();
                mAdapter = new TradeRecordListAdapter();
                recordListView.setAdapter(mAdapter);
            }
            mOrders.addAll(mOrders.size(), segmentList);
            mAdapter.setData(mOrders);
            mAdapter.notifyDataSetChanged();
            // The footer gets status 0 while more pages exist. Otherwise the choice is posted so
            // that it runs after the list has laid out the new rows: -3 when every row fits on
            // screen, -1 when the list scrolls.
            if (hasMore) {
                recordListView.setLoadMoreStatus(0);
            } else {
                recordListView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowAll()) {
                            recordListView.setLoadMoreStatus(-3);
                        } else {
                            recordListView.setLoadMoreStatus(-1);
                        }
                    }
                });
            }
            LogUtils.logVerbose(
                    "recyclerView.computeVerticalScrollExtent() = " + recordListView.computeVerticalScrollExtent()
                   + "recyclerView.computeVerticalScrollRange()= " + recordListView.computeVerticalScrollRange());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_record);
        actionBack = findViewById(R.id.action_back);
        actionTitle = (TextView) findViewById(R.id.action_title);
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionTitle.setText(this.getString(R.string.trade_list_title));
        // initLayout must run before init, which hides and wires these views.
        initLayout();
        // The listener is registered before the first request starts, so the first result has a
        // receiver.
        TradeRecordManager.getInstance().setListener(this);
        init();
        startLoadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity as the singleton manager's listener and cancels any request still
        // running, so no result reaches the destroyed activity.
        TradeRecordManager.getInstance().release();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onQueryTradeRecordSuccess(final int pageNum, final ArrayList<Segment> segmentList, final boolean hasMore) {
        mCurrentLoadPageNum = pageNum;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the page-0 result dismisses the dialog that startLoadData showed.
                if (pageNum == 0) {
                    dismissWaitingDialog();
                }
                // An empty or null page goes to showEmptyLayout, which ends paging;
                // updateRecordList only ever sees pages with rows.
                if (segmentList == null || segmentList.size() <= 0) {
                    showEmptyLayout();
                } else {
                    updateRecordList(pageNum, segmentList, hasMore);
                }
            }
        });
    }

    @Override
    public void onQueryTradeRecordFail(final int pageNum, final String errorCode) {
        mCurrentLoadPageNum = pageNum;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A negative page number is treated like the first page here.
                if (pageNum <= 0) {
                    dismissWaitingDialog();
                }
                showFailLayout(errorCode);
            }
        });
    }

    /**
     * Called by LoadMoreRecyclerView when more rows are wanted; the request is made on the UI
     * thread, where hasMore and the footer status are read.
     */
    @Override
    public void onLoad() {
        LogUtils.logError("OrderRecordManager", "onLoad()");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadMore();
            }
        });
    }
}
