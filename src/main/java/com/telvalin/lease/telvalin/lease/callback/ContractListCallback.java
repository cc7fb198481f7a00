/*
 * Delivers the city options together with the vehicle series groups, each group holding its own
 * Option items, or an error code and message.
 */
package com.telvalin.lease.telvalin.lease.callback;

import com.telvalin.lease.telvalin.lease.model.Option;
import com.telvalin.lease.telvalin.lease.model.SeriesGroup;

import java.util.List;

public interface ContractListCallback {

    void onSuccess(List<Option> cities, List<SeriesGroup> seriesGroups);

    void onFailure(int errorCode, String errorMessage);

}
