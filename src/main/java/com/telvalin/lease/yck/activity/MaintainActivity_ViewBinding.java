/*
 * Binds MaintainActivity's list and submit button by id after the base bindings, throwing if
 * either is missing or has the wrong type.
 */
package com.telvalin.lease.yck.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.telvalin.lease.R;

public class MaintainActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  private MaintainActivity maintainActivity;

  public MaintainActivity_ViewBinding(MaintainActivity maintainActivity, View view) {
    super(maintainActivity, view);
    this.maintainActivity = maintainActivity;
    maintainActivity.mLvMaintains = Utils.findRequiredViewAsType(view, R.id.mLvMaintains, "field 'mLvMaintains'", ListView.class);
    maintainActivity.mBtnSubmit = Utils.findRequiredViewAsType(view, R.id.mBtnSubmit, "field 'mBtnSubmit'", Button.class);
  }
}
