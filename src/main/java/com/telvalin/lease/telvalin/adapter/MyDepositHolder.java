/*
 * Holds the ten TextViews of one deposit_list_item row so MyDepositListAdapter can fill them on
 * every bind without searching the view tree again. The views are looked up once, in the
 * constructor, and kept in package-private fields that the adapter writes to directly.
 */
package com.telvalin.lease.telvalin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvalin.lease.R;

class MyDepositHolder extends RecyclerView.ViewHolder {
    TextView mDepositContractNumber;
    TextView mDepositDeductedAmount;
    TextView mDepositListCarModel;
    TextView mDepositListSpeedChangingBox;
    TextView mDepositListSeatNumber;
    TextView mDepositListEnergyType;
    TextView mDepositListHorsepower;
    TextView mDepositListPaymentAmount;
    TextView mDepositListCarDeposit;
    TextView mDepositListViolationDeposit;

    /**
     * Each lookup is cast to TextView, so each id must name a TextView in the inflated layout or
     * construction throws ClassCastException. An id not found leaves its field null.
     */
    public MyDepositHolder(View itemView) {
        super(itemView);
        mDepositContractNumber = (TextView) itemView.findViewById(R.id.my_deposit_contract_number);
        mDepositDeductedAmount = (TextView) itemView.findViewById(R.id.my_deposit_deducted_amount);
        mDepositListCarModel = (TextView) itemView.findViewById(R.id.my_deposit_list_car_model);
        mDepositListSpeedChangingBox = (TextView) itemView.findViewById(R.id.my_deposit_list_speed_changing_box);
        mDepositListSeatNumber = (TextView) itemView.findViewById(R.id.my_deposit_list_seat_number);
        mDepositListEnergyType = (TextView) itemView.findViewById(R.id.my_deposit_list_energy_type);
        mDepositListHorsepower = (TextView) itemView.findViewById(R.id.my_deposit_list_horsepower);
        mDepositListPaymentAmount = (TextView) itemView.findViewById(R.id.my_deposit_list_payment_amount);
        mDepositListCarDeposit = (TextView) itemView.findViewById(R.id.my_deposit_list_car_deposit);
        mDepositListViolationDeposit = (TextView) itemView.findViewById(R.id.my_deposit_list_violation_deposit);
    }
}
