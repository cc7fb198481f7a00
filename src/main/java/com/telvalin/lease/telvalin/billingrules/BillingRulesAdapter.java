/*
 * Turns each BillingRulesMultiEntity into a view type based on its itemType: REAL_TIME rows get
 * TYPE_REAL and APPOINTMENT rows get TYPE_APPOINTMENT. RealRuleAdapter and AppointmentRuleAdapter
 * are registered as the row providers. Rows are supplied later by the activity through setNewData.
 */
package com.telvalin.lease.telvalin.billingrules;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.telvalin.lease.telvalin.billingrules.adapter.AppointmentRuleAdapter;
import com.telvalin.lease.telvalin.billingrules.adapter.RealRuleAdapter;

public class BillingRulesAdapter extends MultipleItemRvAdapter<BillingRulesMultiEntity, BaseViewHolder> {
    
    /**
     * 实时规则的条目
     */
    public static final int TYPE_REAL = 100;
    /**
     * 定时规则的条目
     */
    public static final int TYPE_APPOINTMENT = 200;
    
    public BillingRulesAdapter() {
        // Starts with no data; finishInitialize has to run here, during construction, so that the
        // providers are registered before any row is bound.
        super(null);
        finishInitialize();
    }
    
    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new RealRuleAdapter());//实时规则
        mProviderDelegate.registerProvider(new AppointmentRuleAdapter());//定时规则
    }
    
    @Override
    protected int getViewType(BillingRulesMultiEntity billingRulesMultiEntity) {
        if (billingRulesMultiEntity.itemType == BillingRulesMultiEntity.REAL_TIME) {
            return TYPE_REAL;
        } else if (billingRulesMultiEntity.itemType == BillingRulesMultiEntity.APPOINTMENT) {
            return TYPE_APPOINTMENT;
        }
        // Any other itemType gets 0, which matches neither TYPE_REAL nor TYPE_APPOINTMENT.
        return 0;
    }
}
