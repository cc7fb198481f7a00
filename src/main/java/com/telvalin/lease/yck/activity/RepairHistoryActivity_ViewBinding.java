/*
 * Binds mRvRepairHistory after the parent binds the action bar views; the wheel picker is not
 * bound here, and RepairHistoryActivity looks it up itself.
 */
package com.telvalin.lease.yck.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.telvalin.lease.R;

public class RepairHistoryActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  private RepairHistoryActivity target;

  public RepairHistoryActivity_ViewBinding(RepairHistoryActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRvRepairHistory = Utils.findRequiredViewAsType(source, R.id.mRvRepairHistory, "field 'mRvRepairHistory'", RecyclerView.class);
  }
}
