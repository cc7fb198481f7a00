/*
 * Delivers a list of ContractRule entries on success, or an error code and message on failure.
 */
package com.telvalin.lease.telvalin.lease.callback;

import com.telvalin.lease.telvalin.lease.model.ContractRule;

import java.util.ArrayList;

public interface RuleListCallback {

    void onSuccess(ArrayList<ContractRule> contractRules);

    void onFailure(int errorCode, String errorMessage);

}
