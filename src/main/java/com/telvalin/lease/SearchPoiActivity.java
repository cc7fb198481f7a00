/*
 * Lets the user type a place name, lists map input tips for it, and returns the chosen place to
 * the caller as a Poi in the "poi" extra. Typing drives onTextChanged, which starts an
 * asynchronous tip request whose reply reaches onGetInputtips only if the box still holds the same
 * text; that reply fills the list with tips that have coordinates. Picking a tip either finishes
 * at once with the tip's own location or, when the tip has a POI id, runs an id lookup whose
 * reply, onPoiItemSearched, may swap in an exit or entrance point. pointType, read from the
 * launching intent, picks the result code and which of those points is used.
 */
package com.telvalin.lease;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.telvalin.lease.search.SearchResultAdapter;
import com.telvalin.lease.util.g;

import java.util.ArrayList;
import java.util.List;

public class SearchPoiActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        View.OnTouchListener, AdapterView.OnItemClickListener, Inputtips.InputtipsListener,
        PoiSearch.OnPoiSearchListener {
    private AutoCompleteTextView mKeywordText;// 搜索输入框
    private ListView resultList;// 显示搜索结果的ListView
    /**
     * Holds only the tips from the latest accepted reply that carry a point; it stays null until
     * the first successful reply, and onItemClick ignores clicks while it is null.
     */
    private List<Tip> mCurrentTipList;// 搜索结果的所有提示
    private SearchResultAdapter resultAdapter;
    /**
     * Set in onItemClick before any POI lookup starts; onPoiItemSearched reuses its name and id,
     * and returns it unchanged when no better point is found.
     */
    private Poi selectedPoi;
    /**
     * Read once from a string resource and passed as the city to both the tip query and the POI
     * query.
     */
    private String city;
    private ImageView searchDel;
    private LinearLayout searchResultLayout;
    private LinearLayout searchErrorLayout;
    private TextView searchCancel;
    private int pointType;// 用来标记该搜索当前的type. 0选择起点 1选择终点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_poi);
        g.a(this);
        city = getString(R.string.search_poi_normal_city);
        findViews();
        resultList.setOnItemClickListener(this);
        resultList.setOnTouchListener(this);
        mKeywordText.addTextChangedListener(this);
        mKeywordText.requestFocus();

        Bundle bundle = getIntent().getExtras();
        // Falls back to -1 when the extra is absent, which matches neither hint branch and maps to
        // result code 0.
        pointType = bundle.getInt("pointType", -1);
        if (pointType == 0) {
            mKeywordText.setHint(R.string.start_key_word_hint_text);
        }

        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult leaves the result as RESULT_CANCELED with no data
                // intent.
                finish();
            }
        });

        // The clear button always empties the search text; the start hint is restored when
        // choosing a start point.
        searchDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text fires onTextChanged with empty text, which hides this clear
                // button and the result list.
                mKeywordText.setText("");
                if (pointType == 0) {
                    mKeywordText.setHint(R.string.start_key_word_hint_text);
                }
            }
        });

    }

    private void findViews() {
        mKeywordText = (AutoCompleteTextView) findViewById(R.id.search_input);
        resultList = (ListView) findViewById(R.id.resultList);
        searchDel = (ImageView) findViewById(R.id.search_del);
        searchResultLayout = (LinearLayout) findViewById(R.id.search_result_layout);
        searchErrorLayout = (LinearLayout) findViewById(R.id.search_error_layout);
        searchCancel = (TextView) findViewById(R.id.search_cancel);
    }

    /**
     * Uses the decor view's window token so the keyboard closes whichever view holds focus.
     */
    private void hideInput() {
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Shows or hides the clear button together with the result container; true on any non-empty
     * trimmed text, false when the text becomes empty.
     */
    private void setLoadingVisible(boolean visible) {
        if (visible) {
            searchDel.setVisibility(View.VISIBLE);
            searchResultLayout.setVisibility(View.VISIBLE);
        } else {
            searchDel.setVisibility(View.GONE);
            searchResultLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
    }

    /**
     * 输入提示结果的回调
     */
    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        try {
            if (rCode == 1000) {// 解析结果成功
                mCurrentTipList = new ArrayList<>();
                for (Tip tip : tipList) {
                    // Tips without a point are dropped because onItemClick reads the point's
                    // latitude and longitude; for example, of three tips where one lacks a point,
                    // two are listed.
                    if (tip.getPoint() != null) {
                        mCurrentTipList.add(tip);
                    }

                }

                // When every tip was filtered out, the error layout replaces the list.
                if (mCurrentTipList == null || mCurrentTipList.isEmpty()) {
                    searchErrorLayout.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.GONE);
                } else {
                    resultList.setVisibility(View.VISIBLE);
                    resultAdapter = new SearchResultAdapter(getApplicationContext(), mCurrentTipList);
                    resultList.setAdapter(resultAdapter);
                    resultAdapter.notifyDataSetChanged();
                }
            } else {
                // On a failed code the list keeps whatever it showed before; only the error layout
                // is added.
                searchErrorLayout.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            // Any exception while building the list, including iterating a null tipList, also
            // shows the error layout.
            searchErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        try {
            // Each edit hides a previous error so it does not linger over fresh results.
            if (searchErrorLayout.getVisibility() == View.VISIBLE) {
                searchErrorLayout.setVisibility(View.GONE);
            }
            // Trimmed, so text of only spaces counts as empty and clears the results instead of
            // querying.
            String newText = s.toString().trim();
            if (!TextUtils.isEmpty(newText)) {
                setLoadingVisible(true);
                InputtipsQuery inputQuery = new InputtipsQuery(newText, city);
                Inputtips inputTips = new Inputtips(getApplicationContext(), inputQuery);
                // Captured per request and compared with the current trimmed text when the reply
                // comes; for example, typing "ab" then "abc" starts two requests, and the "ab"
                // reply is dropped even if it arrives last.
                final String queryText = newText;
                inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                    @Override
                    public void onGetInputtips(List<Tip> tipList, int rCode) {
                        if (queryText.equals(mKeywordText.getText().toString().trim())) {
                            SearchPoiActivity.this.onGetInputtips(tipList, rCode);
                        }
                    }
                });
                // Each change fires a new asynchronous request; replies for text that is no longer
                // current are ignored.
                inputTips.requestInputtipsAsyn();
            } else {
                setLoadingVisible(false);
                resultList.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            // Failures while starting a request are only printed; the screen keeps its previous
            // state.
            e.printStackTrace();
        }


    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * 输入提示项的选择
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks before any successful tip reply do nothing.
        if (mCurrentTipList != null) {
            hideInput();
            Tip tip = (Tip) parent.getItemAtPosition(position);
            // The point is expected to be present because only tips with a point were handed to
            // the adapter.
            selectedPoi = new Poi(tip.getName(), new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude()), tip.getPoiID());

            // 搜索查询
            if (!TextUtils.isEmpty(selectedPoi.getPoiId())) {
                PoiSearch.Query query = new PoiSearch.Query(selectedPoi.getName(), "", city);
                query.setDistanceSort(false);
                query.requireSubPois(true);
                PoiSearch poiSearch = new PoiSearch(getApplicationContext(), query);
                poiSearch.setOnPoiSearchListener(this);
                poiSearch.searchPOIIdAsyn(selectedPoi.getPoiId());
            } else {
                Intent trip = new Intent(this, MainActivity.class);
                trip.putExtra("poi", selectedPoi);
                // Same mapping as onPoiItemSearched uses: 0 gives 100, 1 gives 200, any other
                // value gives 0.
                setResult(pointType == 0 ? 100 : (pointType == 1 ? 200 : 0), trip);
                finish();
            }
        }

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
        LatLng latLng = null;
        int requestCode = 0;
        // Result codes: 100 for a start point, 200 for an end point, 0 for a failed lookup or
        // unknown type. A null item on success returns the tip's own location.
        if (rCode == 1000) {
            try {
                LatLonPoint exit = poiItem == null ? null : poiItem.getExit();
                LatLonPoint enter = poiItem == null ? null : poiItem.getEnter();


                // For a start point the exit is preferred and the entrance is the fallback.
                if (pointType == 0) {
                    requestCode = 100;

                    if (exit != null) {
                        latLng = new LatLng(exit.getLatitude(), exit.getLongitude());
                    } else if (enter != null) {
                        latLng = new LatLng(enter.getLatitude(), enter.getLongitude());
                    }
                }

                // 如果是选择终点
                if (pointType == 1) {
                    requestCode = 200;

                    // For an end point only the entrance is used; with no entrance the tip's own
                    // location is kept.
                    if (enter != null) {
                        latLng = new LatLng(enter.getLatitude(), enter.getLongitude());
                    }
                }
            } catch (Throwable e) {
                // If reading the item throws, the screen stays open and no result is set.
                e.printStackTrace();
                return;
            }

        } else {
            try {
                // A failed lookup leaves latLng null, so the tip's own location is returned with
                // code 0.
                latLng = null;
                requestCode = 0;
            } catch (Throwable e) {
                e.printStackTrace();
                return;
            }

        }

        try {
            Poi poi = null;
            // Keeps the tip's name and id and only swaps the coordinates; for example, a start
            // point whose item has an exit returns the tip's name with the exit's coordinates and
            // code 100.
            if (latLng == null) {
                poi = selectedPoi;
            } else {
                poi = new Poi(selectedPoi.getName(), latLng, selectedPoi.getPoiId());
            }

            Intent trip = new Intent(this, MainActivity.class);
            trip.putExtra("poi", poi);
            setResult(requestCode, trip);
            finish();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }



    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves touches to the list's own scrolling and item clicks.
        return false;
    }
}
