/*
 * Lets the user choose a departure and a destination, either for a trip to publish or for a saved
 * common route. Choices come from recent addresses fetched from the server, or from keyword input
 * tips that pass through an optional POI-id lookup and then reverse geocoding. The shared field
 * addressType decides which end is being filled and how the flow ends: modes 0 and 1 open
 * PublishTripActivity, while modes 2 and 3 send the route through RequestManager. Each selection
 * writes address, alias, city, city code and coordinates into shared fields. Focus then moves to
 * the other field, unless that end already has a non-empty address and positive coordinates, in
 * which case the flow finishes. A receiver registered in onCreate and unregistered in onDestroy
 * closes the screen on the "address_select_finish" broadcast.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.util.MapPointConverter;
import com.telvalin.lease.util.StatusBarUtil;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.adapter.SearchAddressRecentListAdapter;
import com.telvalin.lease.telvalin.adapter.SearchAddressResultListAdapter;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.callback.PointListCallback;
import com.telvalin.lease.telvalin.net.callback.ActionCallback;
import com.telvalin.lease.telvalin.net.bean.PointInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索发布路线地址
 */

public class SearchAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View references, all assigned in initView, which onCreate calls only after the intent extras
     * are read.
     */
    private ImageView titleBackButton;
    private LinearLayout searchAddressOnLayout;
    private EditText etSearchAddressOn;
    private LinearLayout searchAddressOffLayout;
    private EditText etSearchAddressOff;
    private LinearLayout searchAddressFromMap;
    private TextView searchAddressToMapTips;
    private RecyclerView searchAddressResultList;
    private RecyclerView searchAddressRecentList;

    /**
     * The tip chosen from the result list. Its tip address is used as the name, and it is read
     * again in onPoiItemSearched when the POI lookup replies.
     */
    private Poi selectedPoi;
    /**
     * Formatted addresses for each end. The completion checks treat null or empty as "not chosen",
     * so a null from getStringExtra in onCreate behaves like the empty default.
     */
    private String addressOn = "", addressOff = "";
    /**
     * Coordinates for each end. Completion checks count a value as set only when it is greater
     * than 0. The destination pair starts at 0 because onCreate never reads it, so a new
     * destination must be picked before the flow can finish.
     */
    private double addressOnLat, addressOnLng, addressOffLat, addressOffLng;
    /**
     * Aliases are what the two edit fields display. City and city code travel with each end to
     * PublishTripActivity, the map picker or the common-route request.
     */
    private String departureAlias, destinationAlias, departureCity, destinationCity, departureCityCode, destinationCityCode;
    /**
     * isIntercity is sent with the recent-address request, and its value 2 switches the edit
     * fields to a "city•alias" display. onCreate defaults it to 1 when the extra is missing.
     */
    private int addressType = 0, isIntercity;//0:从哪里出发,1:到哪里去,2:常用路线出发地,3:常用路线目的地
    /**
     * Recreated on every successful tips reply rather than updated in place.
     */
    private SearchAddressResultListAdapter resultAdapter;
    private SearchAddressRecentListAdapter addressRecentListAdapter;
    /**
     * Holds only tips that carry a point, so the click handler can read tip.getPoint() without a
     * check. It is replaced by a new list on each successful reply.
     */
    private List<Tip> mCurrentTipList;
    /**
     * Recent departure and destination points. The same list instances are handed to the recent
     * adapter, and the focus listeners swap between them.
     */
    private ArrayList<PointInfo> mDeparturePointInfos = new ArrayList<>();
    private ArrayList<PointInfo> mDestinationPointInfos = new ArrayList<>();

    //监听最近常用地址
    private PointListCallback getRecentAddressesListener = new PointListCallback() {
        // Dismisses the dialog shown in onStart and leaves any previously loaded recent lists and
        // views unchanged.
        @Override
        public void onError(int code, String error) {
            dismissWaitingDialog();
        }

        @Override
        public void onSuccess(final ArrayList<PointInfo> departurePoints, final ArrayList<PointInfo> destinationPoints) {
            dismissWaitingDialog();
            // The lists and both RecyclerViews are touched only inside this runnable, which runs
            // on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null or empty reply keeps the previous contents instead of clearing them.
                    // For example, an empty destination reply after a non-empty one still shows
                    // the older destinations.
                    if (departurePoints != null && departurePoints.size() > 0) {
                        mDeparturePointInfos.clear();
                        mDeparturePointInfos.addAll(departurePoints);
                    }
                    if (destinationPoints != null && destinationPoints.size() > 0) {
                        mDestinationPointInfos.clear();
                        mDestinationPointInfos.addAll(destinationPoints);
                    }

                    // Shows the recent list matching the current mode and hides the tip results,
                    // whatever text the fields hold.
                    switch (addressType) {
                        case 0://0:从哪里出发
                        case 2://2:常用路线出发地
                            searchAddressResultList.setVisibility(View.GONE);
                            searchAddressRecentList.setVisibility(View.VISIBLE);

                            addressRecentListAdapter.setNewData(mDeparturePointInfos);
                            addressRecentListAdapter.notifyDataSetChanged();
                            break;
                        case 1://1:到哪里去
                        case 3://3:常用路线目的地
                            searchAddressResultList.setVisibility(View.GONE);
                            searchAddressRecentList.setVisibility(View.VISIBLE);

                            addressRecentListAdapter.setNewData(mDestinationPointInfos);
                            addressRecentListAdapter.notifyDataSetChanged();
                            break;
                    }
                }
            });
        }
    };

    //关键字查询监听
    /**
     * Hands tips on to inputtipsListener only while keyWord is still the field's text, so a late
     * reply for older text does not replace newer tips.
     */
    private Inputtips.InputtipsListener currentTipsListener(final String keyWord, final EditText field) {
        return new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> list, int rCode) {
                // Both sides are trimmed the same way, so a reply for "abc" still applies while
                // the field shows "abc ", but not once it shows "abcd".
                if (keyWord.equals(field.getText().toString().trim())) {
                    inputtipsListener.onGetInputtips(list, rCode);
                }
            }
        };
    }

    /**
     * Receives tip replies forwarded by currentTipsListener. Only result code 1000 is handled; any
     * other code leaves the current results and adapter as they are.
     */
    private Inputtips.InputtipsListener inputtipsListener = new Inputtips.InputtipsListener() {
        @Override
        public void onGetInputtips(List<Tip> tipList, int rCode) {
            if (rCode == 1000) {// 正确返回
                mCurrentTipList = new ArrayList<>();
                // Drops tips without a point. The click handler builds a LatLng from
                // tip.getPoint(), which needs a non-null point.
                for (Tip tip : tipList) {
                    if (tip.getPoint() != null) {
                        //将有经纬度的地址添加到集合里
                        mCurrentTipList.add(tip);
                    }
                }
                String keyword = "";
                // The keyword given to the new adapter is taken from the field for the current
                // mode: departure for modes 0 and 2, destination otherwise.
                if (addressType == 0 || addressType == 2) {
                    keyword = etSearchAddressOn.getText().toString().trim();
                } else {
                    keyword = etSearchAddressOff.getText().toString().trim();
                }
                resultAdapter = new SearchAddressResultListAdapter(R.layout.search_result_item, mCurrentTipList, keyword);
                searchAddressResultList.setAdapter(resultAdapter);
                resultAdapter.notifyDataSetChanged();
                // The click listener must be attached again here because a new adapter replaces
                // the old one on each reply.
                resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Guards against a click arriving before any successful tips reply has set
                        // the list.
                        if (mCurrentTipList == null) {
                            return;
                        }
                        hideInput();

                        Tip tip = (Tip) adapter.getItem(position);
                        String address = tip.getAddress();

                        // Only the alias is set at click time. The address, city and coordinates
                        // are filled later by the reverse geocoding reply, using whatever
                        // addressType is then current.
                        switch (addressType) {
                            case 0: //0:从哪里出发
                            case 2: //2:常用路线出发地
                                departureAlias = tip.getName();
                                break;
                            case 1: //1:到哪里去
                            case 3: //3:常用路线目的地
                                destinationAlias = tip.getName();
                                break;
                        }

                        // The Poi's name is the tip's address and not its name. The POI query
                        // below and the rebuilt endPoi both reuse this name.
                        selectedPoi = new Poi(address, new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude()), tip.getPoiID());
                        // A tip without a POI id is reverse-geocoded directly from its own point.
                        if (!TextUtils.isEmpty(selectedPoi.getPoiId())) {
                            // Looks the POI up by id, so the stored exit or entrance point can
                            // replace the tip's point. The reply arrives in
                            // poiSearchListener.onPoiItemSearched.
                            PoiSearch.Query query = new PoiSearch.Query(selectedPoi.getName(), "", AppPreferences.getInstance().getCityName());
                            query.setDistanceSort(false);
                            query.requireSubPois(true);
                            PoiSearch poiSearch = new PoiSearch(getApplicationContext(), query);
                            poiSearch.setOnPoiSearchListener(poiSearchListener);
                            poiSearch.searchPOIIdAsyn(selectedPoi.getPoiId());  //异步处理
                        } else {
                            geocodeSearch(selectedPoi.getCoordinate());
                        }
                    }
                });
            }
        }
    };

    /**
     * Only the id lookup started by the tip click is used, so onPoiSearched is left empty.
     */
    private PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int resultCode) {

        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int resultCode) {
            LatLng target = null;
            try {
                if (resultCode == 1000) {
                    // The exit point is preferred over the entrance. If neither exists, no POI item
                    // was returned, or the result code is not 1000, target stays null and the tip's
                    // own coordinates are used.
                    LatLonPoint latLonPoint = poiItem == null ? null : poiItem.getExit();
                    LatLonPoint latLonPoint2 = poiItem == null ? null : poiItem.getEnter();
                    if (latLonPoint != null) {
                        target = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                    } else if (latLonPoint2 != null) {
                        target = new LatLng(latLonPoint2.getLatitude(), latLonPoint2.getLongitude());
                    }
                }
            } catch (Throwable e) {
                ThrowableExtension.printStackTrace(e);
                return;
            }

            try {
                // The replacement Poi keeps the selected name and id and changes only the
                // coordinate. For example, an item with an exit point geocodes the exit instead of
                // the tip's point.
                Poi endPoi = target != null ? new Poi(selectedPoi.getName(), target, selectedPoi.getPoiId()) : selectedPoi;
                geocodeSearch(endPoi.getCoordinate());
            } catch (Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    };

    //发布或修改常用路线回调监听
    private ActionCallback addCommonRouteListener = new ActionCallback() {
        // Returns result code 300 to the caller and closes the screen once the route has been
        // saved.
        @Override
        public void onFinish() {
            dismissWaitingDialog();

            setResult(300);
            finish();
        }

        // Keeps the screen open with both ends still filled, so the user can try again.
        @Override
        public void onError(int code, String error) {
            dismissWaitingDialog();
            showErrorToast(error);
        }
    };

    /**
     * Finds the views, installs the recent-list click handler, focus handling, text watchers and
     * click listeners, and sets the initial focus from addressType. updateDeparture and
     * updateDestination each run right after their own edit field is found, so the aliases passed
     * in show at once.
     */
    private void initView() {
        titleBackButton = (ImageView) findViewById(R.id.title_back_button);
        searchAddressOnLayout = (LinearLayout) findViewById(R.id.search_address_on_layout);
        etSearchAddressOn = (EditText) findViewById(R.id.et_search_address_on);
        updateDeparture();
        searchAddressOffLayout = (LinearLayout) findViewById(R.id.search_address_off_layout);
        etSearchAddressOff = (EditText) findViewById(R.id.et_search_address_off);
        updateDestination();
        searchAddressFromMap = (LinearLayout) findViewById(R.id.search_address_from_map);
        searchAddressToMapTips = (TextView) findViewById(R.id.search_address_to_map_tips);
        searchAddressResultList = (RecyclerView) findViewById(R.id.search_address_result_list);
        searchAddressResultList.setLayoutManager(new LinearLayoutManager(this));
        searchAddressRecentList = (RecyclerView) findViewById(R.id.search_address_recent_list);
        searchAddressRecentList.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts out bound to the departure list instance. The focus listeners and the
        // recent-address reply later rebind it to the list for the active field.
        addressRecentListAdapter = new SearchAddressRecentListAdapter(R.layout.search_result_item, mDeparturePointInfos);
        searchAddressRecentList.setAdapter(addressRecentListAdapter);

        // Uses a recent point directly, without geocoding, and then applies the same completion
        // check as the geocoding reply.
        addressRecentListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PointInfo pointInfo = (PointInfo) adapter.getItem(position);

                if (pointInfo == null) {
                    return;
                }

                switch (addressType) {
                    case 0: //0:从哪里出发
                        addressOn = pointInfo.getAddress();
                        addressOnLat = pointInfo.getLatitude();
                        addressOnLng = pointInfo.getLongitude();
                        departureAlias = pointInfo.getAlias();
                        departureCity = pointInfo.getCityName();
                        departureCityCode = pointInfo.getCityCode();

                        updateDeparture();

                        // Example: a departure is picked in mode 0 while addressOff is empty.
                        // Focus moves to the destination field and the mode becomes 1, and the
                        // next pick with both ends set opens PublishTripActivity.
                        if (TextUtils.isEmpty(addressOff) || addressOffLat <= 0 || addressOffLng <= 0) {
                            etSearchAddressOff.setFocusableInTouchMode(true);
                            etSearchAddressOff.setFocusable(true);
                            etSearchAddressOff.requestFocus();

                            // Set explicitly because requestFocus triggers the focus listener only
                            // when focus actually moves. The listener would also map 0 to 1.
                            addressType = 1;
                        } else {
                            toPublishTrip();
                        }
                        break;
                    case 1: //1:到哪里去
                        addressOff = pointInfo.getAddress();
                        addressOffLat = pointInfo.getLatitude();
                        addressOffLng = pointInfo.getLongitude();
                        destinationAlias = pointInfo.getAlias();
                        destinationCity = pointInfo.getCityName();
                        destinationCityCode = pointInfo.getCityCode();

                        updateDestination();

                        if (TextUtils.isEmpty(addressOn) || addressOnLat <= 0 || addressOnLng <= 0) {
                            etSearchAddressOn.setFocusableInTouchMode(true);
                            etSearchAddressOn.setFocusable(true);
                            etSearchAddressOn.requestFocus();

                            addressType = 0;
                        } else {
                            toPublishTrip();
                        }
                        break;
                    case 2: //2:常用路线出发地
                        addressOn = pointInfo.getAddress();
                        addressOnLat = pointInfo.getLatitude();
                        addressOnLng = pointInfo.getLongitude();
                        departureAlias = pointInfo.getAlias();
                        departureCity = pointInfo.getCityName();
                        departureCityCode = pointInfo.getCityCode();

                        updateDeparture();

                        if (TextUtils.isEmpty(addressOff) || addressOffLat <= 0 || addressOffLng <= 0) {
                            etSearchAddressOff.setFocusableInTouchMode(true);
                            etSearchAddressOff.setFocusable(true);
                            etSearchAddressOff.requestFocus();

                            addressType = 3;
                        } else {
                            // In the common-route modes, having both ends complete saves the route
                            // instead of opening the publish screen.
                            addModifyCommonRoutes();
                        }
                        break;
                    case 3: //3:常用路线目的地
                        addressOff = pointInfo.getAddress();
                        addressOffLat = pointInfo.getLatitude();
                        addressOffLng = pointInfo.getLongitude();
                        destinationAlias = pointInfo.getAlias();
                        destinationCity = pointInfo.getCityName();
                        destinationCityCode = pointInfo.getCityCode();

                        updateDestination();

                        if (TextUtils.isEmpty(addressOn) || addressOnLat <= 0 || addressOnLng <= 0) {
                            etSearchAddressOn.setFocusableInTouchMode(true);
                            etSearchAddressOn.setFocusable(true);
                            etSearchAddressOn.requestFocus();

                            addressType = 2;
                        } else {
                            addModifyCommonRoutes();
                        }
                        break;
                }
            }
        });

        // The focus listeners are attached further down, so this first focus does not swap the
        // recent adapter to the destination list. In modes 1 and 3 the departure list stays bound
        // until the recent-address reply or a later focus change.
        switch (addressType) {
            case 0: //0:从哪里出发
            case 2: //2:常用路线出发地
                etSearchAddressOn.setFocusable(true);
                etSearchAddressOn.setFocusableInTouchMode(true);
                etSearchAddressOn.requestFocus();
                break;
            case 1: //1:到哪里去
            case 3: //3:常用路线目的地
                etSearchAddressOff.setFocusable(true);
                etSearchAddressOff.setFocusableInTouchMode(true);
                etSearchAddressOff.requestFocus();
                break;
        }

        // Clicks on the fields or their layouts only change addressType; they do not move focus.
        titleBackButton.setOnClickListener(this);
        searchAddressOnLayout.setOnClickListener(this);
        etSearchAddressOn.setOnClickListener(this);
        searchAddressOffLayout.setOnClickListener(this);
        etSearchAddressOff.setOnClickListener(this);
        searchAddressFromMap.setOnClickListener(this);

        etSearchAddressOn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Visibility uses the untrimmed length, so text made only of spaces shows the
                // result list while no request is sent.
                if (charSequence.length() > 0) {
                    searchAddressRecentList.setVisibility(View.GONE);
                    searchAddressResultList.setVisibility(View.VISIBLE);
                } else {
                    searchAddressResultList.setVisibility(View.GONE);
                    searchAddressRecentList.setVisibility(View.VISIBLE);
                }

                String keyWord = charSequence.toString().trim();
                if (TextUtils.isEmpty(keyWord))
                    return;
                // A null city means the tip query is not limited to one city. Each keystroke
                // starts its own asynchronous request; a response is only shown if its keyword
                // still matches the current text.
                InputtipsQuery inputquery = new InputtipsQuery(keyWord, null);
                Inputtips inputTips = new Inputtips(getApplicationContext(), inputquery);
                inputTips.setInputtipsListener(currentTipsListener(keyWord, etSearchAddressOn));
                inputTips.requestInputtipsAsyn();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Same handling as the departure watcher, with replies checked against the destination
        // field.
        etSearchAddressOff.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    searchAddressRecentList.setVisibility(View.GONE);
                    searchAddressResultList.setVisibility(View.VISIBLE);
                } else {
                    searchAddressResultList.setVisibility(View.GONE);
                    searchAddressRecentList.setVisibility(View.VISIBLE);
                }

                String keyWord = charSequence.toString().trim();
                if (TextUtils.isEmpty(keyWord))
                    return;
                InputtipsQuery inputquery = new InputtipsQuery(keyWord, null);
                Inputtips inputTips = new Inputtips(getApplicationContext(), inputquery);
                inputTips.setInputtipsListener(currentTipsListener(keyWord, etSearchAddressOff));
                inputTips.requestInputtipsAsyn();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Gaining focus maps the mode to the departure side of its own pair: 0 or 1 become 0, and
        // 2 or 3 become 2. Trip modes and route modes never cross over.
        etSearchAddressOn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (addressType == 0 || addressType == 1) {
                        addressType = 0;
                    }
                    if (addressType == 2 || addressType == 3) {
                        addressType = 2;
                    }

                    // Rebinds the recent adapter to the departure list instance so the list always
                    // matches the focused field.
                    addressRecentListAdapter.setNewData(mDeparturePointInfos);
                    addressRecentListAdapter.notifyDataSetChanged();
                }
            }
        });

        etSearchAddressOff.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Mirrors the departure focus listener: 0 or 1 become 1, 2 or 3 become 3, and the
                // destination list is shown.
                if (b) {
                    if (addressType == 0 || addressType == 1) {
                        addressType = 1;
                    }
                    if (addressType == 2 || addressType == 3) {
                        addressType = 3;
                    }

                    addressRecentListAdapter.setNewData(mDestinationPointInfos);
                    addressRecentListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    private void hideInput() {
        // Hides the keyboard using the decor view's window token, so it closes whichever field
        // holds focus. Nothing is done if the service is unavailable.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /*
    地理坐标 - 定位信息
    latLng 位置点经纬度
     */
    private void geocodeSearch(final LatLng latLng) {
        // Reverse geocodes latLng asynchronously. The reply fills the end chosen by addressType at
        // the moment the reply arrives, not when the request was made.
        GeocodeSearch geocoderSearch = new GeocodeSearch(YCKApplication.getApp());
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Fields are updated only when the result code is 1000 and an address is returned.
                // A nearby POI is not required.
                if (rCode == 1000) {
                    RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                    if (result != null && regeocodeAddress != null) {
                        // Same fill-and-advance flow as the recent-list click. For modes 0 and 1 a
                        // complete pair opens PublishTripActivity, and for modes 2 and 3 it saves
                        // the common route.
                        switch (addressType) {
                            case 0://0:从哪里出发
                                addressOn = regeocodeAddress.getFormatAddress();// 搜索完后完整的地址
                                departureCity = regeocodeAddress.getCity();
                                departureCityCode = regeocodeAddress.getAdCode();
                                // The stored coordinates are the queried point, such as a POI
                                // exit, and not a position returned by the geocoder.
                                addressOnLat = latLng.latitude;
                                addressOnLng = latLng.longitude;

                                updateDeparture();

                                if (TextUtils.isEmpty(addressOff) || addressOffLat <= 0 || addressOffLng <= 0) {
                                    etSearchAddressOff.setFocusableInTouchMode(true);
                                    etSearchAddressOff.setFocusable(true);
                                    etSearchAddressOff.requestFocus();

                                    // Set explicitly because the focus listener runs only when
                                    // focus actually moves.
                                    addressType = 1;
                                } else {
                                    toPublishTrip();
                                }
                                break;
                            case 1://1:到哪里去
                                addressOff = regeocodeAddress.getFormatAddress();
                                destinationCity = regeocodeAddress.getCity();
                                destinationCityCode = regeocodeAddress.getAdCode();
                                addressOffLat = latLng.latitude;
                                addressOffLng = latLng.longitude;

                                updateDestination();

                                if (TextUtils.isEmpty(addressOn) || addressOnLat <= 0 || addressOnLng <= 0) {
                                    etSearchAddressOn.setFocusableInTouchMode(true);
                                    etSearchAddressOn.setFocusable(true);
                                    etSearchAddressOn.requestFocus();

                                    // Moves the flow back to the departure side when that end is
                                    // still incomplete.
                                    addressType = 0;
                                } else {
                                    toPublishTrip();
                                }
                                break;
                            case 2://2:常用路线出发地
                                addressOn = regeocodeAddress.getFormatAddress();// 搜索完后完整的地址
                                departureCity = regeocodeAddress.getCity();
                                departureCityCode = regeocodeAddress.getAdCode();
                                addressOnLat = latLng.latitude;
                                addressOnLng = latLng.longitude;

                                updateDeparture();

                                if (TextUtils.isEmpty(addressOff) || addressOffLat <= 0 || addressOffLng <= 0) {
                                    etSearchAddressOff.setFocusableInTouchMode(true);
                                    etSearchAddressOff.setFocusable(true);
                                    etSearchAddressOff.requestFocus();

                                    // Stays in route mode by advancing to mode 3, the destination
                                    // of the common route.
                                    addressType = 3;
                                } else {
                                    addModifyCommonRoutes();
                                }
                                break;
                            case 3://3:常用路线目的地
                                addressOff = regeocodeAddress.getFormatAddress();
                                destinationCity = regeocodeAddress.getCity();
                                destinationCityCode = regeocodeAddress.getAdCode();
                                addressOffLat = latLng.latitude;
                                addressOffLng = latLng.longitude;

                                updateDestination();

                                if (TextUtils.isEmpty(addressOn) || addressOnLat <= 0 || addressOnLng <= 0) {
                                    etSearchAddressOn.setFocusableInTouchMode(true);
                                    etSearchAddressOn.setFocusable(true);
                                    etSearchAddressOn.requestFocus();

                                    // Returns to mode 2 so that completing the departure saves the
                                    // route.
                                    addressType = 2;
                                } else {
                                    addModifyCommonRoutes();
                                }
                                break;
                        }
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {

            }
        });
        // 逆编码查询
        RegeocodeQuery query = new RegeocodeQuery(MapPointConverter.toLatLonPoint(latLng), 200, GeocodeSearch.AMAP);
        // The request is asynchronous; its reply reaches onRegeocodeSearched above. The query uses
        // a radius of 200 and AMap coordinates.
        geocoderSearch.getFromLocationAsyn(query);  //异步查询
    }

    /**
     * 发布或修改常用路线
     */
    private void addModifyCommonRoutes() {
        // The dialog is dismissed by addCommonRouteListener, both on success and on error.
        showWaitingDialog();
        RequestManager.getInstance().addModifyCommonRoute(addressOnLat, addressOnLng, addressOn, departureAlias, departureCityCode, addressOffLat, addressOffLng, addressOff, destinationAlias, destinationCityCode, addCommonRouteListener);
    }

    /**
     * Does nothing while the alias is null or empty. In inter-city mode 2 it strips one trailing
     * "市" from departureCity and shows "city•alias". For example, city "X市" with alias "Y" shows
     * "X•Y", and the cursor is placed at 3. The stripped city stays in the field and is what gets
     * sent on.
     */
    private void updateDeparture() {
        if (!TextUtils.isEmpty(departureAlias)) {
            if (isIntercity == 2) {      //跨市
                //去掉末尾的“市”字
                departureCity = departureCity.endsWith("市") ? departureCity.substring(0, departureCity.length() - 1) : departureCity;
                etSearchAddressOn.setText(TextUtils.isEmpty(departureCity) ? departureAlias : (departureCity + "•" + departureAlias));
                // Puts the cursor after the displayed text, using the same choice between alias
                // alone and city plus alias as the line above.
                etSearchAddressOn.setSelection(TextUtils.isEmpty(departureCity) ? departureAlias.length() : (departureCity + "•" + departureAlias).length());
            } else {
                etSearchAddressOn.setText(departureAlias);
                etSearchAddressOn.setSelection(departureAlias.length());
            }
        }
    }

    /**
     * Destination counterpart of updateDeparture, which also rewrites destinationCity without its
     * trailing "市" when inter-city mode applies.
     */
    private void updateDestination() {
        if (!TextUtils.isEmpty(destinationAlias)) {
            if (isIntercity == 2) {
                destinationCity = destinationCity.endsWith("市") ? destinationCity.substring(0, destinationCity.length() - 1) : destinationCity;
                etSearchAddressOff.setText(TextUtils.isEmpty(destinationCity) ? destinationAlias : (destinationCity + "•" + destinationAlias));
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
            case R.id.search_address_on_layout://0:从哪里出发
            case R.id.et_search_address_on:
                // Keeps the mode inside its pair: trip modes 0 and 1 give 0, and route modes 2 and
                // 3 give 2.
                if (addressType == 0 || addressType == 1) {
                    addressType = 0;
                }
                if (addressType == 2 || addressType == 3) {
                    addressType = 2;
                }
                break;
            case R.id.search_address_off_layout://1:到哪里去
            case R.id.et_search_address_off:
                if (addressType == 0 || addressType == 1) {
                    addressType = 1;
                }
                if (addressType == 2 || addressType == 3) {
                    addressType = 3;
                }
                break;
            // Hands the full state to the map picker, including the current mode and the
            // inter-city flag. onActivityResult finishes this screen whatever the picker returns.
            case R.id.search_address_from_map:
                Intent infoIntent = new Intent(this, SearchAddressFromMapActivity.class);
                infoIntent.putExtra("addressOn", addressOn);
                infoIntent.putExtra("onLatitude", addressOnLat);
                infoIntent.putExtra("onLongitude", addressOnLng);
                infoIntent.putExtra("departureAlias", departureAlias);
                infoIntent.putExtra("departureCity", departureCity);
                infoIntent.putExtra("departureCityCode", departureCityCode);
                infoIntent.putExtra("addressOff", addressOff);
                infoIntent.putExtra("offLatitude", addressOffLat);
                infoIntent.putExtra("offLongitude", addressOffLng);
                infoIntent.putExtra("destinationAlias", destinationAlias);
                infoIntent.putExtra("destinationCity", destinationCity);
                infoIntent.putExtra("destinationCityCode", destinationCityCode);
                infoIntent.putExtra("addressType", addressType);
                infoIntent.putExtra("isIntercity", isIntercity);
                startActivityForResult(infoIntent, 100);
                break;
        }
    }

    /**
     * 前往发布路线
     */
    private void toPublishTrip() {
        // Passes every chosen value on, then finishes so that going back from the publish screen
        // does not return here.
        Intent intent = new Intent(this, PublishTripActivity.class);
        intent.putExtra("addressOn", addressOn);
        intent.putExtra("onLatitude", addressOnLat);
        intent.putExtra("onLongitude", addressOnLng);
        intent.putExtra("departureAlias", departureAlias);
        intent.putExtra("departureCity", departureCity);
        intent.putExtra("departureCityCode", departureCityCode);
        intent.putExtra("addressOff", addressOff);
        intent.putExtra("offLatitude", addressOffLat);
        intent.putExtra("offLongitude", addressOffLng);
        intent.putExtra("destinationAlias", destinationAlias);
        intent.putExtra("destinationCity", destinationCity);
        intent.putExtra("destinationCityCode", destinationCityCode);
        intent.putExtra("isIntercity", isIntercity);
        startActivity(intent);
        finish();
    }

    //选址完成广播，关闭搜索界面
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes this screen on the broadcast registered in listenAddressSelectFinishReceiver.
            LogUtils.log("onReceive() ADDRESS_SELECT_FINISH");

            SearchAddressActivity.this.finish();
        }
    };

    //注册选址完成广播接收者
    private void listenAddressSelectFinishReceiver() {
        LogUtils.log("registerReceiver ADDRESS_SELECT_FINISH");

        // Listens for the action "address_select_finish". This must stay paired with the
        // unregister call in onDestroy.
        registerReceiver(broadcastReceiver, new IntentFilter("address_select_finish"));
    }

    //取消绑定选址完成广播接收者
    private void cancelAddressSelectFinishReceiver() {
        // Unregisters the receiver registered once in onCreate.
        unregisterReceiver(broadcastReceiver);

        LogUtils.log("unregisterReceiver ADDRESS_SELECT_FINISH");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 from the map picker is passed up as 300, the same code used after saving a
        // common route. Any other result, including a cancel, still closes this screen.
        if (resultCode == 100) {
            setResult(300);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address);

        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);

        //注册广播
        listenAddressSelectFinishReceiver();

        // Only departure values are read from the intent; the destination end always starts empty.
        // When "currentLat" or "currentLng" is missing, fixed positive fallback coordinates are
        // used, and these pass the completion check.
        Intent intent = getIntent();
        addressOn = intent.getStringExtra("addressOn");
        addressOff = intent.getStringExtra("addressOff");
        addressType = intent.getIntExtra("addressType", 0);
        addressOnLat = intent.getDoubleExtra("currentLat", 39.907728);
        addressOnLng = intent.getDoubleExtra("currentLng", 116.397968);
        departureAlias = intent.getStringExtra("departureAlias");
        isIntercity = intent.getIntExtra("isIntercity", 1);
        // The departure city and city code come from preferences rather than the intent, so they
        // match the stored current city until a selection replaces them.
        departureCity = AppPreferences.getInstance().getCityName();
        departureCityCode = AppPreferences.getInstance().getCityAdCode();

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, including a return from another screen, so the recent lists are
        // fetched again. The dialog is closed by getRecentAddressesListener.
        showWaitingDialog();
        RequestManager.getInstance().getRecentAddresses(isIntercity, getRecentAddressesListener);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the broadcast receiver registered in onCreate.
        super.onDestroy();

        //销毁广播
        cancelAddressSelectFinishReceiver();
    }

}
