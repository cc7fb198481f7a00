/*
 * Lists parking places near the position held in MainActivity's static mCurrentLatLng. Each
 * onStart sends a NearParkingRequest through ApiSender. When the response code is "0", the
 * callback stores the list, builds a NearParkingAdapter and attaches it on the UI thread. Tapping
 * a row puts that entry in the static mSelectedParkingInfo and then starts ParkingDetailActivity.
 */
package com.telvalin.lease;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.telvalin.lease.a.a.ParkingInfo;
import com.telvalin.lease.a.a.ParkingListResponse;
import com.telvalin.lease.a.b.Request;
import com.telvalin.lease.a.b.ResponseCallback;
import com.telvalin.lease.a.b.HttpResponse;
import com.telvalin.lease.a.c.ApiSender;
import com.telvalin.lease.a.c.NearParkingRequest;

import java.util.ArrayList;

public class NearParkingActivity extends BaseActivity {
	private ImageView actionBack;
	private TextView actionTitle;
	private ListView mList;
	private ArrayList<ParkingInfo> parkingInfos;
	/**
	 * Static and public, so it outlives this activity and holds the most recently tapped entry for
	 * other screens to read.
	 */
	public static ParkingInfo mSelectedParkingInfo;
	private NearParkingAdapter mNearPakingAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_parking);

		initLayout();

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Indexes the same list the adapter displays, because both are set from one
				// response at the lines below.
				mSelectedParkingInfo = parkingInfos.get(position);
				Intent toParkingDetailIntent = new Intent();
				toParkingDetailIntent.setClass(NearParkingActivity.this,
						ParkingDetailActivity.class);
				startActivity(toParkingDetailIntent);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppLogger.log("NearParkingActivity.onStart() mCurrentLatLng = "+MainActivity.mCurrentLatLng);
		// With no known location, the query uses (0, 0), and that value is written back to
		// MainActivity's static field, so later readers see it too.
		if (MainActivity.mCurrentLatLng == null) {
			MainActivity.mCurrentLatLng = new LatLng(0, 0);
		}
		ApiSender.send(new NearParkingRequest(
				MainActivity.mCurrentLatLng.latitude,
				MainActivity.mCurrentLatLng.longitude,
				new ResponseCallback<ParkingListResponse>() {

					@Override
					public void onResponse(Request request, ParkingListResponse response,
							HttpResponse httpResponse) {
						// Any code other than "0" leaves the current list and adapter unchanged
						// and gives the user no message.
						if (!(response.getCode().equals("0"))) {
							return;
						}
						parkingInfos = response.getParkingInfos();
						// The adapter is built here, but setAdapter is posted to the UI thread
						// because it touches the ListView.
						mNearPakingAdapter = new NearParkingAdapter(parkingInfos);
						runOnUiThread(new Runnable() {
							public void run() {
								mList.setAdapter(mNearPakingAdapter);
							}
						});
					}
				}));
	}

	private void initLayout() {
		actionBack = (ImageView) findViewById(R.id.action_back);
		actionTitle = (TextView) findViewById(R.id.action_title);
		actionBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		actionTitle.setText(getString(R.string.near_parking_title));
		mList = (ListView) findViewById(R.id.lv);
	}
}
