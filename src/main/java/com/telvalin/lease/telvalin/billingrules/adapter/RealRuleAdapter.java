/*
 * Binds one billing-rule row from the rule's real (actual) rule info, using the same hide, style
 * and fill steps as the appointment row but with its own ids and layout. viewType() returns 100 instead
 * of 200, and layout() returns layout_billing_rules_real, which must hold both views looked up below.
 */
package com.telvalin.lease.telvalin.billingrules.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.billingrules.BillingRulesMultiEntity;
import com.telvalin.lease.telvalin.net.bean.EstimateTimeCostInfo;

public class RealRuleAdapter extends BaseItemProvider<BillingRulesMultiEntity, BaseViewHolder> {

    @Override
    public int viewType() {
        return 100;
    }

    @Override
    public int layout() {
        return R.layout.layout_billing_rules_real;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, BillingRulesMultiEntity billingRule, int i) {
        // Only the real part of the rule is read; if the rule carries none, the price check below
        // throws.
        EstimateTimeCostInfo displayRuleInfo = billingRule.getRealTimeRule();

        TextView tvKey = baseViewHolder.getView(R.id.tv_billing_rules_real_key);
        TextView tvValue = baseViewHolder.getView(R.id.tv_billing_rules_real_value);

        // Unlike the appointment row, any price containing "null" is hidden, so "5 null" is hidden
        // too. isEmpty runs first, so contains is never called on a null price.
        if (TextUtils.isEmpty(displayRuleInfo.getPrice()) || displayRuleInfo.getPrice().contains("null")) {
            tvValue.setVisibility(View.GONE);
        } else {
            tvValue.setVisibility(View.VISIBLE);
        }

        // Same mapping: flag 1 gives grey 14sp, 2 gives main color 20sp, 3 gives black 14sp, and
        // other values keep the previous styling.
        switch (displayRuleInfo.getColorFlag()) {
            case 1:
                tvKey.setTextColor(mContext.getResources().getColor(R.color.auxiliary_grey_color));
                tvValue.setTextColor(mContext.getResources().getColor(R.color.auxiliary_grey_color));
                tvKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                break;
            case 2:
                tvKey.setTextColor(mContext.getResources().getColor(R.color.main_color));
                tvValue.setTextColor(mContext.getResources().getColor(R.color.main_color));
                tvKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                break;
            case 3:
                tvKey.setTextColor(Color.BLACK);
                tvValue.setTextColor(Color.BLACK);
                tvKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                break;
            default:
                break;
        }
        // The text is set last, even on a hidden value, so a null price just leaves an empty view.
        baseViewHolder.setText(R.id.tv_billing_rules_real_key, displayRuleInfo.getLabel())
                .setText(R.id.tv_billing_rules_real_value, displayRuleInfo.getPrice());
    }
}
