/*
 * Fetches trade records one page at a time as a process-wide singleton and forwards each result to
 * one registered TradeRecordListener. refresh restarts from page 0. loadNextPage sends a
 * TradeRecordsRequest for nextPageNum unless one is already pending, and its callback turns the
 * reply into a success or failure report and advances nextPageNum. pendingRequest keeps at most
 * one request in flight and lets late results be ignored. release detaches the listener and
 * cancels any pending request.
 */
package com.telvalin.lease.record.trade;

import com.telvalin.lease.LogUtils;
import com.telvalin.lease.api.RequestExecutor;
import com.telvalin.lease.api.TradeRecordsRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.callback.Observable;
import com.telvalin.lease.callback.Request;
import com.telvalin.lease.callback.Result;
import com.telvalin.lease.callback.ResultCode;
import com.telvalin.lease.model.ItemList;
import com.telvalin.lease.model.Segment;

import java.util.ArrayList;

public class TradeRecordManager {
    /**
     * Double-checked locking: the volatile field lets getInstance skip the lock once the instance
     * exists, while the lock keeps two threads from each creating one.
     */
    private static volatile TradeRecordManager instance = null;
    private final String logTag = "ConsumptionRecordManager";

    private volatile Request pendingRequest;
    private volatile TradeRecordListener listener;

    /**
     * Page requested next; a successful page n sets it to n + 1, for example page 2 leads to a
     * request for page 3.
     */
    private int nextPageNum;
    private ArrayList<Segment> records;
    private TradeRecordManager() {
    }

    public static TradeRecordManager getInstance() {
        if (instance == null) {
            synchronized (TradeRecordManager.class) {
                if (instance == null) {
                    instance = new TradeRecordManager();
                }
            }
        }
        return instance;
    }

    private void reportFailure(int pageNum, String errorCode) {
        TradeRecordListener current = listener;
        if (current != null) {
            // A negative page number from the reply is replaced by the page that was requested.
            if (pageNum < 0) {
                pageNum = nextPageNum;
            }
            current.onQueryTradeRecordFail(pageNum, errorCode);
        }
        LogUtils.logError(logTag, "QueryFail pageNum = " + pageNum + " errorCode = " + errorCode);
    }

    private void reportSuccess(int pageNum, ArrayList<Segment> segmentList, int isMore) {
        TradeRecordListener current = listener;
        if (current != null) {
            // isMore 0 reports no more pages and 1 reports more; any other value skips the
            // listener, and only the log line runs.
            if (isMore == 0 ) {
                current.onQueryTradeRecordSuccess(pageNum, segmentList, false);
            } else if(isMore == 1) {
                current.onQueryTradeRecordSuccess(pageNum, segmentList, true);
            }
        }
        LogUtils.logError(logTag, "QuerySuccess pageNum = " + pageNum + " infos.size = " + segmentList.size());
    }

    public void setListener(TradeRecordListener listener) {
        this.listener = listener;
    }

    /**
     * The pending request is cancelled before the page counter is reset, so that an older reply is
     * not taken as page 0.
     */
    public void refresh() {
        if (pendingRequest != null) {
            RequestExecutor.cancel(pendingRequest);
            pendingRequest = null;
        }
        nextPageNum = 0;
        records = new ArrayList<>();
        loadNextPage();
    }


    public void loadNextPage() {
        // At most one request is in flight; a call made while one is pending, including one made
        // from inside a listener callback, is dropped.
        if (pendingRequest != null) {
            LogUtils.logError(logTag, "getMoreRecords fail , last request not end!");
            return;
        }
        LogUtils.logError(logTag, "getMoreRecords start : pageNum = " + nextPageNum);
        pendingRequest = new TradeRecordsRequest(nextPageNum, new Listener<ItemList>() {
            @Override
            public void onResult(Observable source, final ItemList result, Result resultStatus) {
                // A request cancelled by refresh or release is no longer pendingRequest; its late
                // result neither reaches the listener nor clears the newer request.
                if (source != pendingRequest) {
                    return;
                }
                // The reply title carries the error code, and "0" means success; any other title
                // is reported as a failure with the reply's page number.
                if (resultStatus.getCode().equals(ResultCode.SUCCESS)) {
                    String errorCode = result.getTitle();
                    if (errorCode.equals("0")) {
                        records.addAll(result.getItems());
                        reportSuccess(result.getPages(), result.getItems(), result.getTotal());
                        // nextPageNum advances after the listener has run, from the page number
                        // the reply reports rather than the one requested.
                        nextPageNum = result.getPages() + 1;
                    } else {
                        reportFailure(result.getPages(), errorCode);
                    }
                } else {
                    // A non-SUCCESS result status is reported for the requested page with the
                    // fixed code "666".
                    reportFailure(nextPageNum, "666");
                }
                // Cleared last, so a new request can start only once this reply has been fully
                // handled.
                pendingRequest = null;
            }
        });
        RequestExecutor.execute(pendingRequest);
    }

    public void release() {
        listener = null;
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }
}
