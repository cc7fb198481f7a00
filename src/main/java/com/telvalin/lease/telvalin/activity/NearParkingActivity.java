/*
 * Lists parking spots near the last known location and opens the detail screen for a tapped spot.
 * Each onStart sends a nearby-parking request with the coordinates held in
 * MainActivity.mCurrentLatLng, and only a reply whose category name is "0" fills the list. A
 * tapped spot is handed on through the static mSelectedParkingInfo, while the detail screen itself
 * is started with no extras.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.api.NearbyParkingRequest;
import com.telvalin.lease.api.RequestExecutor;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.callback.Observable;
import com.telvalin.lease.callback.Result;
import com.telvalin.lease.model.Category;
import com.telvalin.lease.model.PriceInfo2;
import com.telvalin.lease.telvalin.adapter.NearParkingAdapter;

import java.util.ArrayList;

/**
 * 附近车位
 */
public class NearParkingActivity extends BaseActivity {
    /**
     * Static, so it is shared across the process and keeps the last tapped item after this screen
     * closes.
     */
    public static PriceInfo2 mSelectedParkingInfo;

    private ImageView actionBack;
    private TextView actionTitle;
    private ListView mList;
    private NearParkingAdapter mNearPakingAdapter;
    private ArrayList<PriceInfo2> parkingInfos;

    private void initLayout() {
        actionBack = (ImageView) findViewById(R.id.action_back);
        actionTitle = (TextView) findViewById(R.id.action_title);

        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NearParkingActivity.this.finish();
            }
        });

        actionTitle.setText(getString(R.string.near_parking_title));

        mList = (ListView) findViewById(R.id.lv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_parking);

        initLayout();

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parkingInfos is set only by the request reply, and position indexes the same
                // list the adapter was built from.
                mSelectedParkingInfo = parkingInfos.get(position);
                startActivity(new Intent(NearParkingActivity.this, ParkingDetailActivity.class));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        LogUtils.logVerbose("NearParkingActivity.onStart() mCurrentLatLng = " + MainActivity.mCurrentLatLng);

        // When no location is known yet, 0,0 is written back into the shared MainActivity field,
        // so any later reader sees the field as set.
        if(null == MainActivity.mCurrentLatLng) {
            MainActivity.mCurrentLatLng = new LatLng(0, 0);
        }

        RequestExecutor.execute(new NearbyParkingRequest(MainActivity.mCurrentLatLng.latitude, MainActivity.mCurrentLatLng.longitude, new Listener<Category>() {
            @Override
            public void onResult(Observable observable, Category category, Result result) {
                // Only a category named "0" updates the list; any other reply leaves the current
                // list unchanged. The list and its adapter are built on the reply's thread, and
                // only setAdapter is posted to the main thread.
                if(category.getName().equals("0")) {
                    parkingInfos = category.getItems();
                    mNearPakingAdapter = new NearParkingAdapter(parkingInfos);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mList.setAdapter(mNearPakingAdapter);
                        }
                    });
                }
            }
        }));
    }
}
