/*
 * Fills one contract entry of a list from a VehicleInfo2 record and wires up its taps. The
 * constructor caches the views once. bind then sets the texts, hides rows whose source value is
 * empty, "-" or zero, and attaches click handlers that capture the record. Calling bind again with
 * another record therefore replaces every handler. Taps open WebViewActivity with a deliveryId or
 * returnId extra, open ContractDetailActivity with a contractId, or, through openMap, open a
 * chooser of installed map apps routed from the stored current position to the record's
 * coordinates.
 */
package com.telvalin.lease.yck.module;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.telvalin.lease.R;
import com.telvalin.lease.user.WebViewActivity;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.yck.activity.ContractDetailActivity;
import com.telvalin.lease.yck.bean.VehicleInfo2;
import com.telvalin.lease.telvalin.AppPreferences;

import java.util.List;

public class ContractItemHolder {
    private TextView numberText, statusText, plateNumberText, vehicleDescribeText, specialServiceText, addressText, serviceListText;
    private TextView carTypeInsideText, beginEndTimeText, daysText, deliveryDateText, returnDateText,inspectionText,reportText,enterText;
    private View plateLine, vehicleLine, carTypeInsideLine;
    private Context context;
    private LinearLayout contractLayout;
    private RelativeLayout mapLayout;

    public ContractItemHolder(Context context, View view) {
        this.context = context;
        numberText = view.findViewById(R.id.mTvNumber);
        plateLine = view.findViewById(R.id.mViewLinePlateNumber);
        vehicleLine = view.findViewById(R.id.mViewVehicleDescribe);
        statusText = view.findViewById(R.id.mTvStatus);
        plateNumberText = view.findViewById(R.id.mTvPlateNumber);
        vehicleDescribeText = view.findViewById(R.id.mTvVehicleDescribe);
        specialServiceText = view.findViewById(R.id.mTvSpecialServiceNumber);
        addressText = view.findViewById(R.id.mTvAddress);
        serviceListText = view.findViewById(R.id.mTvServiceList);
        carTypeInsideText = view.findViewById(R.id.mTvCarTypeInside);
        carTypeInsideLine = view.findViewById(R.id.mViewCarTypeInsideLine);
        beginEndTimeText = view.findViewById(R.id.mTvBeginEndTime);
        daysText = view.findViewById(R.id.mTvDays);
        deliveryDateText = view.findViewById(R.id.mTvDeliveryDate);
        inspectionText  = view.findViewById(R.id.mTvInspection);
        returnDateText = view.findViewById(R.id.mTvReturnDate);
        reportText = view.findViewById(R.id.mTvReport);
        enterText = view.findViewById(R.id.mTvEnter);
        contractLayout = view.findViewById(R.id.ll_contract);
        mapLayout = view.findViewById(R.id.mRelGoMap);
    }

    /**
     * Concatenates the tags with no separator: ["A", "B"] gives "AB", and an empty list gives "".
     * A null list throws when the loop starts.
     */
    private String joinServiceList(List<String> tags) {
        String str = "";
        for (String tag : tags) {
            str += tag;
        }
        return str;
    }

    /**
     * A null or empty place name shows an error toast and returns before any map app lookup.
     * Otherwise the route starts at the current latitude and longitude read from AppPreferences
     * and ends at latLngEnd. If the lookup returns null or an empty list, a go_map_fail toast is
     * shown instead of the chooser.
     */
    protected void openMap(final Context context, LatLng latLngEnd,String locationName) {
        if (TextUtils.isEmpty(locationName)) {
            YCKUtils.showIconToast(context, R.mipmap.error_toast_icon, "地址不能为空", 2);
            return;
        }
        List<PackageInfo> packageInfos = YCKUtils.getInstalledMapApps();
        if (packageInfos != null && packageInfos.size() > 0) {
            YCKUtils.showMapChooser(context, packageInfos, new LatLng(AppPreferences.getInstance().getCurrentLatitude(),AppPreferences.getInstance().getCurrentLongitude()), latLngEnd,locationName);
        } else {
            YCKUtils.showIconToast(context, R.mipmap.error_toast_icon, context.getResources().getString(R.string.go_map_fail), 2);
        }
    }

    public void bind(VehicleInfo2 vehicleListItem) {
        // Rank 0 gives the outlined style with dark blue text "查看合约". Any other rank gives the
        // filled button style with white text "立即支付". Both open the same contract detail screen
        // when tapped.
        if (vehicleListItem.getRank() == 0) {
            enterText.setBackgroundResource(R.drawable.yg_contract_list_item_state_background);
            enterText.setTextColor(Color.parseColor("#0C5A92"));
            enterText.setText("查看合约");
        } else {
            enterText.setBackgroundResource(R.drawable.button_background_normal);
            enterText.setTextColor(Color.parseColor("#FFFFFF"));
            enterText.setText("立即支付");
        }
        numberText.setText(vehicleListItem.getSource());
        statusText.setText(vehicleListItem.getDetail());
        plateNumberText.setText(vehicleListItem.getTarget());
        // The target is tested twice, so the plate text and its divider line always share one
        // visibility. The summary and carType pairs below follow the same pattern.
        plateNumberText.setVisibility(TextUtils.isEmpty(vehicleListItem.getTarget()) ? View.GONE : View.VISIBLE);
        plateLine.setVisibility(TextUtils.isEmpty(vehicleListItem.getTarget()) ? View.GONE : View.VISIBLE);
        vehicleDescribeText.setVisibility(TextUtils.isEmpty(vehicleListItem.getSummary()) ? View.GONE : View.VISIBLE);
        vehicleLine.setVisibility(TextUtils.isEmpty(vehicleListItem.getSummary()) ? View.GONE : View.VISIBLE);
        vehicleDescribeText.setText(vehicleListItem.getSummary());
        // The int is appended to "" to turn it into text. For example, level 3 shows "3", while
        // level 0 hides the view.
        specialServiceText.setText(vehicleListItem.getLevel() + "");
        specialServiceText.setVisibility(vehicleListItem.getLevel() == 0 ? View.GONE : View.VISIBLE);
        // A count of exactly 1 uses the "到店取还：" prefix. Any other count, including 0, uses
        // "上门取送：".
        addressText.setText( vehicleListItem.getCount() == 1  ? "到店取还：" + vehicleListItem.getName() : "上门取送：" + vehicleListItem.getName());
        serviceListText.setText(joinServiceList(vehicleListItem.getTags()));
        // The tag list must be non-null here as well as in joinServiceList. An empty list hides
        // the service row.
        serviceListText.setVisibility(vehicleListItem.getTags().size() == 0 ? View.GONE : View.VISIBLE);
        // The summary appears in two places, vehicleDescribeText and carTypeInsideText, and both
        // are hidden when it is empty.
        carTypeInsideText.setText(vehicleListItem.getSummary());
        carTypeInsideText.setVisibility(TextUtils.isEmpty(vehicleListItem.getSummary()) ? View.GONE : View.VISIBLE);
        carTypeInsideLine.setVisibility(TextUtils.isEmpty(vehicleListItem.getSummary()) ? View.GONE : View.VISIBLE);
        beginEndTimeText.setText(vehicleListItem.getCode());
        daysText.setText(vehicleListItem.getLabel());
        deliveryDateText.setText(vehicleListItem.getNote());
        returnDateText.setText(vehicleListItem.getRemark());
        // The inspection link depends on the note text and the report link on the remark text.
        // Each link is hidden only when its text is exactly "-".
        inspectionText.setVisibility("-".equals(vehicleListItem.getNote()) ? View.GONE : View.VISIBLE );
        reportText.setVisibility("-".equals(vehicleListItem.getRemark()) ? View.GONE : View.VISIBLE );
        inspectionText.setOnClickListener(v -> {
            Intent intent = new Intent(context, WebViewActivity.class);
            // Score is sent as deliveryId with webView code 11; the report handler below sends
            // grade as returnId with code 10.
            intent.putExtra("deliveryId", vehicleListItem.getScore());
            intent.putExtra("webView", 11);
            context.startActivity(intent);
        });
        reportText.setOnClickListener(v -> {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("returnId", vehicleListItem.getGrade());
            intent.putExtra("webView", 10);
            context.startActivity(intent);
        });
        enterText.setOnClickListener(v -> {
            Intent intent = new Intent(context, ContractDetailActivity.class);
            intent.putExtra("contractId", vehicleListItem.getType());
            context.startActivity(intent);
        });
        // The whole row and the enter button start the same intent, with type as the contractId.
        contractLayout.setOnClickListener(v -> {
            Intent intent = new Intent(context, ContractDetailActivity.class);
            intent.putExtra("contractId", vehicleListItem.getType());
            context.startActivity(intent);
        });
        mapLayout.setOnClickListener(v ->{
            // Price is used as the latitude and weight as the longitude, matching LatLng's
            // (latitude, longitude) order.
            openMap(context,new LatLng(vehicleListItem.getPrice(), vehicleListItem.getWeight()),vehicleListItem.getName());
        });
    }
}
