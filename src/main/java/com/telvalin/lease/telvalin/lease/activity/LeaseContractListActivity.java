/*
 * Lists lease contracts for one year-month and opens a contract's details when its row is tapped.
 * selectDate starts as the current month in onCreate and changes only through the month picker.
 * Every query sends it to LeaseApi.loadBrandList, and the callback refills the shared
 * leaseContractList that the adapter displays. Queries run in onStart, after a month is picked and
 * after a cancel succeeds. Row buttons either cancel a contract here or open LeaseWaitPayActivity
 * to pay.
 */
package com.telvalin.lease.telvalin.lease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.telvalin.lease.R;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.telvalin.activity.BaseActivity;
import com.telvalin.lease.telvalin.lease.adapter.LeaseContractListAdapter;
import com.telvalin.lease.telvalin.lease.api.LeaseApi;
import com.telvalin.lease.telvalin.lease.callback.ContractCancelCallback;
import com.telvalin.lease.telvalin.lease.callback.RuleListCallback;
import com.telvalin.lease.telvalin.lease.model.ContractRule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class LeaseContractListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView contractListTitleBack;
    private LinearLayout contractListScreenLayout;
    private TextView contractListScreenMonth;
    private ImageView contractListEmpty;
    private RecyclerView contractList;

    /**
     * Year-month text from YCKUtils.formatYearMonth. It serves as both the header label and the
     * query argument, and the two are updated together.
     */
    private String selectDate;
    private TimePickerView pvCustomTime;
    /**
     * The single list the adapter was built with. Queries clear and refill it in place rather than
     * replacing it.
     */
    private ArrayList<ContractRule> leaseContractList = new ArrayList<>();
    private LeaseContractListAdapter contractListAdapter;


    private void initView(){
        contractListTitleBack = findViewById(R.id.contract_list_title_back);
        contractListScreenLayout = findViewById(R.id.contract_list_screen_layout);
        contractListScreenMonth = findViewById(R.id.contract_list_screen_month);
        // selectDate is set in onCreate before initView, so the label first shows the current
        // month.
        contractListScreenMonth.setText(selectDate);
        contractListEmpty = findViewById(R.id.contract_list_empty);
        contractList = findViewById(R.id.contract_list);
        contractList.setLayoutManager(new LinearLayoutManager(this));
        contractListAdapter = new LeaseContractListAdapter(R.layout.yg_contract_list_item,leaseContractList);
        contractList.setAdapter(contractListAdapter);
        contractListTitleBack.setOnClickListener(this);
        contractListScreenLayout.setOnClickListener(this);
        // Each row opens the details screen. The id passed as "contractId" is the row's
        // getMaxDeposit() value, which the details screen uses to load the contract.
        contractListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ContractRule contractRule = (ContractRule) adapter.getItem(position);
                int id = contractRule.getMaxDeposit();
                Intent intent = new Intent(LeaseContractListActivity.this,LeaseContractDetailsActivity.class);
                intent.putExtra("contractId",id);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a new picker on each header tap, starting at today and limited to the range from five
     * months back up to now.
     */
    private void showTimePicker(){
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // For example, opened in July, the earliest selectable month is February.
        startDate.add(Calendar.MONTH,-5);
        Calendar endDate = Calendar.getInstance();
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Picking a month updates the label and the query text together and reloads at
                // once.
                selectDate = YCKUtils.formatYearMonth(date);
                contractListScreenMonth.setText(selectDate);
                queryLeaseContractList();
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate,endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = v.findViewById(R.id.tv_time_finish);
                        TextView pvTime_title = v.findViewById(R.id.tv_time_title);
                        pvTime_title.setText("请选择查询日间");

                        // The custom layout supplies the picker's own finish button. returnData
                        // delivers the chosen date to onTimeSelect before dismiss closes the
                        // dialog, and pvCustomTime is already assigned when this click can happen,
                        // since build() returns before show().
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });

                    }
                })
                .a(20)
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.6f)
                .setTextXOffset(0,0,0,40,0,-40)
                .b(false)
                .a(false)
                .build();
        pvCustomTime.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ygcontract_list);
        ImmersionBar.with(this).a(true).a(R.color.translate).b(false).a();
        selectDate = YCKUtils.formatYearMonth(new Date());

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every start, so coming back from the details or payment screen fetches the
        // rows again.
        queryLeaseContractList();
    }

    private void queryLeaseContractList(){
        // The callback dismisses this dialog on both success and failure.
        showWaitingDialog();
        LeaseApi.getInstance().loadBrandList(selectDate, queryLeaseContractListListener);
    }

    private RuleListCallback queryLeaseContractListListener = new RuleListCallback() {
        @Override
        public void onSuccess(final ArrayList<ContractRule> rules) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    // Clearing first means a new month's result replaces the old rows instead of
                    // being appended to them.
                    if(leaseContractList != null){
                        leaseContractList.clear();
                    }
                    if(rules != null && rules.size()>0){
                        leaseContractList.addAll(rules);
                        contractListAdapter.setNewData(leaseContractList);
                        contractListAdapter.notifyDataSetChanged();

                        contractListEmpty.setVisibility(View.GONE);
                        contractList.setVisibility(View.VISIBLE);
                        // The button listener is set again on each non-empty result. Type 1
                        // cancels through the API, type 2 opens the payment screen, and any other
                        // type does nothing.
                        contractListAdapter.setOnItemButtonClickListener(new LeaseContractListAdapter.ButtonClickListener() {
                            @Override
                            public void onButtonClick(View view, int contractId, int type) {
                                switch (type){
                                    case 1:
                                        cancelContract(contractId);
                                        break;
                                    case 2:
                                        paymentContract(contractId);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }else{
                        // An empty or null result shows the empty image in place of the list.
                        contractList.setVisibility(View.GONE);
                        contractListEmpty.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            dismissWaitingDialog();
            showErrorToast(errorMsg);
        }
    };

    private void cancelContract(int contractId){
        showWaitingDialog();
        // The details screen's cancel button makes the same requestReturn call.
        LeaseApi.getInstance().requestReturn(contractId,cancelContractListener);
    }

    private void paymentContract(int contractId){
        // The payment screen reads the id under "leaseContractId".
        Intent intent = new Intent(this,LeaseWaitPayActivity.class);
        intent.putExtra("leaseContractId",contractId);
        startActivity(intent);
    }

    private ContractCancelCallback cancelContractListener = new ContractCancelCallback() {
        @Override
        public void onSuccess() {
            // After the toast, the list reloads for the same month, so the rows are fetched again
            // after the cancel.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    showSuccessToast("取消成功");
                    queryLeaseContractList();
                }
            });
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            dismissWaitingDialog();
            showErrorToast(errorMsg);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.contract_list_screen_layout:
                showTimePicker();
                break;
            case R.id.contract_list_title_back:
                finish();
                break;
            default:
                break;
        }
    }

}
