/*
 * Lets the user pick an address by typing, with AMap input tips shown as a list, or by handing off
 * to a map-picking screen, and returns the choice to the caller with result code 202. Each text
 * change sends its own tip query; inputTipsListener keeps only tips with a point and rebuilds the
 * list. Tapping a tip stores it in selectedPoi and, if it has a POI id, searches that id.
 * poiSearchListener then builds the result intent, preferring the POI's exit or entrance
 * coordinate over the tip's, and closes the screen. The map screen is started with request 201,
 * and its 202 result is passed through unchanged.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.Context;
import android.content.Intent;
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

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.adapter.SearchAddressResultListAdapter;

import java.util.ArrayList;
import java.util.List;

public class RentSearchAddressActivity extends BaseActivity implements View.OnClickListener {

    private ImageView titleBackButton;
    private EditText etSearchAddress;
    private LinearLayout searchAddressFromMap;
    private RecyclerView searchAddressResultList;
    /**
     * Tips from the latest accepted answer that have a point; replaced, not appended to, on each
     * answer.
     */
    private List<Tip> mCurrentTipList;
    private SearchAddressResultListAdapter resultAdapter;

    /**
     * The tip tapped last; poiSearchListener reads it when the id search answers, so a second tap
     * before then changes which name and fallback coordinate that answer uses.
     */
    private Poi selectedPoi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_search_address);
        ImmersionBar.with(RentSearchAddressActivity.this)
                .a(true)
                .a(R.color.translate)
                .b(false)
                .a();

        initView();
    }

    private void initView() {
        titleBackButton = (ImageView) findViewById(R.id.title_back_button);
        etSearchAddress = (EditText) findViewById(R.id.et_search_address);
        searchAddressFromMap = (LinearLayout) findViewById(R.id.search_address_from_map);
        searchAddressResultList = (RecyclerView) findViewById(R.id.search_address_result_list);
        searchAddressResultList.setLayoutManager(new LinearLayoutManager(this));

        titleBackButton.setOnClickListener(this);
        searchAddressFromMap.setOnClickListener(this);

        etSearchAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A new tip query is sent on every keystroke. Responses may arrive out of order,
                // so a response is only shown if its query still matches the current text.
                final String newText = s.toString().trim();
                // Clearing the box sends no query and leaves the previous results on screen.
                if (!TextUtils.isEmpty(newText)) {
                    InputtipsQuery inputquery = new InputtipsQuery(newText, null);
                    // A fresh Inputtips object per change, each with its own listener holding the
                    // text it asked for.
                    Inputtips inputTips = new Inputtips(getApplicationContext(), inputquery);
                    inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                        @Override
                        public void onGetInputtips(List<Tip> list, int rCode) {
                            // Example: typing ab then abc sends two queries; if the ab answer
                            // comes last, the box holds abc and that answer is dropped.
                            if (newText.equals(etSearchAddress.getText().toString().trim())) {
                                inputTipsListener.onGetInputtips(list, rCode);
                            }
                        }
                    });
                    inputTips.requestInputtipsAsyn();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_button:
                finish();
                break;
            case R.id.search_address_from_map:
                Intent mapIntent = new Intent(RentSearchAddressActivity.this, RentSearchAddressFromMapActivity.class);
                // Request 201 pairs with onActivityResult, which forwards the map screen's 202
                // result.
                startActivityForResult(mapIntent, 201);
                break;
        }
    }

    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's window token belongs to the whole window, so the keyboard is hidden
            // whichever view has focus.
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 201:
                // Only a 202 result with data is passed on, copied as it is into this activity's
                // own result.
                if (resultCode == 202 && data != null) {
                    setResult(202,data);
                }
                break;
        }
        // finish runs for every returned request, so backing out of the map screen also closes
        // this one, without a result set here.
        finish();
    }

    private Inputtips.InputtipsListener inputTipsListener = new Inputtips.InputtipsListener() {

        @Override
        public void onGetInputtips(List<Tip> list, int rCode) {
            // 1000 is the success code; on any other code the list on screen stays as it was.
            if (rCode == 1000) {// 正确返回
                mCurrentTipList = new ArrayList<>();
                for (Tip tip : list) {
                    // Tips without a point are dropped, so the click handler can read
                    // tip.getPoint() without a null check.
                    if (tip.getPoint() != null) {
                        mCurrentTipList.add(tip);
                    }
                }
                // Read again when the answer arrives; the wrapper in onTextChanged has already
                // made sure it equals the text this answer was asked for.
                String keyword = etSearchAddress.getText().toString().trim();

                // A new adapter is built for each answer instead of updating the old one, so its
                // item listener is attached again each time.
                resultAdapter = new SearchAddressResultListAdapter(R.layout.search_result_item, mCurrentTipList, keyword);
                searchAddressResultList.setAdapter(resultAdapter);
                resultAdapter.notifyDataSetChanged();
                resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (mCurrentTipList != null) {
                            hideInput();
                            Tip tip = (Tip) adapter.getItem(position);

                            String address = tip.getAddress();

                            // The tip's address becomes the Poi name, and its point is the
                            // fallback coordinate if the id search finds no exit or entrance.
                            selectedPoi = new Poi(address, new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude()), tip.getPoiID());

                            String poiId = selectedPoi.getPoiId();

                            // Only tips with a POI id start a search; for others the tap hides the
                            // keyboard and nothing more.
                            if (!TextUtils.isEmpty(poiId)) {
                                // The query carries the address as keyword and the saved city
                                // name, while the lookup itself is by POI id through
                                // searchPOIIdAsyn.
                                PoiSearch.Query query = new PoiSearch.Query(selectedPoi.getName(), "", AppPreferences.getInstance().getCityName());
                                query.setDistanceSort(false);
                                query.requireSubPois(true);
                                PoiSearch poiSearch = new PoiSearch(getApplicationContext(), query);

                                poiSearch.setOnPoiSearchListener(poiSearchListener);

                                poiSearch.searchPOIIdAsyn(selectedPoi.getPoiId());// 异步poiid查询
                            }
                        }
                    }
                });
            }
        }
    };

    private PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int rCode) {

            // Any exception while building the result is printed and swallowed, leaving the screen
            // open with no result set.
            try {
                LatLng latLng = null;

                if (rCode == 1000) {
                    LatLonPoint exitPoint = poiItem == null ? null : poiItem.getExit();
                    LatLonPoint enterPoint = poiItem == null ? null : poiItem.getEnter();

                    // The exit point is preferred over the entrance; if neither exists, or no POI
                    // item was returned, the tip's own coordinate is used.
                    if (exitPoint != null) {
                        latLng = new LatLng(exitPoint.getLatitude(), exitPoint.getLongitude());
                    } else if (enterPoint != null) {
                        latLng = new LatLng(enterPoint.getLatitude(), enterPoint.getLongitude());
                    }
                }

                Poi resultPoi;

                if (latLng != null) {
                    // A new Poi keeps the tip's name and id but takes the exit or entrance
                    // coordinate.
                    resultPoi = new Poi(selectedPoi.getName(), latLng, selectedPoi.getPoiId());
                } else {
                    resultPoi = selectedPoi;
                }

                Intent resultIntent = new Intent();
                resultIntent.putExtra("address", resultPoi.getName());
                // poiItem may be null when rCode was not 1000; the tip's own coordinate and name
                // are then returned with the city the search was made in.
                resultIntent.putExtra("cityName", poiItem != null ? poiItem.getCityName() : AppPreferences.getInstance().getCityName());
                resultIntent.putExtra("cityCode", poiItem != null ? poiItem.getAdCode() : AppPreferences.getInstance().getCityAdCode());
                // Latitude and longitude are passed as two separate doubles.
                resultIntent.putExtra("addressLat", resultPoi.getCoordinate().latitude);
                resultIntent.putExtra("addressLng", resultPoi.getCoordinate().longitude);
                // The alias is the POI title when a POI item came back, else the tip's address.
                resultIntent.putExtra("alias",poiItem != null ? poiItem.getTitle() : resultPoi.getName());

                // 202 is the same code this screen forwards from the map screen in
                // onActivityResult.
                RentSearchAddressActivity.this.setResult(202, resultIntent);

                finish();
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onPoiSearched(PoiResult poiResult, int i) {

        }
    };

}
