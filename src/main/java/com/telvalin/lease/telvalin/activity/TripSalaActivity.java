/*
 * Lists route trips for one order, with an empty-state image, and lets the user open a trip's
 * details or cancel an invitation. onCreate reads orderId and isIntercity from the intent and
 * binds the views. onStart calls querySalaTripList, which shows a waiting dialog and requests the
 * trips through RequestManager. The result callback rebuilds the adapter and its listeners, and a
 * successful cancellation reloads the list the same way.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telvalin.lease.R;
import com.telvalin.lease.util.StatusBarUtil;
import com.telvalin.lease.telvalin.adapter.RouteTripListAdapter;
import com.telvalin.lease.telvalin.adapter.TripSalaListAdapter;
import com.telvalin.lease.telvalin.net.callback.DoneCallback;
import com.telvalin.lease.telvalin.net.callback.RouteTripCallback;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.RouteTripInfo;

import java.util.ArrayList;

public class TripSalaActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView tripSalaTitle;
    private ImageView salaTripEmpty;
    private RecyclerView salaTripList;
    /**
     * Taken from the intent with default 0. It is sent with every trip query and with every
     * details screen opened from here.
     */
    private int orderId;
    /**
     * Defaults to 1 when the extra is missing; it picks the title text and is passed to
     * queryRouteTrips.
     */
    private int isIntercity;

    /**
     * The success path posts its work with runOnUiThread before touching views. The waiting dialog
     * is dismissed on both the success and the failure path.
     */
    private RouteTripCallback getFellowRoutesListener = new RouteTripCallback() {
        @Override
        public void onSuccess(final ArrayList<RouteTripInfo> routeTrips) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    // A null or empty result hides the list and shows the empty image.
                    if (routeTrips != null && routeTrips.size() > 0) {
                        salaTripEmpty.setVisibility(View.GONE);
                        salaTripList.setVisibility(View.VISIBLE);
                        // A fresh adapter is made on each load, so the click and cancel listeners
                        // are attached again every time.
                        TripSalaListAdapter adapter = new TripSalaListAdapter(R.layout.route_trip_list_item, routeTrips);
                        salaTripList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                RouteTripInfo info = (RouteTripInfo) adapter.getItem(position);
                                Intent intent = new Intent(TripSalaActivity.this, VehicleTravelDetailsActivity.class);
                                intent.putExtra("orderId", orderId);
                                // The details screen receives this screen's order id together with
                                // the tapped trip's route id.
                                intent.putExtra("routeId", info.getRouteId());
                                startActivity(intent);
                            }
                        });
                        adapter.setCancelInviteButtonClickListener(new RouteTripListAdapter.CancelInviteButtonClickListener() {
                            @Override
                            public void onCancelInviteClick(View view, RouteTripInfo info) {
                                cancelInvitation(info);
                            }
                        });
                    } else {
                        salaTripList.setVisibility(View.GONE);
                        salaTripEmpty.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @Override
        public void onFailure(int resultCode, String resultMessage) {
            dismissWaitingDialog();
            showErrorToast(resultMessage);
        }
    };

    /**
     * A successful cancellation re-runs querySalaTripList, which shows its own waiting dialog and
     * rebuilds the list.
     */
    private DoneCallback cancelInvitationListener = new DoneCallback() {
        @Override
        public void onSuccess() {
            dismissWaitingDialog();
            showSuccessToast("邀请已取消");
            querySalaTripList();
        }

        @Override
        public void onFailure(int resultCode, String resultMessage) {
            dismissWaitingDialog();
            showErrorToast(resultMessage);
        }

    };

    /**
     * Sends the trip's invitation id through RequestManager.queryDepositFreeze; the outcome
     * reaches cancelInvitationListener.
     */
    private void cancelInvitation(RouteTripInfo info) {
        showWaitingDialog();
        RequestManager.getInstance().queryDepositFreeze(info.getInvitationId(), cancelInvitationListener);
    }

    private void initView() {
        backButton = (ImageView) findViewById(R.id.back_button);
        tripSalaTitle = (TextView) findViewById(R.id.trip_sala_title);
        // Value 1, which is also the default, selects the first title; any other value selects the
        // second.
        if (isIntercity == 1) {
            tripSalaTitle.setText("同城大厅");
        } else {
            tripSalaTitle.setText("城际大厅");
        }
        salaTripEmpty = (ImageView) findViewById(R.id.sala_trip_empty);
        salaTripList = (RecyclerView) findViewById(R.id.sala_trip_list);
        salaTripList.setLayoutManager(new LinearLayoutManager(this));
        backButton.setOnClickListener(this);
    }

    private void querySalaTripList() {
        showWaitingDialog();
        RequestManager.getInstance().queryRouteTrips(orderId, isIntercity, getFellowRoutesListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_sala);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setStatusBarMode(this);
        Intent intent = getIntent();
        orderId = intent.getIntExtra("orderId", 0);
        isIntercity = intent.getIntExtra("isIntercity", 1);
        initView();
    }

    /**
     * Querying in onStart reloads the trips whenever the screen returns to view, for example after
     * coming back from the details screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        querySalaTripList();
    }
}
