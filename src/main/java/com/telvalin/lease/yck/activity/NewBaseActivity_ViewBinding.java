/*
 * Fills NewBaseActivity's three action bar TextViews from the root view and clears them again on
 * unbind; a missing or wrongly typed view makes the lookup throw with a message naming the field.
 */
package com.telvalin.lease.yck.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvalin.lease.R;

public class NewBaseActivity_ViewBinding implements Unbinder {
  private NewBaseActivity target;

  public NewBaseActivity_ViewBinding(NewBaseActivity target, View source) {
    this.target = target;

    target.titleLeft = Utils.findRequiredViewAsType(source, R.id.mTvLeft, "field 'titleLeft'", TextView.class);
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.mTvRight, "field 'titleRight'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    NewBaseActivity target = this.target;
    // target is nulled by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeft = null;
    target.titleRight = null;
    target.title = null;
  }
}
