/*
 * Extends the action bar binding. The super constructor first binds titleLeft, titleRight and
 * title, then the ten PackageFeeActivity fields are looked up from the same root view. Both title
 * and mTvTitle end up pointing at the view with id mTvTitle. Any missing id throws during
 * construction, so the layout must contain all of them. unbind is inherited and resets only the
 * three action bar fields.
 */
package com.telvalin.lease.yck.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.telvalin.lease.R;

public class PackageFeeActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  private PackageFeeActivity target;

  public PackageFeeActivity_ViewBinding(PackageFeeActivity target, View source) {
    super(target, source);

    // The subclass keeps its own typed reference to target alongside the parent's.
    this.target = target;

    target.mTvCarDeposit = Utils.findRequiredViewAsType(source, R.id.mTvCarDeposit, "field 'mTvCarDeposit'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvIllegalDeposit = Utils.findRequiredViewAsType(source, R.id.mTvIllegalDeposit, "field 'mTvIllegalDeposit'", TextView.class);
    target.mTvPrePay = Utils.findRequiredViewAsType(source, R.id.mTvPrePay, "field 'mTvPrePay'", TextView.class);
    target.mTvSetMealPrice = Utils.findRequiredViewAsType(source, R.id.mTvSetMealPrice, "field 'mTvSetMealPrice'", TextView.class);
    target.mTvSpecServPrice = Utils.findRequiredViewAsType(source, R.id.mTvSpecServPrice, "field 'mTvSpecServPrice'", TextView.class);
    target.mTvMonthCost = Utils.findRequiredViewAsType(source, R.id.mTvMonthCost, "field 'mTvMonthCost'", TextView.class);
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.mTvTotal, "field 'mTvTotal'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.mTvPrice, "field 'mTvPrice'", TextView.class);
    target.mTvVehicleName = Utils.findRequiredViewAsType(source, R.id.mTvVehicleName, "field 'mTvVehicleName'", TextView.class);
  }
}
