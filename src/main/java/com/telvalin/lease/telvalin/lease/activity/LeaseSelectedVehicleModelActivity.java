/*
 * Shows the series of one brand in a left list and the vehicle types of the selected series in a
 * right list, and returns the chosen series and type to the caller. The brand id comes from the
 * starting intent, and onStart requests the series list for it whenever the id is positive. The
 * success callback refills both backing lists, preselects the first series and shows its image.
 * Left-item clicks swap the right list's contents, and a right-item click sends result code 300
 * with the series and type and finishes.
 */
package com.telvalin.lease.telvalin.lease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.barlibrary.ImmersionBar;
import com.telvalin.lease.R;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.telvalin.activity.BaseActivity;
import com.telvalin.lease.telvalin.net.callback.PopwindowItemCallback;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.popwindow.VehicleSeriesListLeftAdapter;
import com.telvalin.lease.telvalin.popwindow.VehicleSeriesListRightAdapter;
import com.telvalin.lease.telvalin.popwindow.LeftItemClickListener;
import com.telvalin.lease.telvalin.popwindow.RightItemClickListener;
import com.telvalin.lease.telvalin.popwindow.VehicleBrand;
import com.telvalin.lease.telvalin.popwindow.VehicleSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * The two onItemClick overloads serve the left list, which passes a position, and the right list,
 * which passes a type id and name.
 */
public class LeaseSelectedVehicleModelActivity extends BaseActivity implements View.OnClickListener, LeftItemClickListener, RightItemClickListener {

    private ImageView selectVehicleSeriesBack;
    private int brandId, seriesId;
    private SimpleDraweeView mSimpleDraweeView;
    private RecyclerView mRecyclerViewLeft, mRecyclerViewRight;
    /**
     * These list objects are handed to the adapters in initView and are only changed in place with
     * clear and addAll followed by notifyDataSetChanged, never reassigned.
     */
    private List<VehicleBrand> leftDate = new ArrayList<>();
    private List<VehicleSeries> rightDate = new ArrayList<>();
    private VehicleSeriesListLeftAdapter mLeftAdapter;
    private VehicleSeriesListRightAdapter mRightAdapter;
    /**
     * Starts at 0 and is reset to 0 on every load, matching the preselected first item, so tapping
     * item 0 again changes nothing.
     */
    private int oldPosition; //用于记录上一次点击的位置
    private String vehicleSeriesName;

    private void initView() {
        selectVehicleSeriesBack = (ImageView) findViewById(R.id.select_vehicle_series_back);
        mSimpleDraweeView = (SimpleDraweeView) findViewById(R.id.mSimpleDraweeView);
        mRecyclerViewLeft = (RecyclerView) findViewById(R.id.mRecyclerViewLeft);
        mRecyclerViewRight = (RecyclerView) findViewById(R.id.mRecyclerViewRight);
        mRecyclerViewLeft.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewRight.setLayoutManager(new LinearLayoutManager(this));
        mLeftAdapter = new VehicleSeriesListLeftAdapter(R.layout.vehicle_series_list_left_item, leftDate, this);
        mRightAdapter = new VehicleSeriesListRightAdapter(R.layout.vehicle_series_list_right_item, rightDate, this);
        mLeftAdapter.bindToRecyclerView(mRecyclerViewLeft);
        mRightAdapter.bindToRecyclerView(mRecyclerViewRight);
        selectVehicleSeriesBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_vehicle_series_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease_selected_vehicle_model);
        ImmersionBar.with(this)
                .a(true)
                .a(R.color.translate)
                .b(false)
                .a();
        // Defaults to 0 when the extra is missing; onStart then skips the request and both lists
        // stay empty.
        brandId = getIntent().getIntExtra("brandId", 0);
        initView();
    }

    @Override
    public void onItemClick(int position) {
        // Example: after a load oldPosition is 0; tapping item 2 shows item 2's series on the
        // right, and tapping item 2 again is ignored.
        if (oldPosition != position) {
            oldPosition = position;
            // The bounds check skips positions beyond the current data, though oldPosition has
            // already moved to them.
            if (leftDate.size() > position) {
                rightDate.clear();
                rightDate.addAll(leftDate.get(position).getSeries());
                mRightAdapter.notifyDataSetChanged();
                VehicleBrand vehicleBrand = leftDate.get(position);
                vehicleSeriesName = vehicleBrand.getName();
                seriesId = vehicleBrand.getId();
                mSimpleDraweeView.setImageURI(vehicleBrand.getImageUrl());
            }
        }
    }

    @Override
    public void onItemClick(int vehicleTypeId, String vehicleTypeName) {
        //接收此处传来参数---返回上一个界面
        LogUtils.logError("Hero","vehicleTypeId ==>"+vehicleTypeId);
        LogUtils.logError("Hero","vehicleTypeName ==>"+ vehicleSeriesName +" "+vehicleTypeName);
        // seriesId and vehicleSeriesName belong to the currently selected left item, set either by
        // the load or by the last left click.
        Intent intent = new Intent();
        intent.putExtra("seriesId",seriesId);
        intent.putExtra("vehicleSeriesName",vehicleSeriesName);
        intent.putExtra("vehicleTypeId",vehicleTypeId);
        intent.putExtra("vehicleTypeName",vehicleTypeName);
        // 300 is the result code LeaseSelectedVehicleBrandActivity checks before reading these
        // extras.
        setResult(300,intent);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again after returning from the background; the lists are cleared before
        // each reload fills them again.
        if (brandId > 0) {
            showWaitingDialog();
            RequestManager.getInstance().queryPopularList(brandId, queryVehicleSeriesTypeListener);
        }
    }

    //查询车系
    private PopwindowItemCallback queryVehicleSeriesTypeListener = new PopwindowItemCallback() {
        @Override
        public void onFailure(int i, String s) {
            dismissWaitingDialog();
            showErrorToast(s);
        }

        @Override
        public void onSuccess(final ArrayList<VehicleBrand> list) {
            LeaseSelectedVehicleModelActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    // A null list leaves the previous contents, selection and series untouched.
                    if (list != null) {
                        leftDate.clear();
                        rightDate.clear();
                        oldPosition = 0;
                        // The selection is reset to the first item before the refill, so the
                        // highlight matches the series preselected below.
                        mLeftAdapter.setSelectedPosition(0);
                        leftDate.addAll(list);
                        // With an empty list both sides stay empty, and seriesId and the name keep
                        // whatever values they held before.
                        if (leftDate.size() > 0) {
                            rightDate.addAll(leftDate.get(0).getSeries());
                        }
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
