/*
 * Lets the user pick a vehicle type from two lists: entries fetched for the "brandId" extra fill
 * the left list, and the series of the selected left entry fill the right list. onStart requests
 * the entries when brandId is positive, and the callback resets both lists to show the first
 * entry. A left click swaps the right list and remembers that entry's id and name. A right click
 * returns that id and name, plus the clicked item's id and name, with result code 200 and closes
 * the screen.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.util.StatusBarUtil;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.callback.PopwindowItemCallback;
import com.telvalin.lease.telvalin.popwindow.LeftItemClickListener;
import com.telvalin.lease.telvalin.popwindow.RightItemClickListener;
import com.telvalin.lease.telvalin.popwindow.VehicleBrand;
import com.telvalin.lease.telvalin.popwindow.VehicleSeries;
import com.telvalin.lease.telvalin.popwindow.VehicleSeriesListLeftAdapter;
import com.telvalin.lease.telvalin.popwindow.VehicleSeriesListRightAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectedVehicleModelActivity extends BaseActivity implements View.OnClickListener, LeftItemClickListener, RightItemClickListener {

    private SimpleDraweeView mSimpleDraweeView;
    private RecyclerView mRecyclerViewLeft;
    private RecyclerView mRecyclerViewRight;
    private ImageView selectVehicleSeriesBack;

    private VehicleSeriesListLeftAdapter mLeftAdapter;
    private VehicleSeriesListRightAdapter mRightAdapter;
    /**
     * Index of the left entry whose series are shown on the right; it is reset to 0 on each load,
     * so tapping the first entry right after a load changes nothing.
     */
    private int oldPosition;
    /**
     * The code changes these two lists in place and then notifies the adapters; it never assigns
     * new lists to these fields.
     */
    private List<VehicleBrand> leftDate = new ArrayList<>();
    private List<VehicleSeries> rightDate = new ArrayList<>();
    /**
     * Stays 0 when the extra is missing, and then onStart sends no request.
     */
    private int brandId;

    private void initView() {
        selectVehicleSeriesBack = (ImageView) findViewById(R.id.select_vehicle_series_back);
        mSimpleDraweeView = (SimpleDraweeView) findViewById(R.id.mSimpleDraweeView);
        mRecyclerViewLeft = (RecyclerView) findViewById(R.id.mRecyclerViewLeft);
        mRecyclerViewRight = (RecyclerView) findViewById(R.id.mRecyclerViewRight);
        mRecyclerViewLeft.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewRight.setLayoutManager(new LinearLayoutManager(this));

        // The activity is passed as the click listener to both adapters, so both onItemClick
        // overloads below receive the clicks.
        mLeftAdapter = new VehicleSeriesListLeftAdapter(R.layout.vehicle_series_list_left_item, leftDate, this);
        mRightAdapter = new VehicleSeriesListRightAdapter(R.layout.vehicle_series_list_right_item, rightDate, this);

        mLeftAdapter.bindToRecyclerView(mRecyclerViewLeft);
        mRightAdapter.bindToRecyclerView(mRecyclerViewRight);

        selectVehicleSeriesBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_vehicle_series_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_vehicle_model);
        StatusBarUtil.setupStatusBar(this);
        StatusBarUtil.applyStatusBarTheme(this);
        brandId = getIntent().getIntExtra("brandId", 0);
        initView();
    }

    @Override
    public void onItemClick(int position) {
        // Tapping the entry that is already shown does nothing.
        if (oldPosition != position) {
            oldPosition = position;
            // Skips a position past the end of the list, for example a click that arrives while
            // the list is empty.
            if (leftDate.size() > position) {
                rightDate.clear();
                rightDate.addAll((leftDate.get(position)).getSeries());
                mRightAdapter.notifyDataSetChanged();
                VehicleBrand vehicleBrand = leftDate.get(position);
                // The name and id are kept for the result that the right-list click returns.
                vehicleSeriesName = vehicleBrand.getName();
                seriesId = vehicleBrand.getId();
                mSimpleDraweeView.setImageURI(vehicleBrand.getImageUrl());
            }
        }
    }

    /**
     * Stays null until a load or a left click sets it, so a right click before either returns a
     * null name.
     */
    private String vehicleSeriesName;

    /**
     * Holds the id of the selected left entry, not of a right-list item; it is 0 until set.
     */
    private int seriesId;

    @Override
    public void onItemClick(int id, String name) {

        LogUtils.logError("Hero", "vehicleTypeId ==>" + id);
        LogUtils.logError("Hero", "vehicleTypeName ==>" + vehicleSeriesName + " " + name);
        Intent intent = new Intent();
        intent.putExtra("seriesId", seriesId);
        intent.putExtra("vehicleSeriesName", vehicleSeriesName);
        intent.putExtra("vehicleTypeId", id);
        intent.putExtra("vehicleTypeName", name);
        // The result carries four extras: the selected left entry's id and name, and the clicked
        // right item's id and name.
        setResult(200, intent);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen comes back to the foreground, so the list reloads and
        // the selection returns to the first entry.
        if (brandId > 0) {
            showWaitingDialog();
            RequestManager.getInstance().queryPopularList(brandId, queryVehicleSeriesTypeListener);
        }
    }

    private PopwindowItemCallback queryVehicleSeriesTypeListener = new PopwindowItemCallback() {

        @Override
        public void onFailure(int httpCode, String errorMsg) {
            dismissWaitingDialog();
            showErrorToast(errorMsg);
        }

        @Override
        public void onSuccess(final ArrayList<VehicleBrand> brands) {
            // The list and view changes are posted to the UI thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    dismissWaitingDialog();
                    // With a null list the dialog still closes, but the lists shown stay as they
                    // were.
                    if (brands != null) {
                        // Both lists are cleared first, so a repeat load replaces the brands
                        // already in the list.
                        leftDate.clear();
                        rightDate.clear();
                        // The stored index and the adapter highlight are both set to 0 so they
                        // match the first entry, which is loaded below.
                        oldPosition = 0;
                        mLeftAdapter.setSelectedPosition(0);
                        leftDate.addAll(brands);
                        // With an empty list both sides stay empty, and seriesId and the name keep
                        // their previous values.
                        if (leftDate.size() > 0)
                            rightDate.addAll((leftDate.get(0)).getSeries());
                        if (leftDate.size() > 0) {
                            VehicleBrand vehicleBrand = leftDate.get(0);
                            seriesId = vehicleBrand.getId();
                            vehicleSeriesName = vehicleBrand.getName();
                            mSimpleDraweeView.setImageURI(vehicleBrand.getImageUrl());
                        }
                        mLeftAdapter.notifyDataSetChanged();
                        mRightAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };
}
