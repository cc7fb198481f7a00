/*
 * Shows a map centred on the device location so the user can pick an address and returns it to the
 * caller. AMap reports each location fix to onMyLocationChange. The first valid fix moves the
 * camera and creates a ThumbtackOverlay, which reports back through thumbtackSelectListener. When
 * the overlay resolves an address, the listener stores its fields and fills the input.
 * checkAddress then enables confirmation, and onClick returns the stored fields in an Intent. The
 * MapView has to be created in onCreate before initMap can get the map, and every lifecycle
 * callback below is forwarded to it.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.telvalin.lease.R;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.telvalin.overlay.ThumbtackOverlay;
import com.telvalin.lease.telvalin.overlay.ThumbtackListener;

import java.util.List;

public class RentSearchAddressFromMapActivity extends BaseActivity implements View.OnClickListener,
		AMap.OnMyLocationChangeListener {

	private MapView searchAddressMapView = null;
	private UiSettings mMapUiSettings;
	private AMap aMap;
	private MyLocationStyle myLocationStyle;
	//定位精度圈的颜色
	private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
	/**
	 * Low alpha (10 of 255) keeps the accuracy circle almost transparent so the map stays readable
	 * under it.
	 */
	private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
	//是否第一次获取定位信息
	private boolean isFirstGetLocation;
	//标示选中的位置
	private ThumbtackOverlay thumbtackOverlay;

	private ImageView titleBackButton;
	private EditText etSearchAddressInput;
	private TextView confirmAddressButton;

	/**
	 * Cleared after the first valid fix, so the overlay hint is shown only once per activity
	 * instance.
	 */
	private boolean isFirstShowThumbtack = true;

	/**
	 * The address fields stay null until onAddressResolved gets a first POI, and onClick copies
	 * them into the result as they are.
	 */
	private String address;
	private String cityName;
	private String cityCode;
	private String alias;
	/**
	 * Coordinates come from the first POI's point, not from the pin or the camera. Both
	 * checkAddress and the confirm click require this value to be non-null.
	 */
	private LatLng onLatlng;

	/**
	 * 标签选中监听
	 */
	private ThumbtackListener thumbtackSelectListener = new ThumbtackListener() {
		@Override
		public void onMapCameraIdle(CameraPosition cameraPosition) {

		}

		// Takes only the first POI. A null regeocodeAddress changes nothing and skips the button
		// check. An empty POI list keeps the previous fields but still re-checks. A null first POI
		// returns before the check.
		@Override
		public void onAddressResolved(RegeocodeAddress regeocodeAddress, LatLng latLng) {
			if (null != regeocodeAddress) {
				List<PoiItem> pois = regeocodeAddress.getPois();
				if (pois != null && pois.size() > 0) {
					PoiItem poiItem = pois.get(0);
					if (poiItem == null) {
						return;
					}
					//设置选中位置的地址信息
					address = regeocodeAddress.getFormatAddress();
					cityName = regeocodeAddress.getCity();
					cityCode = regeocodeAddress.getAdCode();
					alias = poiItem.getTitle();
					onLatlng = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint()
							.getLongitude());

					// Setting the text also fires the TextWatcher from initView, so checkAddress
					// runs from there as well as from the call below.
					etSearchAddressInput.setText(alias);
				}
				checkAddress();
			}
		}

		@Override
		public void onMapCameraChanged() {

		}
	};

	/**
	 * The button is enabled only when onLatlng is set, both coordinates are strictly greater than
	 * 0, and the input is non-empty. For example, lat 31.2, lng 121.5 and text "A" enable it.
	 * Clearing the text, or a longitude of -0.1, disables it.
	 */
	private void checkAddress() {
		String searchInput = etSearchAddressInput.getText().toString();

		if (onLatlng != null && onLatlng.latitude > 0 && onLatlng.longitude > 0 && !TextUtils
				.isEmpty(searchInput)) {
			confirmAddressButton.setEnabled(true);
		} else {
			confirmAddressButton.setEnabled(false);
		}
	}

	private void initMap() {
		// getMap needs the MapView created first, which is why onCreate calls MapView.onCreate
		// before initMap.
		if (aMap == null) {
			aMap = searchAddressMapView.getMap();
		}

		YCKUtils.loadMapStyle(aMap);

		aMap.setMapCustomEnable(true);
		aMap.setMyLocationEnabled(true);
		mMapUiSettings = aMap.getUiSettings();
		mMapUiSettings.setZoomControlsEnabled(false);
		/**关闭地图自带的定位按钮**/
		mMapUiSettings.setMyLocationButtonEnabled(false);
		///不允许倾斜视角
		mMapUiSettings.setTiltGesturesEnabled(false);
		//不允许旋转
		mMapUiSettings.setRotateGesturesEnabled(false);


		/**设置定位的图标信息**/
		myLocationStyle = new MyLocationStyle();
		myLocationStyle.strokeColor(STROKE_COLOR);
		myLocationStyle.strokeWidth(5);

		myLocationStyle.radiusFillColor(FILL_COLOR);
		myLocationStyle.interval(2000);
		// Reset here so the next location fix recentres the camera.
		isFirstGetLocation = true;
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.mark_location));
		myLocationStyle.myLocationType(5);
		aMap.setMyLocationStyle(myLocationStyle);
		// From here on, each fix reaches onMyLocationChange, which drives the camera and the
		// overlay.
		aMap.setOnMyLocationChangeListener(this);
	}

	private void initView() {
		titleBackButton = (ImageView) findViewById(R.id.title_back_button);
		etSearchAddressInput = (EditText) findViewById(R.id.et_search_address_input);
		confirmAddressButton = (TextView) findViewById(R.id.confirm_address_button);

		confirmAddressButton.setOnClickListener(this);
		titleBackButton.setOnClickListener(this);

		// Every edit re-evaluates the confirm button, so typing alone never enables it unless a
		// POI location is already stored.
		etSearchAddressInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				checkAddress();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		double lat = 0;
		double lng = 0;
		Intent intent;
		switch (v.getId()) {
			case R.id.title_back_button:
				finish();
				break;
			case R.id.confirm_address_button:
				// If no POI was resolved yet, the click does nothing and the activity stays open.
				if (onLatlng != null) {
					lat = onLatlng.latitude;
					lng = onLatlng.longitude;
					intent = new Intent();
					intent.putExtra("address", address);
					intent.putExtra("cityName", cityName);
					intent.putExtra("cityCode", cityCode);
					intent.putExtra("addressLat", lat);
					intent.putExtra("addressLng", lng);
					intent.putExtra("alias", alias);

					// The extra keys and result code 202 are what the starting activity receives;
					// renaming a key changes what it can read.
					setResult(202, intent);
					finish();
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rent_search_address_from_map);

		com.gyf.barlibrary.ImmersionBar.with(this).a(true).a(R.color.translate).b(false).a();

		searchAddressMapView = (MapView) findViewById(R.id.search_address_map_view);
		// Must come before initMap, which reads the map from this view.
		searchAddressMapView.onCreate(savedInstanceState);// 此方法必须重写

		initMap();
		initView();
	}

	@Override
	public void onMyLocationChange(Location location) {
		// Fixes where either coordinate is exactly 0 are ignored, so they neither move the camera
		// nor create the overlay.
		if (location == null) {
			return;
		}
		if (location.getLatitude() != 0 && location.getLongitude() != 0) {
			if (isFirstGetLocation) {
				LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

				// Only the first valid fix moves the camera, at zoom 19, so the user can pan
				// freely afterwards.
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 19));
				aMap.setMyLocationStyle(myLocationStyle);
				isFirstGetLocation = false;
			}
			// The overlay is created lazily on the first valid fix. Later fixes only re-show it
			// when isInScreen reports false.
			if (thumbtackOverlay == null) {
				thumbtackOverlay = new ThumbtackOverlay(aMap, thumbtackSelectListener, "", "", "");
				thumbtackOverlay.showThumbtack();
			} else {
				if (!thumbtackOverlay.isInScreen()) {
					thumbtackOverlay.showThumbtack();
				}
			}
			if (isFirstShowThumbtack) {
				//第一次开启显示的提示
				thumbtackOverlay.showLoadingSuccess("在这里提车");
			}
			// Set after the check so the hint appears only on the first valid fix.
			isFirstShowThumbtack = false;
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		searchAddressMapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		searchAddressMapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		searchAddressMapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this forward the MapView would not be told that the activity is being destroyed.
		searchAddressMapView.onDestroy();
	}
}
