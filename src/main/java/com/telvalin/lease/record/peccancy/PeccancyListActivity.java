/*
 * Shows the peccancy records fetched through PeccancyQueryManager, switching between a list view,
 * an empty view and a failure view. onCreate registers this activity as the manager's listener and
 * then starts the query. onDestroy clears that listener. Results arrive through the two listener
 * callbacks, which move their UI work onto the main thread with runOnUiThread. The retry button
 * repeats the query, while the header buttons close the screen, open the self-pay screen or show a
 * customer-service dialog.
 */
package com.telvalin.lease.record.peccancy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.model.ContactInfo;
import com.telvalin.lease.record.peccancy.pay.PayPeccancyActivity;
import com.telvalin.lease.telvalin.activity.BaseActivity;

import java.util.ArrayList;

public class PeccancyListActivity extends BaseActivity implements PeccancyListListener {

    private TextView actionTitle;
    private View actionBack;
    private TextView costomerService;

    private RecyclerView recyclerView;
    /**
     * Visible only after a successful query whose list is null or empty.
     */
    private View emptyLayout;
    private View selfPay;
    private PeccancyListAdapter peccancyListAdapter;
    /**
     * Visible only after a failed query; its title and message depend on the failure reason.
     */
    private View failLayout;
    private TextView failTitle;
    private TextView failMessage;
    private View retryBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_peccancy_record);

        initLayout();
        // Both listener callbacks dismiss this dialog, whether the query succeeds or fails.
        showWaitingDialog();
        // The listener must be set before queryPeccancy, because the manager drops results that
        // arrive while no listener is registered.
        PeccancyQueryManager.getInstance().setListener(this);
        PeccancyQueryManager.getInstance().queryPeccancy();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops the singleton manager from calling into this destroyed
        // activity; a query still in flight then finds no listener and its result is dropped.
        PeccancyQueryManager.getInstance().clearListener();
    }

    private void initLayout() {
        actionBack = findViewById(R.id.action_back);
        actionTitle = (TextView) findViewById(R.id.action_title);
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionTitle.setText(getString(R.string.peccancy_list_title));
        selfPay = findViewById(R.id.self_pay);
        selfPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PeccancyListActivity.this, PayPeccancyActivity.class));
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.peccancy_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        failLayout = findViewById(R.id.failed_layout);
        failTitle = (TextView) findViewById(R.id.failed_title);
        failMessage = (TextView) findViewById(R.id.failed_message);
        retryBtn = findViewById(R.id.btn_retry);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry reuses the listener registered in onCreate, so only a new query is
                // needed.
                showWaitingDialog();
                PeccancyQueryManager.getInstance().queryPeccancy();
            }
        });
        emptyLayout = findViewById(R.id.empty_layout);

        costomerService = (TextView) findViewById(R.id.action_right);
        costomerService.setVisibility(View.VISIBLE);
        costomerService.setText(R.string.contact_customer_service_text);
        costomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallServiceDialog(PeccancyListActivity.this);
            }
        });
    }

    @Override
    public void onQueryPeccancyFail(final String reason) {
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise, so the views are only touched on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();
                failLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                // The manager sends "666" when the request itself did not return SUCCESS, so it
                // maps to the network-failure texts. Any other reason is a non-"0" status from the
                // response title and maps to the server-failure texts.
                if (reason.equals("666")) {
                    failTitle.setText(R.string.net_failed_title);
                    failMessage.setText(R.string.net_failed_desc_text);
                } else {
                    failTitle.setText(R.string.server_failed_title);
                    failMessage.setText(R.string.server_failed_desc_text);
                }
            }
        });

    }

    @Override
    public void onQueryPeccancySuccess(final ArrayList<ContactInfo> peccancyInfos) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();
                // After a retry that succeeds, the fail layout is hidden here, and the empty layout
                // is hidden when a list is shown.
                if (peccancyInfos != null && peccancyInfos.size() > 0) {
                    // A new adapter is built for each success, so after a retry the new list
                    // replaces the old one instead of being appended to it.
                    peccancyListAdapter = new PeccancyListAdapter(peccancyInfos);
                    recyclerView.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setAdapter(peccancyListAdapter);
                } else {
                    // A null list and an empty list both end here and show the empty layout.
                    recyclerView.setVisibility(View.GONE);
                    failLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
