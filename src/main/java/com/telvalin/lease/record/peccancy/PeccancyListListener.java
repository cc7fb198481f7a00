/*
 * Callbacks through which PeccancyQueryManager reports a peccancy query, as either a failure code
 * or the fetched list.
 */
package com.telvalin.lease.record.peccancy;

import com.telvalin.lease.model.ContactInfo;

import java.util.ArrayList;

public interface PeccancyListListener {
    void onQueryPeccancyFail(String errorCode);
    void onQueryPeccancySuccess(ArrayList<ContactInfo> peccancyInfos);
}
