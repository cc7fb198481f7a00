/*
 * Shows the bank names passed in the "bankNames" intent extra as a list, or an empty-state layout
 * when there are none. onCreate reads the extra and binds the views, and onStart refreshes the
 * list each time the screen becomes visible.
 */
package com.telvalin.lease.telvalin.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.adapter.SupportBankListAdapter;

import java.util.ArrayList;

public class SupportBankActivity extends BaseActivity implements View.OnClickListener {

    private ImageView titleBack;
    private TextView titleCenter;
    private ImageView titleRight;
    private ArrayList<String> bankNames;
    private RecyclerView supportBankList;
    private LinearLayout emptyLayout;

    private void initView() {
        titleBack = (ImageView) findViewById(R.id.title_layout_back);
        titleCenter = (TextView) findViewById(R.id.title_layout_center);
        titleCenter.setText("支持银行");
        titleRight = (ImageView) findViewById(R.id.title_layout_right);
        supportBankList = (RecyclerView) findViewById(R.id.support_bank_list);
        supportBankList.setLayoutManager(new LinearLayoutManager(this));
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        // Only the back icon is registered here, so onClick is reached for that view.
        titleBack.setOnClickListener(this);
    }

    /**
     * A null extra and an empty list are treated alike: the list is hidden and the empty layout
     * shown. Otherwise a new adapter is built over the same list on every call, so each onStart
     * rebinds it.
     */
    private void updateBankList() {
        if (bankNames == null || bankNames.size() <= 0) {
            supportBankList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            supportBankList.setVisibility(View.VISIBLE);
            SupportBankListAdapter adapter = new SupportBankListAdapter(R.layout.support_bank_list_item, bankNames);
            supportBankList.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout_back:
                finish();
                break;
            case R.id.title_layout_right:
                callService();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_bank);
        // Read before initView so the list is present by the time onStart calls updateBankList. It
        // is null when the caller passed no extra.
        bankNames = getIntent().getStringArrayListExtra("bankNames");
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateBankList();
    }
}
