/*
 * Binds one billing-rule row from the rule's appointment info. It hides the value text when the
 * price is empty or exactly "null", styles the label and value together by colorFlag, then writes
 * the label and price. viewType() returns 200 and layout() returns the layout this row uses, so every view id
 * looked up during binding must exist in layout_billing_rules_appointment.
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

public class AppointmentRuleAdapter extends BaseItemProvider<BillingRulesMultiEntity, BaseViewHolder> {
    @Override
    public int viewType() {
        return 200;
    }

    @Override
    public int layout() {
        return R.layout.layout_billing_rules_appointment;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, BillingRulesMultiEntity billingRule, int i) {
        // Only the appointment part of the rule is read; if the rule carries none, the price check
        // below throws.
        EstimateTimeCostInfo displayRuleInfo = billingRule.getAppointmentRule();

        TextView tvKey = baseViewHolder.getView(R.id.tv_billing_rules_appointment_key);
        TextView tvValue = baseViewHolder.getView(R.id.tv_billing_rules_appointment_value);

        // TextUtils.isEmpty covers both null and "", so equals never sees null; only the exact
        // text "null" is hidden, and a price such as "5 null" stays visible.
        if (TextUtils.isEmpty(displayRuleInfo.getPrice()) || "null".equals(displayRuleInfo.getPrice())) {
            tvValue.setVisibility(View.GONE);
        } else {
            tvValue.setVisibility(View.VISIBLE);
        }

        // Flag 1 gives grey at 14sp, 2 gives the main color at 20sp, and 3 gives black at 14sp;
        // any other value sets nothing, so both views keep whatever color and size they already
        // had.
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
        // The value is written even when hidden, so a null price leaves an empty, gone view
        // instead of failing.
        baseViewHolder.setText(R.id.tv_billing_rules_appointment_key, displayRuleInfo.getLabel())
                .setText(R.id.tv_billing_rules_appointment_value, displayRuleInfo.getPrice());
    }
}
