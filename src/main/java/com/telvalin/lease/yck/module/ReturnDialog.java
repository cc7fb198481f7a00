/*
 * Bottom sheet dialog that collects a return time and, unless returnMode is 1, a return location
 * for one contract, then submits a car return request. The constructor builds the views, seeds the
 * time with the current minute and the location with the passed address, and wires one shared
 * click listener to four views. The time row swaps the dialog for a freshly built time picker that
 * writes back into returnTime. The location row starts RentSearchAddressActivity, whose result
 * reaches this dialog only through handleAddressResult. The return button sends the current fields
 * through RequestManager.
 */
package com.telvalin.lease.yck.module;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.telvalin.lease.R;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.yck.net.yz.callback.ApplicationForCarReturnCallback;
import com.telvalin.lease.yck.net.yz.model.ApplicationForCarReturnNewResponse;
import com.telvalin.lease.telvalin.activity.BaseActivity;
import com.telvalin.lease.telvalin.activity.RentSearchAddressActivity;
import com.telvalin.lease.telvalin.net.RequestManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ReturnDialog {

    private Dialog dialog;
    private TextView returnLocationView;
    private TextView returnTimeView;

    /**
     * Value sent as the return time; replaced in the constructor with the current minute and later
     * by each picker selection.
     */
    private String returnTime = "";

    /**
     * Return coordinates and address start from the constructor arguments and are replaced
     * together by a matching address result.
     */
    private double latitude;
    private double longitude;
    private String address;
    private int contractId;
    /**
     * When returnMode is 1 the location row is hidden, so the constructor's coordinates and
     * address are what gets submitted.
     */
    private int returnMode;

    private BaseActivity activity;
    /**
     * Rebuilt on every showTimePicker call; the finish button inside its layout reads this field
     * to reach the current picker.
     */
    private TimePickerView timePicker;

    public ReturnDialog(BaseActivity activity, int contractId, int returnMode,
                        double latitude, double longitude, String address){
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.contractId = contractId;
        this.activity = activity;
        this.returnMode = returnMode;
        this.dialog = new Dialog(activity, R.style.AlertActivity_AlertStyle);
        dialog.setContentView(R.layout.dialog_return_vehicle);
        // The window is stretched to full screen width, sized to its content height and pinned to
        // the bottom edge.
        dialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        RelativeLayout mRlSetReturnLocation = (RelativeLayout) dialog.findViewById(R.id.mRlSetReturnLocation);
        RelativeLayout mRlSetReturnTime = (RelativeLayout) dialog.findViewById(R.id.mRlSetReturnTime);
        TextView returnCancel = (TextView) dialog.findViewById(R.id.mTvCancel);
        TextView mTvReturn = (TextView) dialog.findViewById(R.id.mTvReturn);
        returnLocationView = (TextView) dialog.findViewById(R.id.mTvReturnLocation);
        returnTimeView = (TextView) dialog.findViewById(R.id.mTvReturnTime);

        // clickListener is a field initializer, so it is already assigned when the constructor
        // body runs, even though it is declared further down.
        returnCancel.setOnClickListener(clickListener);
        mTvReturn.setOnClickListener(clickListener);
        mRlSetReturnTime.setOnClickListener(clickListener);
        mRlSetReturnLocation.setOnClickListener(clickListener);

        mRlSetReturnLocation.setVisibility(returnMode == 1 ? View.GONE : View.VISIBLE);

        // Default time is now, formatted by YCKUtils, so submitting without opening the picker
        // sends the current minute.
        returnTime = YCKUtils.formatDateMinuteText(new Date());
        returnTimeView.setText(returnTime);
        returnLocationView.setText(this.address);
    }

    /**
     * Hides the dialog and shows a new picker; the picker's own finish button writes the choice
     * back and brings the dialog back.
     */
    private void showTimePicker(){
        final Calendar selectedDate = Calendar.getInstance();
        final Calendar startDate = Calendar.getInstance();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // startDate is moved one year past now and is passed after selectedDate, which still holds
        // now.
        startDate.add(Calendar.YEAR, 1);

        // Select listener: formats the chosen date as yyyy-MM-dd HH:mm, so seconds are dropped,
        // and mirrors it in the time row.
        timePicker = new TimePickerBuilder(activity, (date, v) -> {
                returnTime = sdf.format(date);
                returnTimeView.setText(returnTime);
        }).a(Calendar.getInstance())
                .a(R.layout.pickerview_custom_time, v -> {
                        TextView tvTitle = (TextView) v.findViewById(R.id.tv_time_title);
                        tvTitle.setText("\u9009\u62e9\u8981\u8fd8\u8f66\u7684\u65f6\u95f4");
                        TextView tvComplete = (TextView) v.findViewById(R.id.tv_time_finish);
                        // returnData hands the current wheel selection to the select listener
                        // above before the picker closes and the dialog reappears.
                        tvComplete.setOnClickListener(v1 -> {
                            timePicker.returnData();
                            timePicker.dismiss();
                            dialog.show();
                        });
                })
                .a(selectedDate,startDate)
                .a(20)
                .a(new boolean[]{true, true, true, true, true, false})
                .a("\u5e74","\u6708","\u65e5","\u65f6","\u5206","\u79d2")
                .a(1.6f)
                .a(0, 0, 0, 40, 0, -40)
                .b(false)
                .a(false)
                .a();
        // The dialog is dismissed first so only the picker is on screen; it comes back from the
        // finish button.
        dialog.dismiss();
        timePicker.show();
    }

    public void show(){
        dialog.show();
    }

    // Applies the address picked in RentSearchAddressActivity
    public void handleAddressResult(int requestCode, int resultCode, Intent data) {
        // Acts only on request code 201, the one the location row starts the search screen with,
        // and result code 202; anything else leaves the fields unchanged.
        if (requestCode == 201 && resultCode == 202 && data != null) {
            address = data.getStringExtra("address");
            // Missing coordinate extras fall back to 0, and a missing address extra gives null,
            // which replaces the stored address.
            double addressLat = data.getDoubleExtra("addressLat",0);
            double addressLng = data.getDoubleExtra("addressLng",0);
            latitude = addressLat;
            longitude = addressLng;
            returnLocationView.setText(address);
        }
    }

    /**
     * Single listener for cancel, submit, time row and location row, told apart by view id; any
     * other id does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mTvReturn: {
                    activity.showWaitingDialog();
                    // Sends contractId, returnTime and address, then longitude before latitude;
                    // the waiting dialog opened just above is closed in both callbacks.
                    RequestManager.getInstance().applyCarReturn(contractId, returnTime, address, longitude, latitude, new ApplicationForCarReturnCallback() {
                        @Override
                        public void onError(int i, final String s) {
                            // Moved to the UI thread so the dialogs and toast are touched there
                            // whichever thread delivers the callback; the error text is shown,
                            // then the dialog closes.
                            activity.runOnUiThread(() -> {
                                activity.dismissWaitingDialog();
                                activity.showErrorToast(s);
                                dialog.dismiss();
                            });
                        }

                        @Override
                        public void onSuccess(final ApplicationForCarReturnNewResponse t) {
                            activity.runOnUiThread(() -> {
                                activity.dismissWaitingDialog();
                                activity.showSuccessToast("\u7533\u8bf7\u8fd8\u8f66\u6210\u529f");
                                dialog.dismiss();
                            });
                        }
                    });
                    break;
                }
                case R.id.mTvCancel: {
                    dialog.dismiss();
                    break;
                }
                case R.id.mRlSetReturnTime: {
                    showTimePicker();
                    break;
                }
                case R.id.mRlSetReturnLocation: {
                    Intent intent = new Intent(activity, RentSearchAddressActivity.class);
                    // Request code 201 is the one handleAddressResult checks for; this dialog is
                    // not dismissed here.
                    activity.startActivityForResult(intent, 201);
                    break;
                }
                default:
            }
        }
    };
}
