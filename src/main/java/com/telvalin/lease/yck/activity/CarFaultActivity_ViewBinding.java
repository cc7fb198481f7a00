/*
 * Fills the list and submit button of a CarFaultActivity from the source view once the base
 * binding constructor has run. A missing id, or a view that is not a ListView or Button, throws.
 */
package com.telvalin.lease.yck.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.telvalin.lease.R;

public class CarFaultActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  private CarFaultActivity target;

  public CarFaultActivity_ViewBinding(CarFaultActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mLvDamageList = Utils.findRequiredViewAsType(source, R.id.mLvDamageList, "field 'mLvDamageList'", ListView.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.mBtnSubmit, "field 'mBtnSubmit'", Button.class);
  }
}
