/*
 * Shows a menu screen of contract-related entries. initView binds the title bar and four rows to
 * onClick. onClick closes the screen from the back icon, calls customer service from the right
 * icon, and opens MyContractActivity or MyBillActivity from their rows.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvalin.lease.R;

/**
 * 合约信息
 */
public class ContractActivity extends BaseActivity implements View.OnClickListener {
    
    private ImageView titleBack;//标题左
    private TextView titleCenter;//标题中
    private ImageView titleRight;//标题右

    private RelativeLayout rlMyContractLayout;//我的合约
    private RelativeLayout rlMyBillLayout;//我的账单
    private RelativeLayout rlMyDepositLayout;//我的押金
    private RelativeLayout rlMyRenewApply;//我的续租申请

    /**
     * Must run after setContentView in onCreate, since every lookup resolves against that layout.
     */
    private void initView(){
        titleBack = (ImageView) findViewById(R.id.title_layout_back);
        titleCenter = (TextView) findViewById(R.id.title_layout_center);
        titleCenter.setText("合约");
        titleRight = (ImageView) findViewById(R.id.title_layout_right);

        rlMyContractLayout = (RelativeLayout) findViewById(R.id.rl_my_contract_layout);
        rlMyBillLayout = (RelativeLayout) findViewById(R.id.rl_my_bill_layout);
        rlMyDepositLayout = (RelativeLayout) findViewById(R.id.rl_my_deposit_layout);
        rlMyRenewApply = (RelativeLayout) findViewById(R.id.rl_my_renew_apply);

        titleBack.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        rlMyContractLayout.setOnClickListener(this);
        rlMyBillLayout.setOnClickListener(this);
        rlMyDepositLayout.setOnClickListener(this);
        rlMyRenewApply.setOnClickListener(this);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract);
        
        initView();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids without a case fall to the default branch and
        // nothing happens.
        switch (v.getId()){
            case R.id.title_layout_back:
                finish();
                break;
            case R.id.title_layout_right:
                callService();
                break;
            case R.id.rl_my_contract_layout:
                Intent contractIntent = new Intent(this, MyContractActivity.class);
                startActivity(contractIntent);
                break;
            case R.id.rl_my_bill_layout:
                Intent billIntent = new Intent(this, MyBillActivity.class);
                startActivity(billIntent);
                break;
            default:
                break;

        }
    }
}
