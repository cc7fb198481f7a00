/*
 * Loads the lease city lists once with LeaseApi.loadLists and shows them in two panes. The
 * callback fills the city pane with the full city list and builds the province pane. Tapping a
 * province swaps the city pane to that province's items, and tapping a city returns its id and
 * name to the caller and closes the screen. The waiting dialog opened in onCreate is closed on
 * both success and failure.
 */
package com.telvalin.lease.telvalin.lease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.activity.BaseActivity;
import com.telvalin.lease.telvalin.lease.adapter.CityListAdapter;
import com.telvalin.lease.telvalin.lease.adapter.ProvinceListAdapter;
import com.telvalin.lease.telvalin.lease.api.LeaseApi;
import com.telvalin.lease.telvalin.lease.callback.ContractListCallback;
import com.telvalin.lease.telvalin.lease.listener.CityItemClickListener;
import com.telvalin.lease.telvalin.lease.model.Option;
import com.telvalin.lease.telvalin.lease.model.SeriesGroup;

import java.util.List;

/**
 * 租购城市选择: provinces on the left, their cities on the right. A tapped city goes back to
 * YGFragment with result 2000 and the extras "cityId" and "cityName".
 */
public class LeaseCitySelectActivity extends BaseActivity {

    private ListView provinceList;
    private RecyclerView cityList;
    private CityListAdapter cityListAdapter;

    /**
     * Shared by the city adapter for every list it shows, whether the full list or one province's
     * list.
     */
    private CityItemClickListener cityItemClickListener = new CityItemClickListener() {
        @Override
        public void onCityItemClick(int areaId, String areaName) {
            Intent intent = new Intent();
            intent.putExtra("cityId", areaId);
            intent.putExtra("cityName", areaName);
            // The caller must check for result code 2000, not RESULT_OK, to read the chosen city.
            setResult(2000, intent);
            finish();
        }
    };

    /**
     * The city list shows all cities until a province is tapped, then that province's cities.
     */
    private ContractListCallback cityListListener = new ContractListCallback() {
        @Override
        public void onSuccess(final List<Option> cities, final List<SeriesGroup> provinces) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    // Set before the province check, so the cities still show when no province
                    // list comes back.
                    cityListAdapter.setNewData(cities);
                    // With null provinces the province pane stays empty, and only the full city
                    // list can be picked from.
                    if (provinces != null) {
                        ProvinceListAdapter provinceListAdapter = new ProvinceListAdapter(LeaseCitySelectActivity.this, provinces);
                        provinceListAdapter.setOnProvinceItemClickListener(new ProvinceListAdapter.OnProvinceItemClickListener() {
                            @Override
                            public void onProvinceItemClick(SeriesGroup provinceInfo) {
                                // A null province is ignored, and the current city list stays in
                                // place.
                                if (provinceInfo != null) {
                                    cityListAdapter.setNewData(provinceInfo.getItems());
                                }
                            }
                        });
                        provinceList.setAdapter(provinceListAdapter);
                    }
                }
            });
        }

        @Override
        public void onFailure(int errorCode, final String errorMessage) {
            // Failure also goes through runOnUiThread before the dialog is closed and the message
            // shown.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    showErrorToast(errorMessage);
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease_city_select);

        ImageView titleBack = (ImageView) findViewById(R.id.title_layout_back);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_layout_center)).setText("城市选择");

        provinceList = (ListView) findViewById(R.id.province_list);
        cityList = (RecyclerView) findViewById(R.id.city_list);
        cityList.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data, and the list stays empty until the load callback calls setNewData.
        cityListAdapter = new CityListAdapter(R.layout.lease_city_list_item, null, cityItemClickListener);
        cityList.setAdapter(cityListAdapter);

        showWaitingDialog();
        // The dialog shown just above stays until one of the two callbacks dismisses it.
        LeaseApi.getInstance().loadLists(cityListListener);
    }
}
