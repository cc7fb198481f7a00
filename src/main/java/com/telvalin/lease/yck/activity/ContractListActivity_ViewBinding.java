/*
 * Fills ContractListActivity's view fields by looking up each id in the given root view and
 * casting it to the field's type. The superclass constructor runs first so the base activity's
 * views are bound too. Each lookup is required: a missing id or a view of the wrong type throws at
 * bind time rather than leaving a null field.
 */
package com.telvalin.lease.yck.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.telvalin.lease.R;

public class ContractListActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  /**
   * Holds the bound activity for the lifetime of the binding.
   */
  private ContractListActivity contractListActivity;

  public ContractListActivity_ViewBinding(ContractListActivity contractListActivity,
      View view) {
    // Must run before the lookups below, so the base bindings are set up first.
    super(contractListActivity, view);
    this.contractListActivity = contractListActivity;
    // The error text names the field, so a layout missing this id reports which field failed.
    contractListActivity.mRecyclerViewCur = Utils.findRequiredViewAsType(view, R.id.mRecyclerViewCur, "field 'mRecyclerViewCur'", RecyclerView.class);
    contractListActivity.mRecyclerViewHistory = Utils.findRequiredViewAsType(view, R.id.mRecyclerViewHistory, "field 'mRecyclerViewHistory'", RecyclerView.class);
    contractListActivity.mScrollView = Utils.findRequiredViewAsType(view, R.id.mScrollView, "field 'mScrollView'", NestedScrollView.class);
    contractListActivity.mTvMyContract = Utils.findRequiredViewAsType(view, R.id.mTvMyContract, "field 'mTvMyContract'", TextView.class);
    contractListActivity.mTvDate = Utils.findRequiredViewAsType(view, R.id.mTvDate, "field 'mTvDate'", TextView.class);
    contractListActivity.mTvFinish = Utils.findRequiredViewAsType(view, R.id.mTvFinish, "field 'mTvFinish'", TextView.class);
    contractListActivity.mTvCancel = Utils.findRequiredViewAsType(view, R.id.mTvCancel, "field 'mTvCancel'", TextView.class);
    contractListActivity.mLinDateTitleParent = Utils.findRequiredViewAsType(view, R.id.mLinDateTitleParent, "field 'mLinDateTitleParent'", LinearLayout.class);
    contractListActivity.mTvMyContractHeadViewMyContract = Utils.findRequiredViewAsType(view, R.id.mTvMyContractHeadViewMyContract, "field 'mTvMyContractHeadViewMyContract'", TextView.class);
    contractListActivity.mTvDateHistory = Utils.findRequiredViewAsType(view, R.id.mTvDateHistory, "field 'mTvDateHistory'", TextView.class);
    contractListActivity.mTvFinishHistory = Utils.findRequiredViewAsType(view, R.id.mTvFinishHistory, "field 'mTvFinishHistory'", TextView.class);
    contractListActivity.mTvCancelHistory = Utils.findRequiredViewAsType(view, R.id.mTvCancelHistory, "field 'mTvCancelHistory'", TextView.class);
    // The history date header is bound here even though the activity's scroll listener only
    // toggles mLinDateTitleParent.
    contractListActivity.mLinDateTitleParentHistory = Utils.findRequiredViewAsType(view, R.id.mLinDateTitleParentHistory, "field 'mLinDateTitleParentHistory'", LinearLayout.class);
  }
}
