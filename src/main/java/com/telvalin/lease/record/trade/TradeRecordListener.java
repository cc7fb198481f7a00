/*
 * Callbacks through which TradeRecordManager hands each requested page's rows or error code to its
 * listener.
 */
package com.telvalin.lease.record.trade;

import com.telvalin.lease.model.Segment;

import java.util.ArrayList;

public interface TradeRecordListener {
    void onQueryTradeRecordSuccess(int pageNum, ArrayList<Segment> segmentList, boolean hasMore);

    void onQueryTradeRecordFail(int pageNum, String errorCode);
}
