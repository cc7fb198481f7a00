/*
 * Searches places by keyword with AMap input tips and returns the chosen one to the caller as a
 * Poi. Each text change starts an asynchronous tip request, and its reply is used only if the
 * field still holds that text. onGetInputtips keeps the tips that have a point and lists them.
 * Picking a row builds selectedPoi and, when the tip has a POI id, looks the POI up so that
 * onPoiItemSearched can swap in an exit or entrance point chosen by pointType before setting the
 * result and finishing.
 */
package com.telvalin.lease.telvalin.activity;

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

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.telvalin.lease.R;
import com.telvalin.lease.search.SearchResultAdapter;
import com.telvalin.lease.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址搜索
 */
public class SearchPoiActivity extends BaseActivity implements
        TextWatcher, View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, Inputtips.InputtipsListener,
        PoiSearch.OnPoiSearchListener {
    private AutoCompleteTextView mKeywordText;
    /**
     * Read from the launch extras with default -1. It picks the hint, which point of the POI is
     * used and the result code.
     */
    private int pointType;
    private SearchResultAdapter resultAdapter;
    /**
     * Replaced wholesale by each accepted tip reply. It is null until the first reply with code
     * 1000, and onItemClick checks that before acting.
     */
    private List<Tip> mCurrentTipList;
    private ListView resultList;
    private ImageView searchDel;
    private TextView searchCancel;
    private LinearLayout searchResultLayout;
    private LinearLayout searchErrorLayout;
    /**
     * Loaded from a string resource and used only to scope the POI detail query; tip requests are
     * sent without a city.
     */
    private String city;
    /**
     * Set in onItemClick and read in onPoiItemSearched, so the detail callback only makes sense
     * after an item click.
     */
    private Poi selectedPoi;

    private void findViews() {
        mKeywordText = (AutoCompleteTextView) findViewById(R.id.search_input);
        resultList = (ListView) findViewById(R.id.resultList);
        searchDel = (ImageView) findViewById(R.id.search_del);
        searchResultLayout = (LinearLayout) findViewById(R.id.search_result_layout);
        searchErrorLayout = (LinearLayout) findViewById(R.id.search_error_layout);
        searchCancel = (TextView) findViewById(R.id.search_cancel);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_search_poi);
        StatusBarUtil.initStatusBar(this);
        city = getString(R.string.search_poi_normal_city);
        findViews();
        resultList.setOnItemClickListener(this);
        resultList.setOnTouchListener(this);
        mKeywordText.addTextChangedListener(this);
        mKeywordText.requestFocus();
        pointType = getIntent().getExtras().getInt("pointType", -1);
        if (pointType == 0) {
            mKeywordText.setHint(R.string.start_key_word_hint_text);
        }
        searchCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        searchDel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The clear button empties the keyword text. When pointType is 0 it also restores
                // the start hint.
                mKeywordText.setText("");
                if (pointType == 0) {
                    mKeywordText.setHint(R.string.start_key_word_hint_text);
                }
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    private void hideInput() {
        // Uses the decor view's window token, so the keyboard hides whichever view in the window
        // has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Shows or hides the clear button and the results layout together.
     */
    private void setLoadingVisible(boolean isVisible) {
        if (isVisible) {
            searchDel.setVisibility(View.VISIBLE);
            searchResultLayout.setVisibility(View.VISIBLE);
        } else {
            searchDel.setVisibility(View.GONE);
            searchResultLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only code 1000 takes the results path. Tips without a point are dropped, and an empty
     * remainder shows the error layout and hides the list. Other codes, and any thrown error, show
     * the error layout but leave the list as it was. Each accepted reply builds a new adapter with
     * the trimmed keyword.
     */
    public void onGetInputtips(List<Tip> list, int rCode) {
        try {
            if (rCode == 1000) {
                mCurrentTipList = new ArrayList<>();
                for (Tip tip : list) {
                    if (tip.getPoint() != null) {
                        mCurrentTipList.add(tip);
                    }
                }

                if (mCurrentTipList == null || mCurrentTipList.isEmpty()) {
                    searchErrorLayout.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.GONE);
                } else {
                    resultList.setVisibility(View.VISIBLE);
                    resultAdapter = new SearchResultAdapter(
                            getApplicationContext(), mCurrentTipList, mKeywordText.getText().toString().trim());
                    resultList.setAdapter(resultAdapter);
                    resultAdapter.notifyDataSetChanged();
                }
            } else {
                searchErrorLayout.setVisibility(View.VISIBLE);
            }
        } catch (Throwable ex) {
            searchErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {
    }

    public void onClick(View view) {
    }

    /**
     * Does nothing until a tip reply has been accepted. The tip's point is used without a null
     * check; the list was built only from tips that onGetInputtips kept because they had a point.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (mCurrentTipList != null) {
            hideInput();
            Tip tip = (Tip) adapterView.getItemAtPosition(i);
            // Builds the Poi from the tip. A details search runs only when the tip has a POI id. A
            // tip without an id is returned with its own point.
            selectedPoi = new Poi(tip.getName(),
                    new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude()), tip.getPoiID());
            if (!TextUtils.isEmpty(selectedPoi.getPoiId())) {
                // The query carries the name and the city, but searchPOIIdAsyn looks the POI up by
                // id; the reply arrives in onPoiItemSearched.
                PoiSearch.Query query = new PoiSearch.Query(selectedPoi.getName(), "", city);
                query.setDistanceSort(false);
                query.requireSubPois(true);
                PoiSearch poiSearch = new PoiSearch(getApplicationContext(), query);
                poiSearch.setOnPoiSearchListener(this);
                poiSearch.searchPOIIdAsyn(selectedPoi.getPoiId());
            } else {
                // Reuses the detail callback with no item and code 1000, so pointType 0 or 1 still
                // gives result code 100 or 200 with the tip's own point.
                onPoiItemSearched(null, 1000);
            }
        }
    }

    /**
     * The result code stays 0 when resultCode is not 1000 or pointType is neither 0 nor 1.
     * pointType 0 gives 100 and uses the exit point, falling back to the entrance; pointType 1
     * gives 200 and uses only the entrance. Without a usable point the tip's own point is kept, so
     * a POI with neither exit nor entrance under pointType 0 returns code 100 with the tip
     * location.
     */
    public void onPoiItemSearched(PoiItem poiItem, int resultCode) {
        try {
            LatLng latLng = null;
            Intent intent;
            int enterOrExiteResult = 0;
            if (resultCode == 1000) {
                LatLonPoint exit = poiItem == null ? null : poiItem.getExit();
                LatLonPoint enter = poiItem == null ? null : poiItem.getEnter();
                if (pointType == 0) {
                    enterOrExiteResult = 100;
                    if (exit != null) {
                        latLng = new LatLng(exit.getLatitude(), exit.getLongitude());
                    } else if (enter != null) {
                        latLng = new LatLng(enter.getLatitude(), enter.getLongitude());
                    }
                }
                if (pointType == 1) {
                    enterOrExiteResult = 200;
                    if (enter != null) {
                        latLng = new LatLng(enter.getLatitude(), enter.getLongitude());
                    }
                }
            }
            Poi poi = selectedPoi;
            if (latLng != null) {
                poi = new Poi(selectedPoi.getName(), latLng, selectedPoi.getPoiId());
            }
            // The Poi goes back in the "poi" extra of the result intent; setResult does not start
            // MainActivity.
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("poi", poi);
            setResult(enterOrExiteResult, intent);
            finish();
        } catch (Throwable ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int j, int k) {
        try {
            // Any edit first hides the error layout, so an earlier failure does not linger.
            if (searchErrorLayout.getVisibility() == View.VISIBLE) {
                searchErrorLayout.setVisibility(View.GONE);
            }
            String newText = charSequence.toString().trim();
            // Each non-blank keystroke fires a new tip request; replies for text that is no longer
            // current are ignored. Blank input hides the results and the clear button.
            if (!TextUtils.isEmpty(newText)) {
                setLoadingVisible(true);
                InputtipsQuery inputquery = new InputtipsQuery(newText, null);
                Inputtips inputTips = new Inputtips(getApplicationContext(), inputquery);
                // Both sides of the comparison are trimmed, so adding a trailing space does not
                // discard the reply to an earlier request.
                final String queryText = newText;
                inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                    @Override
                    public void onGetInputtips(List<Tip> list, int rCode) {
                        if (queryText.equals(mKeywordText.getText().toString().trim())) {
                            SearchPoiActivity.this.onGetInputtips(list, rCode);
                        }
                    }
                });
                inputTips.requestInputtipsAsyn();
            } else {
                setLoadingVisible(false);
                resultList.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returns false so the touch is not consumed and the list still scrolls and gets item clicks.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
