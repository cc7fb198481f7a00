/*
 * Binds each ContractRule to a contract list row, choosing icon, plan label, visible sections and
 * buttons from the item's numeric fields, and forwards cancel and payment clicks to an optional
 * ButtonClickListener with the getMaxDeposit value and a type code.
 */
package com.telvalin.lease.telvalin.lease.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.lease.model.ContractRule;

import java.util.List;

public class LeaseContractListAdapter extends BaseQuickAdapter<ContractRule, BaseViewHolder> {
    /**
     * Optional; read at click time, so it may be set after rows are bound, and while it is null
     * both buttons do nothing.
     */
    private ButtonClickListener mOnItemButtonClickListener;

    public LeaseContractListAdapter(int layoutResId, List<ContractRule> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContractRule item) {
        ImageView imTypeIcon = (ImageView) helper.getView(R.id.contract_list_item_icon);

        helper.setText(R.id.contract_list_item_contract_number, item.getUnit());
        TextView tvStateDesc = (TextView) helper.getView(R.id.contract_list_item_state_desc);
        String stateDesc = item.getNotice();
        tvStateDesc.setText(stateDesc);
        // TextUtils.isEmpty treats null like "", so a missing notice hides the line; both branches
        // set visibility because recycled rows keep the previous item's state.
        if (TextUtils.isEmpty(stateDesc)) {
            tvStateDesc.setVisibility(View.GONE);
        } else {
            tvStateDesc.setVisibility(View.VISIBLE);
        }
        // Plan text: getPeriod() == 1 gives the fixed label; any other period gives the prefix
        // plus a suffix picked by getMinDeposit() == 1, e.g. period 2 with min deposit 3 gets the
        // second suffix.
        helper.setText(R.id.contract_list_item_customer_name, item.getTips())
                .setText(R.id.contract_list_item_city, item.getDescription())

                //Plan
                .setText(R.id.contract_list_item_plan,
                        item.getPeriod() == 1 ? "挑新车" : "有车换-" + (item.getMinDeposit() == 1 ? "原车转换" : "原车换购"))

                //Selected vehicle model
                .setText(R.id.contract_list_item_selected_vehicle_model, item.getName());

        //Selected drive vehicle model

        final RelativeLayout rlDriveVehicleModelLayout = (RelativeLayout) helper.getView(R.id.contract_list_item_drive_vehicle_model_layout);
        helper.setText(R.id.contract_list_item_drive_vehicle_model, item.getDeadline());
        //Button layout
        final LinearLayout llButtonLayout = (LinearLayout) helper.getView(R.id.contract_list_item_button_layout);
        final TextView tvCancelButton = (TextView) helper.getView(R.id.contract_list_item_cancel_button);
        final TextView tvPaymentButton = (TextView) helper.getView(R.id.contract_list_item_payment_button);

        // getPeriod() == 1 also picks the icon and hides the drive vehicle model row, whose text
        // is set above regardless.
        if (item.getPeriod() == 1) {
            imTypeIcon.setImageResource(R.mipmap.pick_new_car_icon);
            rlDriveVehicleModelLayout.setVisibility(View.GONE);
        } else {
            imTypeIcon.setImageResource(R.mipmap.change_car_icon);
            rlDriveVehicleModelLayout.setVisibility(View.VISIBLE);
        }

        int contractState = item.getMaxTerm();
        // getMaxTerm 0 or 4 hides both buttons, whatever getMinTerm decides below for the payment
        // button.
        if (contractState == 0 || contractState == 4) {
            llButtonLayout.setVisibility(View.GONE);
        } else {
            llButtonLayout.setVisibility(View.VISIBLE);
        }

        //值为1时不显示付款按钮
        if (item.getMinTerm() == 1) {
            tvPaymentButton.setVisibility(View.GONE);
        } else {
            tvPaymentButton.setVisibility(View.VISIBLE);
        }
        // Captured by the listeners below; each bind replaces both listeners, so a recycled row
        // reports the id of the item it now shows.
        final int contractId = item.getMaxDeposit();
        tvCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemButtonClickListener != null) {
                    // Type 1 is sent for cancel and 2 for payment; receivers tell the two actions
                    // apart only by this value.
                    mOnItemButtonClickListener.onButtonClick(v, contractId, 1);
                }
            }
        });

        tvPaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemButtonClickListener != null) {
                    mOnItemButtonClickListener.onButtonClick(v, contractId, 2);
                }
            }
        });

    }

    public void setOnItemButtonClickListener(ButtonClickListener onItemButtonClickListener) {
        this.mOnItemButtonClickListener = onItemButtonClickListener;
    }

    public interface ButtonClickListener {
        void onButtonClick(View v, int contractId, int type);
    }
}
