/*
 * Caches the views of one contract row for a RecyclerView. Each view is found once by id in the
 * constructor, so binding code can set it directly through the package-private fields. Nothing
 * here sets text or visibility; that is left to the adapter that creates the holder.
 */
package com.telvalin.lease.telvalin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvalin.lease.R;

class ContractViewHolder extends RecyclerView.ViewHolder{

    TextView contractNumber;
    TextView contractStatus;
    TextView contractListLeaseTitle;
    TextView contractListEstimatedLease;
    TextView contractListStoreAddress;
    /**
     * The return-car time has its own container beside its title and value views, so binding code
     * can treat the three as one block.
     */
    LinearLayout contractListReturnCarTimeLayout;
    TextView contractListReturnCarTime;
    TextView contractListCarModel;
    TextView contractListSpeedChangingBox;
    TextView contractListSeatNumber;
    TextView contractListEnergyType;
    TextView contractListReturnCarTimeTitle;

    public ContractViewHolder(View itemView) {
        // super keeps itemView as the holder's root. The lookups search only inside it, and an id
        // not present in the inflated layout leaves its field null.
        super(itemView);
        contractNumber = (TextView) itemView.findViewById(R.id.contract_number);
        contractStatus = (TextView) itemView.findViewById(R.id.contract_status);
        contractListLeaseTitle = (TextView) itemView.findViewById(R.id.contract_list_lease_title);
        contractListEstimatedLease = (TextView) itemView.findViewById(R.id.contract_list_estimated_lease);
        contractListStoreAddress = (TextView) itemView.findViewById(R.id.contract_list_store_address);
        contractListReturnCarTimeLayout = (LinearLayout) itemView.findViewById(R.id.contract_list_return_car_time_layout);
        contractListReturnCarTime = (TextView) itemView.findViewById(R.id.contract_list_return_car_time);
        contractListCarModel = (TextView) itemView.findViewById(R.id.contract_list_car_model);
        contractListSpeedChangingBox = (TextView) itemView.findViewById(R.id.contract_list_speed_changing_box);
        contractListSeatNumber = (TextView) itemView.findViewById(R.id.contract_list_seat_number);
        contractListEnergyType = (TextView) itemView.findViewById(R.id.contract_list_energy_type);
        contractListReturnCarTimeTitle = (TextView) itemView.findViewById(R.id.contract_list_return_car_time_title);
    }
}
