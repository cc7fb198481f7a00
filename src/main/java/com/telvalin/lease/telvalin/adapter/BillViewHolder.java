/*
 * Caches the text views and the bill-type container of one bill row for a RecyclerView. Each view
 * is looked up once by id when the holder is created, so binding code can set it directly. The
 * fields are package-private, so adapters in this package read them without accessors. Nothing
 * here sets text or visibility.
 */
package com.telvalin.lease.telvalin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvalin.lease.R;

class BillViewHolder extends RecyclerView.ViewHolder{

    TextView billListCarModel;
    TextView billListBillType;
    TextView billListRealityLease;
    TextView billListBillNumber;
    TextView billListSeatNumber;
    TextView billListWaitPayAmount;
    TextView billListContractNumber;
    TextView billListSpeedChangingBox;
    TextView billListPayTime;
    TextView billListStoreAddress;
    TextView billListEnergyType;
    /**
     * The container around the bill type text is held apart from billListBillType, so binding code
     * can act on the block as a whole.
     */
    LinearLayout billListBillTypeLayout;

    public BillViewHolder(View itemView) {
        // super keeps itemView as the holder's root. Every lookup below searches only inside it,
        // and an id missing from the inflated layout leaves that field null.
        super(itemView);
        billListBillTypeLayout = (LinearLayout) itemView.findViewById(R.id.bill_list_bill_type_layout);
        billListBillType = (TextView) itemView.findViewById(R.id.bill_list_bill_type);
        billListContractNumber = (TextView) itemView.findViewById(R.id.bill_list_contract_number);
        billListWaitPayAmount = (TextView) itemView.findViewById(R.id.bill_list_wait_pay_amount);
        billListPayTime = (TextView) itemView.findViewById(R.id.bill_list_pay_time);
        billListCarModel = (TextView) itemView.findViewById(R.id.bill_list_car_model);
        billListSpeedChangingBox = (TextView) itemView.findViewById(R.id.bill_list_speed_changing_box);
        billListSeatNumber = (TextView) itemView.findViewById(R.id.bill_list_seat_number);
        billListEnergyType = (TextView) itemView.findViewById(R.id.bill_list_energy_type);
        billListRealityLease = (TextView) itemView.findViewById(R.id.bill_list_reality_lease);
        billListStoreAddress = (TextView) itemView.findViewById(R.id.bill_list_store_address);
        billListBillNumber = (TextView) itemView.findViewById(R.id.bill_list_bill_number);
    }
}
