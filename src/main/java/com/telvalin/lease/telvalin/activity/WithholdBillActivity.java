/*
 * Shows the withholding bill for one lease contract and lets the user settle it from the deposit.
 * onCreate reads the contract id from the launching Intent and binds every view in initView. Each
 * time the screen starts, when the id is positive, it shows a waiting dialog and asks
 * RequestManager for the bill. The success callback switches to the UI thread and hands the result
 * to updateUI, which fills the contract, car and fee sections and hides any fee list that came
 * back empty. The deposit button, enabled only while the checkbox is ticked, sends a request keyed
 * by the same id; when it finishes, WithholdBillFinishActivity opens and this screen closes.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.view.ListViewForScrollView;
import com.telvalin.lease.telvalin.adapter.WithholdBillListAdapter;
import com.telvalin.lease.telvalin.adapter.WithholdBillOrderListAdapter;
import com.telvalin.lease.telvalin.adapter.WithholdBillOtherAdapter;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.CarAddressInfo;
import com.telvalin.lease.telvalin.net.bean.ContractDetailInfo;
import com.telvalin.lease.telvalin.net.bean.ContractDetailOrderInfo;
import com.telvalin.lease.telvalin.net.bean.KeyValueInfo;
import com.telvalin.lease.telvalin.net.bean.RentBillInfo;
import com.telvalin.lease.telvalin.net.bean.WithholdBillDetailInfo;
import com.telvalin.lease.telvalin.net.callback.RetryCallback;
import com.telvalin.lease.telvalin.net.callback.WithholdBillCallback;

import java.util.ArrayList;

/**
 * 代扣详单
 */
public class WithholdBillActivity extends BaseActivity
        implements View.OnClickListener {
    /**
     * Contract whose bill is shown, read once in onCreate from the "contractId" extra with a
     * default of 0. The same value is used for the bill query and the deposit request, and a value
     * of 0 or below stops onStart from querying at all.
     */
    private int contractId;

    // 标题
    private ImageView titleBack;
    private TextView titleCenter;
    private ImageView titleRight;

    // 代扣详单内容
    private TextView withholdBillTopStatus;
    private TextView withholdBillContractNumber;
    /**
     * Container for the withheld amount; updateUI hides it for contract status 10 and shows it for
     * status 11.
     */
    private RelativeLayout withholdBillWithholdInformationLayout;
    private TextView withholdBillWithholdAmount;
    /**
     * One of two alternative contract-information views: updateUI shows this one and hides
     * withholdBillContractInformation for status 10, and swaps them for status 11.
     */
    private TextView withholdBillTopContractInformation;
    private TextView withholdBillContractInformation;
    private TextView withholdBillContractBeginTime;
    private TextView withholdBillContractEndTime;
    private TextView withholdBillContractDays;
    private TextView withholdBillDepositAmount;
    /**
     * Receives a new WithholdBillOrderListAdapter every time updateUI sees contract details.
     */
    private ListViewForScrollView withholdBillOrderList;
    private TextView withholdBillLeaseActualBeginTime;
    private TextView withholdBillLeaseActualEndTime;
    private TextView withholdBillCarPlateNumber;
    private TextView withholdBillCarBrand;
    private TextView withholdBillCarModel;
    private TextView withholdBillStoreAddress;
    private TextView withholdBillUserName;
    private TextView withholdBillUserPhone;
    private TextView withholdBillUserIdCardNumber;
    private LinearLayout withholdBillDeliverReportLayout;
    private LinearLayout withholdBillReturnReportLayout;
    private LinearLayout withholdBillDepositCollectEvidenceLayout;
    private TextView withholdBillUnpaidRent;
    private TextView withholdBillUnpaidRentIssueStatus;
    private ListViewForScrollView withholdBillUnpaidRentList;
    private TextView withholdBillLeaseTermLiquidatedDamage;
    private TextView withholdBillLeaseTermLiquidatedDamageIssueStatus;
    private ListViewForScrollView withholdBillLeaseTermLiquidatedDamageList;
    private TextView withholdBillEnergyPayBack;
    private TextView withholdBillEnergyPayBackIssueStatus;
    private ListViewForScrollView withholdBillEnergyPayBackList;
    private TextView withholdBillCarDamages;
    private TextView withholdBillCarDamagesIssueStatus;
    private ListViewForScrollView withholdBillCarDamagesList;
    private TextView withholdBillLiquidatedDamage;
    private TextView withholdBillLiquidatedDamageIssueStatus;
    private ListViewForScrollView withholdBillLiquidatedDamageList;
    private TextView withholdBillUntreatedViolation;
    private TextView withholdBillUntreatedViolationCount;
    private TextView withholdBillUntreatedViolationTips;
    private ListViewForScrollView withholdBillOtherPriceList;
    /**
     * Gates the deposit button: the listener set in initView enables the button only while this
     * box is checked.
     */
    private CheckBox withholdBillCbPayByDeposit;
    /**
     * Its label is rebuilt by updateUI from the deducted amount, and its click starts the deposit
     * request in onClick.
     */
    private TextView withholdBillPayByDepositButton;
    private LinearLayout withholdBillUnpaidRentListLayout;
    private LinearLayout withholdBillLiquidatedDamageListLayout;
    private LinearLayout withholdBillOtherPriceListLayout;
    private TextView withholdBillOtherPriceIssueStatus;
    /**
     * Shown only for contract status 11 and hidden for status 10; any other status leaves it as it
     * was.
     */
    private LinearLayout withholdBillPaymentLayout;

    /**
     * Binds every view field by id and wires the listeners. It must run after setContentView and
     * before any callback or updateUI touches a field, otherwise those fields are still null.
     */
    private void initView() {
        titleBack = (ImageView)findViewById(R.id.title_layout_back);
        titleCenter = (TextView)findViewById(R.id.title_layout_center);
        titleCenter.setText("示例出行");
        titleRight = (ImageView)findViewById(R.id.title_layout_right);
        withholdBillTopStatus = (TextView)findViewById(R.id.withhold_bill_top_status);
        withholdBillContractNumber = (TextView)findViewById(R.id.withhold_bill_contract_number);
        withholdBillWithholdInformationLayout = (RelativeLayout)findViewById(R.id.withhold_bill_withhold_information_layout);
        withholdBillWithholdAmount = (TextView)findViewById(R.id.withhold_bill_withhold_amount);
        withholdBillTopContractInformation = (TextView)findViewById(R.id.withhold_bill_top_contract_information);
        withholdBillContractInformation = (TextView)findViewById(R.id.withhold_bill_contract_information);
        withholdBillContractBeginTime = (TextView)findViewById(R.id.withhold_bill_contract_begin_time);
        withholdBillContractEndTime = (TextView)findViewById(R.id.withhold_bill_contract_end_time);
        withholdBillContractDays = (TextView)findViewById(R.id.withhold_bill_contract_days);
        withholdBillDepositAmount = (TextView)findViewById(R.id.withhold_bill_deposit_amount);
        withholdBillOrderList = (ListViewForScrollView)findViewById(R.id.withhold_bill_order_list);
        withholdBillLeaseActualBeginTime = (TextView)findViewById(R.id.withhold_bill_lease_actual_begin_time);
        withholdBillLeaseActualEndTime = (TextView)findViewById(R.id.withhold_bill_lease_actual_end_time);
        withholdBillCarPlateNumber = (TextView)findViewById(R.id.withhold_bill_car_plate_number);
        withholdBillCarBrand = (TextView)findViewById(R.id.withhold_bill_car_brand);
        withholdBillCarModel = (TextView)findViewById(R.id.withhold_bill_car_model);
        withholdBillStoreAddress = (TextView)findViewById(R.id.withhold_bill_store_address);
        withholdBillUserName = (TextView)findViewById(R.id.withhold_bill_user_name);
        withholdBillUserPhone = (TextView)findViewById(R.id.withhold_bill_user_phone);
        withholdBillUserIdCardNumber = (TextView)findViewById(R.id.withhold_bill_user_id_card_number);
        withholdBillDeliverReportLayout = (LinearLayout)findViewById(R.id.withhold_bill_deliver_report_layout);
        withholdBillReturnReportLayout = (LinearLayout)findViewById(R.id.withhold_bill_return_report_layout);
        withholdBillDepositCollectEvidenceLayout = (LinearLayout)findViewById(R.id.withhold_bill_deposit_collect_evidence_layout);
        withholdBillUnpaidRent = (TextView)findViewById(R.id.withhold_bill_unpaid_rent);
        withholdBillUnpaidRentIssueStatus = (TextView)findViewById(R.id.withhold_bill_unpaid_rent_issue_status);
        withholdBillUnpaidRentList = (ListViewForScrollView)findViewById(R.id.withhold_bill_unpaid_rent_list);
        withholdBillLeaseTermLiquidatedDamage = (TextView)findViewById(R.id.withhold_bill_lease_term_liquidated_damage);
        withholdBillLeaseTermLiquidatedDamageIssueStatus = (TextView)findViewById(R.id.withhold_bill_lease_term_liquidated_damage_issue_status);
        withholdBillLeaseTermLiquidatedDamageList = (ListViewForScrollView)findViewById(R.id.withhold_bill_lease_term_liquidated_damage_list);
        withholdBillEnergyPayBack = (TextView)findViewById(R.id.withhold_bill_energy_pay_back);
        withholdBillEnergyPayBackIssueStatus = (TextView)findViewById(R.id.withhold_bill_energy_pay_back_issue_status);
        withholdBillEnergyPayBackList = (ListViewForScrollView)findViewById(R.id.withhold_bill_energy_pay_back_list);
        withholdBillCarDamages = (TextView)findViewById(R.id.withhold_bill_car_damages);
        withholdBillCarDamagesIssueStatus = (TextView)findViewById(R.id.withhold_bill_car_damages_issue_status);
        withholdBillCarDamagesList = (ListViewForScrollView)findViewById(R.id.withhold_bill_car_damages_list);
        withholdBillLiquidatedDamage = (TextView)findViewById(R.id.withhold_bill_liquidated_damage);
        withholdBillLiquidatedDamageIssueStatus = (TextView)findViewById(R.id.withhold_bill_liquidated_damage_issue_status);
        withholdBillLiquidatedDamageList = (ListViewForScrollView)findViewById(R.id.withhold_bill_liquidated_damage_list);
        withholdBillUntreatedViolation = (TextView)findViewById(R.id.withhold_bill_untreated_violation);
        withholdBillUntreatedViolationCount = (TextView)findViewById(R.id.withhold_bill_untreated_violation_count);
        withholdBillUntreatedViolationTips = (TextView)findViewById(R.id.withhold_bill_untreated_violation_tips);
        withholdBillOtherPriceList = (ListViewForScrollView)findViewById(R.id.withhold_bill_other_price_list);
        withholdBillCbPayByDeposit = (CheckBox)findViewById(R.id.withhold_bill_cb_pay_by_deposit);
        withholdBillPayByDepositButton = (TextView)findViewById(R.id.withhold_bill_pay_by_deposit_button);
        withholdBillUnpaidRentListLayout = (LinearLayout)findViewById(R.id.withhold_bill_unpaid_rent_list_layout);
        withholdBillLiquidatedDamageListLayout = (LinearLayout)findViewById(R.id.withhold_bill_liquidated_damage_list_layout);
        withholdBillOtherPriceListLayout = (LinearLayout)findViewById(R.id.withhold_bill_other_price_list_layout);
        withholdBillOtherPriceIssueStatus = (TextView)findViewById(R.id.withhold_bill_other_price_issue_status);
        withholdBillPaymentLayout = (LinearLayout)findViewById(R.id.withhold_bill_payment_layout);


        // Keeps the deposit button's enabled state equal to the checkbox. The listener fires only
        // on changes, so until the first toggle the button keeps the enabled state it was inflated
        // with.
        withholdBillCbPayByDeposit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    withholdBillPayByDepositButton.setEnabled(true);
                } else {
                    withholdBillPayByDepositButton.setEnabled(false);
                }
            }
        });

        // All three clickable views route to this activity's onClick, which dispatches on the view
        // id.
        titleBack.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        withholdBillPayByDepositButton.setOnClickListener(this);

    }

    /**
     * Receives the bill query started in onStart. The waiting dialog opened there is dismissed on
     * both the error and the success path.
     */
    private WithholdBillCallback queryNotWithheldBillListener = new WithholdBillCallback() {
        @Override
        public void onError(int errorCode, String message) {
            dismissWaitingDialog();
            showErrorToast(message);
        }

        @Override
        public void onSuccess(final WithholdBillDetailInfo info) {
            // Posts to the UI thread because updateUI changes views; the dialog is dismissed in
            // the same Runnable, just before the screen is filled.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    updateUI(info);
                }
            });
        }
    };

    /**
     * Fills the screen from one bill result. A null info changes nothing. A null contract,
     * car-address or list part skips only its own section, so those views keep whatever an earlier
     * call or the inflated layout left there. Adapters are built fresh on every call because
     * onStart can run the query again.
     */
    private void updateUI(WithholdBillDetailInfo info) {
        if(info != null) {
            ContractDetailInfo contractDetailInfo = info.getContractDetailInfo();
            if(contractDetailInfo != null) {

                // Only statuses 10 and 11 change the header texts, colors and section visibility;
                // any other value leaves these views untouched. Example: status 10 shows the top
                // contract information and hides the contract information, withheld amount and
                // payment layouts, while status 11 does the reverse.
                int contractStatus = contractDetailInfo.getContractStatus();
                if(contractStatus == 10) {
                    withholdBillTopStatus.setText("出单中...");
                    withholdBillTopStatus.setTextColor(Color.parseColor("#FFFFBD1D"));
                    withholdBillContractInformation.setVisibility(View.GONE);
                    withholdBillWithholdInformationLayout.setVisibility(View.GONE);
                    withholdBillPaymentLayout.setVisibility(View.GONE);
                    withholdBillTopContractInformation.setVisibility(View.VISIBLE);
                    // The unpaid-rent, other-price and liquidated-damage status labels follow the
                    // header text and color in both branches.
                    withholdBillUnpaidRentIssueStatus.setText("出单中...");
                    withholdBillUnpaidRentIssueStatus.setTextColor(Color.parseColor("#FFFFBD1D"));
                    withholdBillOtherPriceIssueStatus.setText("出单中...");
                    withholdBillOtherPriceIssueStatus.setTextColor(Color.parseColor("#FFFFBD1D"));
                    withholdBillLiquidatedDamageIssueStatus.setText("出单中...");
                    withholdBillLiquidatedDamageIssueStatus.setTextColor(Color.parseColor("#FFFFBD1D"));
                } else if(contractStatus == 11) {
                    withholdBillTopStatus.setText("已出单");
                    withholdBillTopStatus.setTextColor(Color.parseColor("#FF16B92F"));
                    withholdBillTopContractInformation.setVisibility(View.GONE);
                    withholdBillPaymentLayout.setVisibility(View.VISIBLE);
                    withholdBillContractInformation.setVisibility(View.VISIBLE);
                    withholdBillWithholdInformationLayout.setVisibility(View.VISIBLE);

                    withholdBillUnpaidRentIssueStatus.setText("已出单");
                    withholdBillUnpaidRentIssueStatus.setTextColor(Color.parseColor("#FF16B92F"));
                    withholdBillOtherPriceIssueStatus.setText("已出单");
                    withholdBillOtherPriceIssueStatus.setTextColor(Color.parseColor("#FF16B92F"));
                    withholdBillLiquidatedDamageIssueStatus.setText("已出单");
                    withholdBillLiquidatedDamageIssueStatus.setTextColor(Color.parseColor("#FF16B92F"));
                }

                // The fields below are filled whatever the status value, as long as contract
                // details are present.
                withholdBillContractNumber.setText(contractDetailInfo.getContractNumber());
                // A null or empty bill price is shown as "0" rather than a blank; a price of ""
                // displays 0, while "120.5" displays unchanged.
                withholdBillWithholdAmount.setText(TextUtils.isEmpty(contractDetailInfo.getBillPrice()) ? "0" : contractDetailInfo.getBillPrice());
                withholdBillContractBeginTime.setText(contractDetailInfo.getBeginDate());
                withholdBillContractEndTime.setText(contractDetailInfo.getEndDate());
                withholdBillContractDays.setText(contractDetailInfo.getLeaseTerm());
                withholdBillDepositAmount.setText(contractDetailInfo.getPayDeposit());
                // Passed to the adapter exactly as returned, without the null or empty check that
                // the fee lists below get.
                ArrayList<ContractDetailOrderInfo> contractDetailOrderInfos =contractDetailInfo.getContractDetailOrderInfos();
                WithholdBillOrderListAdapter orderAdapter = new WithholdBillOrderListAdapter(this, contractDetailOrderInfos);
                withholdBillOrderList.setAdapter(orderAdapter);
                // The actual-lease rows reuse the contract begin and end dates, so both pairs of
                // rows show the same values.
                withholdBillLeaseActualBeginTime.setText(contractDetailInfo.getBeginDate());
                withholdBillLeaseActualEndTime.setText(contractDetailInfo.getEndDate());


                // Taken from the top-level info rather than the contract details, but only applied
                // inside this branch. A null or empty value becomes "0", so the button then reads
                // 保证金扣除0元.
                String amountDeducted = TextUtils.isEmpty(info.getAmountDeducted()) ? "0" : info.getAmountDeducted();
                withholdBillPayByDepositButton.setText("保证金扣除" + amountDeducted + "元");

            }

            // Car and store fields are filled only when the address part is present; otherwise
            // they keep their earlier text.
            CarAddressInfo carAddressInfo = info.getCarAddressInfo();
            if(carAddressInfo != null) {
                withholdBillCarPlateNumber.setText(carAddressInfo.getPlateNumber());
                withholdBillCarBrand.setText(carAddressInfo.getManufacturer());
                withholdBillCarModel.setText(carAddressInfo.getModel());
                withholdBillStoreAddress.setText(carAddressInfo.getAddress());
            }

            // Each fee list follows the same rule: a non-empty list shows its container and gets a
            // new adapter, while null or empty hides the whole container. For example, two rent
            // entries make the unpaid-rent layout visible with an adapter over those two entries,
            // and a later result with none hides it again.
            ArrayList<RentBillInfo> rentBillInfos = info.getRentBillInfos();
            if(rentBillInfos != null && rentBillInfos.size()>0) {
                withholdBillUnpaidRentListLayout.setVisibility(View.VISIBLE);
                WithholdBillListAdapter unpaidRentAdapter = new WithholdBillListAdapter(this, rentBillInfos);
                withholdBillUnpaidRentList.setAdapter(unpaidRentAdapter);
            } else {
                withholdBillUnpaidRentListLayout.setVisibility(View.GONE);
            }
            // Other fees and indemnities share WithholdBillOtherAdapter, since both arrive as
            // KeyValueInfo lists.
            ArrayList<KeyValueInfo> otherPriceInfos = info.getOtherPriceInfos();
            if(otherPriceInfos != null && otherPriceInfos.size()>0) {
                withholdBillOtherPriceListLayout.setVisibility(View.VISIBLE);
                WithholdBillOtherAdapter otherPriceAdapter = new WithholdBillOtherAdapter(this, otherPriceInfos);
                withholdBillOtherPriceList.setAdapter(otherPriceAdapter);
            } else {
                withholdBillOtherPriceListLayout.setVisibility(View.GONE);
            }

            // Indemnity entries are shown in the liquidated-damage list and its container.
            ArrayList<KeyValueInfo> indemnityInfos = info.getIndemnityInfos();
            if(indemnityInfos != null && indemnityInfos.size()>0) {
                withholdBillLiquidatedDamageListLayout.setVisibility(View.VISIBLE);
                WithholdBillOtherAdapter indemnityInfosAdapter = new WithholdBillOtherAdapter(this, indemnityInfos);
                withholdBillLiquidatedDamageList.setAdapter(indemnityInfosAdapter);
            } else {
                withholdBillLiquidatedDamageListLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Result of the deposit request. On finish it closes the dialog, opens
     * WithholdBillFinishActivity with the same contract id and then finishes this activity, so
     * going back from the finish screen does not return to this bill. On error the user stays here
     * and sees the message.
     */
    private RetryCallback modifyContractStatusListener = new RetryCallback() {
        @Override
        public void onFinish() {
            dismissWaitingDialog();
            Intent intent = new Intent(WithholdBillActivity.this, WithholdBillFinishActivity.class);
            intent.putExtra("contractId", contractId);
            startActivity(intent);
            finish();
        }

        @Override
        public void onError(int errorCode, String message) {
            dismissWaitingDialog();
            showErrorToast(message);
        }
    };

    /**
     * Dispatches by view id. Only the three views registered in initView reach here, and any other
     * id falls through the switch doing nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout_back:
                finish();
                break;
            case R.id.title_layout_right:
                callService();
                break;
            // The dialog shown here is closed by either callback of modifyContractStatusListener.
            // The request sends the current contractId, which is 0 if the launching Intent carried
            // no id, because only the bill query is guarded by the positive-id check.
            case R.id.withhold_bill_pay_by_deposit_button:
                showWaitingDialog();
                RequestManager.getInstance().queryTripStatus(contractId, modifyContractStatusListener);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withhold_bill);

        // A missing extra yields 0, which onStart treats as no contract and skips the query.
        contractId = getIntent().getIntExtra("contractId", 0);

        // Must follow setContentView, because findViewById searches the layout inflated there.
        initView();
    }

    /**
     * Runs each time the activity becomes visible, not only on creation. The bill is therefore
     * fetched again and the screen redrawn on every return, for example after coming back from
     * another screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(this.contractId > 0) {
            showWaitingDialog();
            RequestManager.getInstance().queryWithholdBill(this.contractId, queryNotWithheldBillListener);
        }
    }
}
