/*
 * Loads and shows the configuration of one vehicle type. initData reads the type id from the
 * launching Intent, and onStart asks RequestManager for that type's config while a waiting dialog
 * is shown. On success the response fills eight TextViews on the main thread. getEnergyType turns
 * the numeric energy type into a label, and getParam builds one summary line. On error the message
 * is shown as a toast.
 */
package com.telvalin.lease.yck.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.telvalin.lease.R;
import com.telvalin.lease.yck.net.yz.callback.GetRentVehicleConfigCallback;
import com.telvalin.lease.yck.net.yz.model.GetRentVehicleConfigResponseNew;
import com.telvalin.lease.telvalin.net.RequestManager;

public class ConfigParamActivity extends NewBaseActivity{


    @BindView(R.id.mTvCarLength)
    protected TextView mTvCarLength;
    @BindView(R.id.mTvCarHeight)
    protected TextView mTvCartHeight;
    @BindView(R.id.mTvCarSeat)
    protected TextView mTvCarSeat;
    @BindView(R.id.mTvCarWidth)
    protected TextView mTvCarWidth;
    @BindView(R.id.mTvParam)
    TextView mTvParam;
    @BindView(R.id.mtvEnergyType)
    TextView mtvEnergyType;
    @BindView(R.id.mTvBodyType)
    TextView mTvBodyType;
    @BindView(R.id.mTvWheelbase)
    TextView mTvWheelbase;
    /**
     * Stays -1 when the Intent has no vehicleTypeId extra, and -1 is then sent in the request
     * unchanged.
     */
    private int vehicleTypeId;

    /**
     * Only ids 1 and 2 have their own labels; any other id, such as 0, 3 or -1, falls through to
     * the default label.
     */
    public String getEnergyType(int id){
        String type;
        switch (id){
            case 1:
                type = "\u7eaf\u7535\u52a8";
                break;
            case 2:
                type = "\u6c7d\u6cb9";
                break;
            default:
                type = "\u6df7\u52a8";
        }
        return type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_config_param;
    }

    /**
     * Type 1 takes the battery branch: capacity 60 and mileage 400 give the capacity label, 60
     * kwh, two spaces, the range label and 400 km. Any other type takes the engine branch, which
     * calls replace on getFuelLabeling, so that value must not be null there. replace removes each
     * CRLF pair but leaves a lone newline in place.
     */
    public String getParam(GetRentVehicleConfigResponseNew vehicleConfig){
        String param="";
        if(vehicleConfig.getEnergyType()==1)
            param="\u7535\u6c60\u5bb9\u91cf "+vehicleConfig.getBatteryCapacity()+" kwh"
            + "  \u5de5\u4fe1\u90e8\u7eed\u822a "+vehicleConfig.getEnduranceMileage() +" km";
        else
            param="\u53d1\u52a8\u673a "+vehicleConfig.getEngine()+ " \u71c3\u6cb9\u6807\u53f7:"+ vehicleConfig.getFuelLabeling().replace("\r\n","")
                    +"  "+ vehicleConfig.getOilConsumption()+"ml/\u767e\u516c\u91cc";

        return param;
    }

    @Override
    public void initData() {
        vehicleTypeId=getIntent().getIntExtra("vehicleTypeId",-1);
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        showWaitingDialog();
        RequestManager.getInstance().getRentVehicleConfig(vehicleTypeId, new GetRentVehicleConfigCallback() {
            @Override
            public void onError(int errCode, String msg) {
                // Both callbacks close the dialog first, so it comes down on either outcome.
                dismissWaitingDialog();
                showErrorToast(msg);
            }

            @Override
            public void onSuccess(GetRentVehicleConfigResponseNew response) {
                dismissWaitingDialog();
                // The TextView updates are posted with runOnUiThread so they run on the main
                // thread, whichever thread delivers onSuccess.
                runOnUiThread(()->{
                    mTvCarLength.setText(response.getLength());
                    mTvCartHeight.setText(response.getHigh());
                    mTvCarSeat.setText(response.getSeatNumber()+"\u5ea7");
                    mTvCarWidth.setText(response.getWide());
                    mtvEnergyType.setText(getEnergyType(response.getEnergyType()));
                    mTvBodyType.setText(response.getBodyType());
                    mTvWheelbase.setText(response.getWheelbase());
                    mTvParam.setText(getParam(response));
                });
            }
        });
    }

}
