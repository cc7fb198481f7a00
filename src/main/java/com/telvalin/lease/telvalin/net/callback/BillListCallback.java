/*
 * Callback for one page of bill items: page number, total, the item list and a last-page flag, or
 * a failure code and message.
 */
package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.bean.BillListItemBean;

import java.util.ArrayList;

public interface BillListCallback {
    void onSuccess(int page, int total, ArrayList<BillListItemBean> list, boolean isLastPage);

    void onFailure(int code, String msg);
}
