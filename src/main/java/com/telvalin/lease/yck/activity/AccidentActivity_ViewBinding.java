/*
 * Fills the three view fields of an AccidentActivity from the source view after the base binding
 * constructor has run. Each lookup checks both that the id is present and the view's class, so the
 * layout must hold a ListViewForScrollView, a Button and an EditText under these ids or
 * construction throws.
 */
package com.telvalin.lease.yck.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.telvalin.lease.R;
import com.telvalin.lease.view.ListViewForScrollView;

public class AccidentActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  private AccidentActivity target;

  public AccidentActivity_ViewBinding(AccidentActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mLvDamageShow = Utils.findRequiredViewAsType(source, R.id.mLvDamageShow, "field 'mLvDamageShow'", ListViewForScrollView.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.mBtnSubmit, "field 'mBtnSubmit'", Button.class);
    target.mEdDescribe = Utils.findRequiredViewAsType(source, R.id.mEdDescribe, "field 'mEdDescribe'", EditText.class);
  }
}
