/*
 * Delivers the parsed HomePageInfo on success, or an error code with its message on failure.
 */
package com.telvalin.lease.telvalin.lease.callback;

import com.telvalin.lease.telvalin.lease.model.HomePageInfo;

public interface HomePageCallback {

    void onSuccess(HomePageInfo homePageInfo);

    void onFailure(int errorCode, String errorMessage);

}
