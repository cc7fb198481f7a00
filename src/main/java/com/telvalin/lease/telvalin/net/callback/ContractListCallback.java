/*
 * Callback for one page of contract list items: page number, total, the item list and a last-page
 * flag, or a failure code and message.
 */
package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.bean.ContractListItemBean;

import java.util.ArrayList;

public interface ContractListCallback {
    void onSuccess(int page, int total, ArrayList<ContractListItemBean> list, boolean isLastPage);
    void onFailure(int code, String msg);
}
