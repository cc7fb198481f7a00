/*
 * Lets the user pick a departure and a destination by panning an AMap map under a centred
 * thumbtack, then either opens trip publishing or submits the pair as a common route. onCreate
 * reads both endpoints and the mode from the launching intent, initMap styles the map and listens
 * for location fixes, and initView binds the two address fields. The first usable fix centres the
 * camera and creates the ThumbtackOverlay, whose reverse-geocode callback writes the address,
 * city, code, alias and point of whichever endpoint addressType selects. Every change to either
 * field reruns checkAddress, which gates the confirm button, and the confirm click reads the
 * shared endpoint fields.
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
import android.widget.LinearLayout;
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
import com.telvalin.lease.util.StatusBarUtil;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.callback.ActionCallback;
import com.telvalin.lease.telvalin.overlay.ThumbtackOverlay;
import com.telvalin.lease.telvalin.overlay.ThumbtackListener;

import java.util.List;

public class SearchAddressFromMapActivity extends BaseActivity implements
        View.OnClickListener, AMap.OnMyLocationChangeListener {

    private ImageView titleBackButton;
    private LinearLayout searchAddressOnLayout;
    private EditText etSearchAddressOn;
    private LinearLayout searchAddressOffLayout;
    private EditText etSearchAddressOff;
    private LinearLayout searchAddressFromMap;
    private TextView confirmDestinationButton;

    // 自定义定位蓝点
    private MyLocationStyle myLocationStyle;
    // 初始化UI控制器
    private UiSettings mMapUiSettings;

    /**
     * Current departure and destination points. onCreate sets both unconditionally, falling back
     * to default coordinates when an extra is absent, and the geocode callback replaces them only
     * when the POI has a title.
     */
    private LatLng onLatlng;
    private LatLng offLatlng;
    private String addressOn;
    private String addressOff;
    /**
     * Aliases are the title of the first POI found near the pinned point. They are what the
     * address fields display, with the city put in front when isIntercity is 2.
     */
    private String departureAlias;
    private String destinationAlias;
    private String departureCity;
    private String destinationCity;
    private String departureCityCode;
    private String destinationCityCode;
    //出发地和目的地切换标识
    private int addressType;
    private MapView searchAddressMapView = null;
    private boolean isFirstGetLocation;
    /**
     * Read from the intent with default 0. Only the value 2 changes how the fields are filled, and
     * the value is passed on unchanged to PublishTripActivity.
     */
    private int isIntercity;

    private AMap aMap;

    /**
     * Outline and fill of the location accuracy circle. The stroke is mostly opaque (alpha 180 of
     * 255) and the fill almost transparent (alpha 10).
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    // 首次显示图钉提示
    private boolean isFirstShowThumbtack = true;
    /**
     * Created lazily on the first usable location fix, so it is null until then; onClick checks
     * for null before relabelling it.
     */
    private ThumbtackOverlay thumbtackOverlay;

    /**
     * Only the reverse-geocode callback does any work; the camera movement callbacks are left
     * empty.
     */
    private ThumbtackListener thumbtackSelectListener = new ThumbtackListener() {
        @Override
        public void onMapCameraChanged() {
        }

        @Override
        public void onMapCameraIdle(CameraPosition cameraPosition) {
        }

        @Override
        public void onAddressResolved(RegeocodeAddress regeocodeAddress, LatLng latLng) {
            // A null result, or a result with no POIs, leaves both endpoints untouched and skips
            // checkAddress, so the button keeps its current state.
            if (regeocodeAddress != null) {
                List<PoiItem> pois = regeocodeAddress.getPois();
                if (pois == null || pois.size() <= 0) return;
                PoiItem poiItem = pois.get(0);
                if (poiItem == null) return;

                // Even addressType values (0, 2) edit the departure and odd ones (1, 3) the
                // destination. 0 and 1 lead to trip publishing on confirm, 2 and 3 to the common
                // route submission.
                switch (addressType) {
                    case 0:
                    case 2:
                        // Address, city and code are overwritten even when the POI has no title,
                        // but the point is replaced only when the alias is non-empty.
                        addressOn = regeocodeAddress.getFormatAddress();
                        departureCity = regeocodeAddress.getCity();
                        departureCityCode = regeocodeAddress.getAdCode();
                        departureAlias = poiItem.getTitle();
                        if (!TextUtils.isEmpty(departureAlias)) {
                            updateDeparture();
                            // The point is stored after updateDeparture, so the checkAddress run
                            // fired by setText through the TextWatcher still sees the old point.
                            // The checkAddress call at the end re-evaluates with the new one.
                            onLatlng = latLng;
                        } else {
                            // Clearing the field fires the TextWatcher, and checkAddress then
                            // disables confirm because the text is empty.
                            etSearchAddressOn.setText("");
                        }
                        break;
                    case 1:
                    case 3:
                        addressOff = regeocodeAddress.getFormatAddress();
                        destinationCity = regeocodeAddress.getCity();
                        destinationCityCode = regeocodeAddress.getAdCode();
                        destinationAlias = poiItem.getTitle();
                        if (!TextUtils.isEmpty(destinationAlias)) {
                            updateDestination();
                            offLatlng = latLng;
                        } else {
                            etSearchAddressOff.setText("");
                        }

                        break;
                }
                checkAddress();
            }
        }
    };

    /**
     * Sends both endpoints in one request. The waiting dialog stays up until
     * addCommonRouteListener dismisses it on either outcome. It is reached only from the confirm
     * click in modes 2 and 3, after the coordinate and address checks have passed.
     */
    private void addModifyCommonRoutes() {
        showWaitingDialog();
        RequestManager.getInstance().
                submitLocationInfo(onLatlng.latitude, onLatlng.longitude, addressOn,
                        departureAlias, departureCityCode,
                        offLatlng.latitude, offLatlng.longitude, addressOff,
                        destinationAlias, destinationCityCode, addCommonRouteListener);
    }

    /**
     * On success it returns result code 100 to the caller and closes. On error the activity stays
     * open with a toast, so the user can retry.
     */
    private ActionCallback addCommonRouteListener = new ActionCallback() {
        @Override
        public void onFinish() {
            dismissWaitingDialog();
            setResult(100);
            finish();
        }

        @Override
        public void onError(int statusCode, String message) {
            dismissWaitingDialog();
            showErrorToast(message);
        }
    };

    /**
     * Enables confirm only when each endpoint has a point with strictly positive latitude and
     * longitude and its field holds text. For example, a departure at latitude 0 or an empty
     * destination field disables it. It reads the fields' text, not the stored addresses, so
     * typing alone can toggle the button.
     */
    private void checkAddress() {
        String onString = etSearchAddressOn.getText().toString();
        String offString = etSearchAddressOff.getText().toString();

        if (onLatlng == null || onLatlng.latitude <= 0 || onLatlng.longitude <= 0
                || TextUtils.isEmpty(onString)) {
            confirmDestinationButton.setEnabled(false);
            return;
        }

        if (offLatlng == null || offLatlng.latitude <= 0 || offLatlng.longitude <= 0
                || TextUtils.isEmpty(offString)) {
            confirmDestinationButton.setEnabled(false);
            return;
        }

        confirmDestinationButton.setEnabled(true);
    }


    /**
     * 初始化高德地图
     */
    private void initMap() {
        // The map is fetched only once; a repeat call reuses the same AMap instance.
        if (aMap == null) {
            aMap = searchAddressMapView.getMap();
        }

        YCKUtils.loadMapStyle(aMap);//加载地图个性化
        aMap.setMapCustomEnable(true);

        // 显示定位蓝点
        aMap.setMyLocationEnabled(true);
        // The built-in zoom and my-location buttons are hidden, and tilt and rotate gestures are
        // disabled, so the map stays flat under the thumbtack.
        mMapUiSettings = aMap.getUiSettings();
        mMapUiSettings.setZoomControlsEnabled(false);
        mMapUiSettings.setMyLocationButtonEnabled(false);
        mMapUiSettings.setTiltGesturesEnabled(false);
        mMapUiSettings.setRotateGesturesEnabled(false);

        //设置定位小蓝点的样式
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(STROKE_COLOR);
        myLocationStyle.strokeWidth(5);
        myLocationStyle.radiusFillColor(FILL_COLOR);
        // Location updates are requested every 2000 ms, and each one is delivered to
        // onMyLocationChange.
        myLocationStyle.interval(2000);
        isFirstGetLocation = true;
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.mark_location));
        myLocationStyle.myLocationType(5);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setOnMyLocationChangeListener(this);
    }

    /**
     * Must run after onCreate has read the intent, because updateDeparture and updateDestination
     * fill the fields from those values.
     */
    private void initView() {
        titleBackButton = (ImageView) findViewById(R.id.title_back_button);
        searchAddressOnLayout = (LinearLayout) findViewById(R.id.search_address_on_layout);
        etSearchAddressOn = (EditText) findViewById(R.id.et_search_address_on);
        // Each update call comes right after its own field is bound, because it writes into that
        // field.
        updateDeparture();
        searchAddressOffLayout = (LinearLayout) findViewById(R.id.search_address_off_layout);
        etSearchAddressOff = (EditText) findViewById(R.id.et_search_address_off);
        updateDestination();
        confirmDestinationButton = (TextView) findViewById(R.id.confirm_destination_button);
        titleBackButton.setOnClickListener(this);
        searchAddressOnLayout.setOnClickListener(this);
        etSearchAddressOn.setOnClickListener(this);
        searchAddressOffLayout.setOnClickListener(this);
        etSearchAddressOff.setOnClickListener(this);
        confirmDestinationButton.setOnClickListener(this);

        // The watchers are added only after every view is bound. checkAddress touches both fields
        // and the confirm button, so registering a watcher earlier would let the initial setText
        // calls reach unbound views. checkAddress is not called here, so the button keeps its
        // layout state until the first text change or geocode.
        etSearchAddressOn.addTextChangedListener(new TextWatcher() {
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

        etSearchAddressOff.addTextChangedListener(new TextWatcher() {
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

    /**
     * Shows departureAlias in the departure field with the cursor at the end, and writes nothing
     * when the alias is empty. When isIntercity is 2, a trailing 市 is stripped from the city,
     * which is stored back, and the city is joined to the alias with a dot. For example, city A市
     * and alias B give A•B, and an empty city gives just B.
     */
    private void updateDeparture() {
        if (!TextUtils.isEmpty(departureAlias)) {
            if (isIntercity == 2) {
                departureCity = (departureCity.endsWith("市")) ? departureCity.substring(0, departureCity.length() - 1) : departureCity;
                etSearchAddressOn.setText(TextUtils.isEmpty(departureCity) ? departureAlias : departureCity + "•" + departureAlias);
                etSearchAddressOn.setSelection(TextUtils.isEmpty(departureCity) ? departureAlias.length() : (departureCity + "•" + departureAlias).length());
            } else {
                etSearchAddressOn.setText(departureAlias);
                etSearchAddressOn.setSelection(departureAlias.length());
            }
        }
    }

    /**
     * Mirror of updateDeparture for the destination field. It also stores the stripped city back
     * into destinationCity, which confirm then passes on.
     */
    private void updateDestination() {
        if (!TextUtils.isEmpty(destinationAlias)) {
            if (isIntercity == 2) {
                destinationCity = (destinationCity.endsWith("市")) ? destinationCity.substring(0, destinationCity.length() - 1) : destinationCity;
                etSearchAddressOff.setText(TextUtils.isEmpty(destinationCity) ? destinationAlias : destinationCity + "•" + destinationAlias);
                etSearchAddressOff.setSelection(TextUtils.isEmpty(destinationCity) ? destinationAlias.length() : (destinationCity + "•" + destinationAlias).length());
            } else {
                etSearchAddressOff.setText(destinationAlias);
                etSearchAddressOff.setSelection(destinationAlias.length());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_button:
                finish();
                break;
            case R.id.search_address_on_layout:
            case R.id.et_search_address_on:
                // Switches to the departure side while keeping the mode pair: 1 becomes 0 and 3
                // becomes 2. The overlay is relabelled only if it already exists.
                if (addressType == 0 || addressType == 1) {
                    addressType = 0;
                }
                if (addressType == 2 || addressType == 3) {
                    addressType = 2;
                }
                if (thumbtackOverlay != null) {
                    thumbtackOverlay.showLoadingSuccess("从这里出发");
                }
                break;
            case R.id.search_address_off_layout:
            case R.id.et_search_address_off:
                // Switches to the destination side while keeping the mode pair: 0 becomes 1 and 2
                // becomes 3.
                if (addressType == 0 || addressType == 1) {
                    addressType = 1;
                }
                if (addressType == 2 || addressType == 3) {
                    addressType = 3;
                }
                if (thumbtackOverlay != null) {
                    thumbtackOverlay.showLoadingSuccess("去这里");
                }
                break;
            case R.id.confirm_destination_button:
                // Unlike checkAddress, this check tests the stored addressOn and addressOff, not
                // the text in the fields.
                double onLatitude = onLatlng.latitude;
                double onLongitude = onLatlng.longitude;
                double offLatitude = offLatlng.latitude;
                double offLongitude = offLatlng.longitude;
                if (onLatitude <= 0 || onLongitude <= 0 || TextUtils.isEmpty(addressOn)
                        || offLatitude <= 0 || offLongitude <= 0 || TextUtils.isEmpty(addressOff)) {
                    showErrorToast("请选择出发地或目的地");
                    return;
                }
                // Modes 0 and 1 hand every endpoint value to PublishTripActivity, broadcast
                // address_select_finish and close. Modes 2 and 3 submit a common route and close
                // only when the request succeeds.
                switch (addressType) {
                    case 0:
                    case 1:
                        Intent startIntent = new Intent(this, PublishTripActivity.class);
                        startIntent.putExtra("onLatitude", onLatitude);
                        startIntent.putExtra("onLongitude", onLongitude);
                        startIntent.putExtra("addressOn", addressOn);
                        startIntent.putExtra("departureAlias", departureAlias);
                        startIntent.putExtra("departureCity", departureCity);
                        startIntent.putExtra("departureCityCode", departureCityCode);
                        startIntent.putExtra("offLatitude", offLatitude);
                        startIntent.putExtra("offLongitude", offLongitude);
                        startIntent.putExtra("addressOff", addressOff);
                        startIntent.putExtra("destinationAlias", destinationAlias);
                        startIntent.putExtra("destinationCity", destinationCity);
                        startIntent.putExtra("destinationCityCode", destinationCityCode);
                        startIntent.putExtra("isIntercity", isIntercity);
                        startActivity(startIntent);
                        sendBroadcast(new Intent().setAction("address_select_finish"));
                        finish();
                        break;
                    case 2:
                    case 3:
                        addModifyCommonRoutes();
                        break;
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address_from_map);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.initStatusBar(this);
        searchAddressMapView = (MapView) findViewById(R.id.search_address_map_view);
        searchAddressMapView.onCreate(savedInstanceState);

        // Missing coordinate extras fall back to one fixed pair shared by both endpoints, so a
        // launch without them starts with identical departure and destination points. Missing
        // string extras stay null.
        Intent intent = getIntent();
        //出发地
        addressOn = intent.getStringExtra("addressOn");
        double onLatitude = intent.getDoubleExtra("onLatitude", 39.907728);
        double onLongitude = intent.getDoubleExtra("onLongitude", 116.397968);
        onLatlng = new LatLng(onLatitude, onLongitude);
        departureAlias = intent.getStringExtra("departureAlias");
        departureCity = intent.getStringExtra("departureCity");
        departureCityCode = intent.getStringExtra("departureCityCode");
        //目的地
        addressOff = intent.getStringExtra("addressOff");
        double offLatitude = intent.getDoubleExtra("offLatitude", 39.907728);
        double offLongitude = intent.getDoubleExtra("offLongitude", 116.397968);
        offLatlng = new LatLng(offLatitude, offLongitude);
        destinationAlias = intent.getStringExtra("destinationAlias");
        destinationCity = intent.getStringExtra("destinationCity");
        destinationCityCode = intent.getStringExtra("destinationCityCode");

        // A missing addressType starts on the trip departure side (0).
        addressType = intent.getIntExtra("addressType", 0);
        isIntercity = intent.getIntExtra("isIntercity", 0);
        initMap();
        initView();
    }

    @Override
    public void onMyLocationChange(Location location) {
        // A fix with zero latitude or longitude counts as no fix and is dropped, which also delays
        // creating the thumbtack.
        if (location == null || location.getLatitude() == 0 || location.getLongitude() == 0) return;
        // Only the first fix after initMap centres the camera on the user.
        if (isFirstGetLocation) {
            LatLng latLng = new LatLng(location.getLatitude(),
                    location.getLongitude());
            // Jumps without animation to zoom level 19 on the first fix.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 19));
            aMap.setMyLocationStyle(myLocationStyle);
            isFirstGetLocation = false;
        }

        //定位成功后 去地图中心标注
        if (thumbtackOverlay == null) {
            // The overlay is created on the first usable fix, so geocode results start only after
            // location succeeds. Later fixes re-show it only when it has left the screen.
            thumbtackOverlay = new ThumbtackOverlay(aMap, thumbtackSelectListener, "", "", "");
            thumbtackOverlay.showThumbtack();
        } else if (!thumbtackOverlay.isInScreen()) {
            thumbtackOverlay.showThumbtack();
        }
        // The first label comes from the starting addressType; after that, onClick changes it.
        if (isFirstShowThumbtack) {
            switch (addressType) {
                case 0:
                case 2:
                    thumbtackOverlay.showLoadingSuccess("从这里出发");
                    break;
                case 1:
                case 3:
                    thumbtackOverlay.showLoadingSuccess("去这里");
                    break;
            }
            isFirstShowThumbtack = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The MapView is forwarded each lifecycle call of the activity so it can pause, resume,
        // save and release its state.
        searchAddressMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        searchAddressMapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        searchAddressMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before super.onDestroy runs.
        searchAddressMapView.onDestroy();
        super.onDestroy();
    }
}
