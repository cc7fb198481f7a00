/*
 * Full-screen popup for picking a vehicle series: construction fetches brands for brandId once,
 * the left list shows them and the right list shows the selected brand's series. A waiting dialog
 * covers the request until mHandler gets either result. Both adapters display leftDate and
 * rightDate, so changes are made in place and then notified. A series tap broadcasts a status-bar
 * update and forwards the choice to the VehicleSelectListener.
 */
package com.telvalin.lease.telvalin.popwindow;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvalin.lease.R;
import com.telvalin.lease.animation.FrameAnimator;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.callback.PopwindowItemCallback;

import java.util.ArrayList;
import java.util.List;

public class VehicleSeriesListPopWindow extends PopupWindow implements View.OnClickListener, LeftItemClickListener, RightItemClickListener {

    private Context mContext;
    private View view;
    private RecyclerView mRecyclerViewLeft;
    private RecyclerView mRecyclerViewRight;
    /**
     * Brands in callback order; only appended to, never reassigned, because the left adapter was
     * built with this instance.
     */
    private List<VehicleBrand> leftDate = new ArrayList<>();
    /**
     * Series of the selected brand, cleared and refilled in place on each brand change.
     */
    private List<VehicleSeries> rightDate = new ArrayList<>();
    private VehicleSeriesListLeftAdapter mLeftAdapter;
    private VehicleSeriesListRightAdapter mRightAdapter;
    /**
     * Starts at 0, matching brand 0 whose series the success branch loads first, so an initial tap
     * on brand 0 changes nothing.
     */
    private int oldPosition;
    private int brandId;
    private SimpleDraweeView mSimpleDraweeView;
    private VehicleSelectListener vehicleModelSelectedListener;
    private ImageView selectVehicleSeriesBack;
    /**
     * This callback only hands the result to mHandler, which fills the lists and does the view
     * work, so the callback may run off the UI thread.
     */
    private PopwindowItemCallback queryVehicleSeriesTypeListener = new PopwindowItemCallback() {
        @Override
        public void onSuccess(ArrayList<VehicleBrand> vehicleBrands) {
            Message message = new Message();
            message.what = SUCCESS;
            message.obj = vehicleBrands;
            mHandler.sendMessage(message);
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            Message message = new Message();
            message.what = FAILED;
            message.obj = msg;
            mHandler.sendMessage(message);
        }
    };
    public static final int SUCCESS = 200;
    public static final int FAILED = -1;

    /**
     * Built with no looper during construction, so it runs on the constructing thread's looper;
     * the popup must be created on the UI thread for the view updates here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    dismissWaitingDialog();
                    @SuppressWarnings("unchecked")
                    ArrayList<VehicleBrand> vehicleBrands = (ArrayList<VehicleBrand>) msg.obj;
                    // Example: three brands arrive, all go to leftDate and the right list starts
                    // with brand 0's series; a null or empty result adds nothing and leaves the
                    // header image unset.
                    if (vehicleBrands != null) {
                        leftDate.addAll(vehicleBrands);
                        if (leftDate.size() > 0) {
                            rightDate.addAll(leftDate.get(0).getSeries());
                        }
                    }
                    if (leftDate.size() > 0) {
                        mSimpleDraweeView.setImageURI(leftDate.get(0).getImageUrl());
                    }
                    // Both adapters are refreshed because both lists were just filled above.
                    mLeftAdapter.notifyDataSetChanged();
                    mRightAdapter.notifyDataSetChanged();
                    break;
                case FAILED:
                    dismissWaitingDialog();
                    String errorMsg = (String) msg.obj;
                    // Shows the failure message beside an error icon; the lists stay empty and no
                    // retry is made.
                    YCKUtils.showIconToast(mContext, R.mipmap.error_toast_icon, errorMsg, 2);
                    break;
            }
        }
    };

    public VehicleSeriesListPopWindow(Context context, int brandId, VehicleSelectListener vehicleModelSelectedListener) {

        super(context);

        this.mContext = context;
        this.brandId = brandId;
        this.vehicleModelSelectedListener = vehicleModelSelectedListener;

        initView();
    }

    private void initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.popu_vechicle_series_list, null);

        selectVehicleSeriesBack = (ImageView) view.findViewById(R.id.select_vehicle_series_back);
        mSimpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.mSimpleDraweeView);
        mRecyclerViewLeft = (RecyclerView) view.findViewById(R.id.mRecyclerViewLeft);
        mRecyclerViewRight = (RecyclerView) view.findViewById(R.id.mRecyclerViewRight);

        setContentView(view);

        mRecyclerViewLeft.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerViewRight.setLayoutManager(new LinearLayoutManager(mContext));

        // Both adapters report taps back to this popup; the lists are still empty here and filled
        // later by mHandler.
        mLeftAdapter = new VehicleSeriesListLeftAdapter(R.layout.vehicle_series_list_left_item, leftDate, VehicleSeriesListPopWindow.this);
        mRightAdapter = new VehicleSeriesListRightAdapter(R.layout.vehicle_series_list_right_item, rightDate, VehicleSeriesListPopWindow.this);

        mLeftAdapter.bindToRecyclerView(mRecyclerViewLeft);
        mRightAdapter.bindToRecyclerView(mRecyclerViewRight);

        selectVehicleSeriesBack.setOnClickListener(this);

        showWaitingDialog();
        // Results pass through mHandler on this thread's looper, so they are applied only after
        // the constructor returns and the views above exist.
        RequestManager.getInstance().queryPopularList(brandId, queryVehicleSeriesTypeListener);

        //设置窗口属性
        initWindow();
    }

    private void initWindow() {
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // A non-null background lets PopupWindow handle outside touches and the back key for this
        // focusable window.
        this.setBackgroundDrawable(new BitmapDrawable());
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
    }

    public ProgressDialog YCKLoadingDialog;
    private FrameAnimator.AnimationTask animation;

    /**
     * Stops the animation, dismisses, and clears the field so showWaitingDialog can build a fresh
     * dialog; with none up it does nothing.
     */
    public void dismissWaitingDialog() {
        if (YCKLoadingDialog != null) {
            if (animation != null) {
                animation.stop();
            }
            YCKLoadingDialog.dismiss();
            YCKLoadingDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_vehicle_series_back:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // Example: tapping position 2 stores 2, refills rightDate with brand 2's series and shows
        // its image; tapping 2 again does nothing. A position past the loaded brands only updates
        // oldPosition.
        if (oldPosition != position) {
            oldPosition = position;
            if (leftDate.size() > position) {
                rightDate.clear();
                rightDate.addAll(leftDate.get(position).getSeries());
                mRightAdapter.notifyDataSetChanged();
                mSimpleDraweeView.setImageURI(leftDate.get(position).getImageUrl());
            }
        }
    }

    /**
     * Forwards only the series choice and does not dismiss the popup itself.
     */
    @Override
    public void onItemClick(int seriesId, String series) {
        // 更新状态栏
        mContext.sendBroadcast(new Intent("update_statusBar_dark"));
        vehicleModelSelectedListener.onSeriesSelected(seriesId, series);


    }

    /**
     * 显示加载对话框
     */
    public void showWaitingDialog() {
        if (YCKLoadingDialog == null) {
            YCKLoadingDialog = new ProgressDialog(mContext, R.style.commonLoadingProgressDialog);
            YCKLoadingDialog.setCanceledOnTouchOutside(false);
            // Back key and outside touches cannot close it, so it stays until dismissWaitingDialog
            // runs.
            YCKLoadingDialog.setCancelable(false);
            View layout = LayoutInflater.from(mContext).inflate(R.layout.yck_loading_dialog, null);
            ImageView loadingLogo = (ImageView) layout.findViewById(R.id.loading_logo);
            animation = FrameAnimator.getInstance(R.array.loading_anim, 34, false).createAnimation(loadingLogo);
            animation.start();
            YCKLoadingDialog.show();
            // Set after show because ProgressDialog installs its own layout when first shown,
            // which would replace a layout set earlier.
            YCKLoadingDialog.setContentView(layout);
        }
    }

}
