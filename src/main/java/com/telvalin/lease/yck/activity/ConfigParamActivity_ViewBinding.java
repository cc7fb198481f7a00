/*
 * Fills the eight TextView fields of a ConfigParamActivity from the source view after the base
 * binding constructor has run. Each lookup needs the id to be present and the view to be a
 * TextView or a subclass of it, otherwise construction throws.
 */
package com.telvalin.lease.yck.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.telvalin.lease.R;

public class ConfigParamActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  private ConfigParamActivity target;

  public ConfigParamActivity_ViewBinding(ConfigParamActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTvCarLength = Utils.findRequiredViewAsType(source, R.id.mTvCarLength, "field 'mTvCarLength'", TextView.class);
    // The id mTvCarHeight fills the field spelled mTvCartHeight, and the quoted text names the
    // field, so an error for this view mentions mTvCartHeight rather than the id.
    target.mTvCartHeight = Utils.findRequiredViewAsType(source, R.id.mTvCarHeight, "field 'mTvCartHeight'", TextView.class);
    target.mTvCarSeat = Utils.findRequiredViewAsType(source, R.id.mTvCarSeat, "field 'mTvCarSeat'", TextView.class);
    target.mTvCarWidth = Utils.findRequiredViewAsType(source, R.id.mTvCarWidth, "field 'mTvCarWidth'", TextView.class);
    target.mTvParam = Utils.findRequiredViewAsType(source, R.id.mTvParam, "field 'mTvParam'", TextView.class);
    target.mtvEnergyType = Utils.findRequiredViewAsType(source, R.id.mtvEnergyType, "field 'mtvEnergyType'", TextView.class);
    target.mTvBodyType = Utils.findRequiredViewAsType(source, R.id.mTvBodyType, "field 'mTvBodyType'", TextView.class);
    target.mTvWheelbase = Utils.findRequiredViewAsType(source, R.id.mTvWheelbase, "field 'mTvWheelbase'", TextView.class);
  }
}
