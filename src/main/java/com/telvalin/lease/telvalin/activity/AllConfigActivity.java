/*
 * Shows one vehicle's configuration. onCreate reads the car id from the launching intent and binds
 * the views. onStart asks RequestManager for that vehicle's configuration whenever the id is
 * positive, and the callback fills the title text and the list. Both callback paths close the
 * waiting dialog that onStart opened. In the title bar, the back button closes the screen and the
 * right button opens customer service through the inherited callService.
 */
package com.telvalin.lease.telvalin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.view.ListViewForScrollView;
import com.telvalin.lease.telvalin.adapter.AllConfigListAdapter;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.AllConfigBean;
import com.telvalin.lease.telvalin.net.bean.VehicleConfigBean;
import com.telvalin.lease.telvalin.net.callback.VehicleConfigCallback;

import java.util.ArrayList;

/**
 * @Description: 车辆配置信息
 */
public class AllConfigActivity extends BaseActivity implements View.OnClickListener {

    private ImageView titleBack;
    private TextView titleCenter;
    private ImageView titleRight;
    private TextView allConfigCarTitle;
    private ListViewForScrollView configList;

    private int carId;

    /**
     * Receives the result of the configuration request that onStart makes.
     */
    private VehicleConfigCallback getRentVehicleConfigListener = new VehicleConfigCallback() {
        @Override
        public void onSuccess(final VehicleConfigBean configBean) {
            // The views are changed inside runOnUiThread so the update runs on the UI thread. A
            // null bean only closes the dialog and leaves the title and list as they were.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    if (configBean != null) {
                        allConfigCarTitle.setText(configBean.getTitle());
                        ArrayList<AllConfigBean> allConfigBeans = configBean.getAllConfigBeans();
                        // Each successful response builds a new adapter, which replaces any list
                        // shown before.
                        AllConfigListAdapter allConfigListAdapter = new AllConfigListAdapter(AllConfigActivity.this, allConfigBeans);
                        configList.setAdapter(allConfigListAdapter);
                    }
                }
            });
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            // Closes the waiting dialog and shows the server's message as an error toast.
            dismissWaitingDialog();
            showErrorToast(errorMessage);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_config);
        // If the extra is missing, the id defaults to 0, and onStart treats that as no car and
        // sends no request.
        carId = getIntent().getIntExtra("carId", 0);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so coming back to the screen fetches the configuration again
        // and shows the waiting dialog again.
        if (carId > 0) {
            showWaitingDialog();
            RequestManager.getInstance().queryVehicleConfig(carId, getRentVehicleConfigListener);
        }
    }

    private void initView() {
        titleBack = (ImageView) findViewById(R.id.title_layout_back);
        titleCenter = (TextView) findViewById(R.id.title_layout_center);
        titleCenter.setText("配置信息");
        titleRight = (ImageView) findViewById(R.id.title_layout_right);
        allConfigCarTitle = (TextView) findViewById(R.id.all_config_car_title);
        configList = (ListViewForScrollView) findViewById(R.id.config_list);

        titleBack.setOnClickListener(this);
        titleRight.setOnClickListener(this);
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
}
