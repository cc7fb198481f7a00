/*
 * Builds two sample car series in memory and copies the first series' models into the model list,
 * with a transparent status bar. onCreate runs the setup steps in a fixed order: simulationsData
 * must come first, because initData reads carSeriesInfos.get(0) and would fail on a null or empty
 * list.
 */
package com.telvalin.lease.telvalin.activity;

import android.os.Bundle;

import com.telvalin.lease.R;
import com.telvalin.lease.util.StatusBarUtil;
import com.telvalin.lease.telvalin.adapter.SearchCarModelAdapter;
import com.telvalin.lease.telvalin.adapter.SearchCarSeriesAdapter;
import com.telvalin.lease.telvalin.bean.CarSeriesInfo;
import com.telvalin.lease.telvalin.net.bean.CarModelBean;

import java.util.ArrayList;

/**
 * 汽车品牌车系搜索
 */
public class CarBrandSearchActivity extends BaseActivity {


    /**
     * Filled only by simulationsData with the two sample series, A4L first, then Q7.
     */
    private ArrayList<CarSeriesInfo> carSeriesInfos;
    private SearchCarModelAdapter carModelAdapter;  //车型适配器
    private ArrayList<CarModelBean> carModelBeans;  //车型列表
    private SearchCarSeriesAdapter carSeriesAdapter;  //车系适配器




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_brand_search);

        //沉浸式状态栏
        StatusBarUtil.setStatusBarTransparent(this);

        //初始化模拟数据
        simulationsData();
        //初始化控件
        initView();
        //初始化数据
        initData();
        //初始化适配器
        initAdapter();


    }

    //初始化适配器
    private void initAdapter() {
    }

    private void initData() {

        CarSeriesInfo carSeriesInfo = carSeriesInfos.get(0);
        carModelBeans = new ArrayList<>();

        // The list was just created, so clearing it changes nothing. It then holds the first
        // series' models, the 50 A4L entries.
        carModelBeans.clear();
        carModelBeans.addAll(carSeriesInfo.getCarModelBeans());

    }

    /**
     * 初始化控件
     */
    private void initView() {


    }

    /**
     * 模拟数据
     */
    private void simulationsData() {

        carSeriesInfos = new ArrayList<>();

        ArrayList<CarModelBean> mCarModelBeans = new ArrayList<>();
        ArrayList<CarModelBean> mCarModelBeans2 = new ArrayList<>();
        // Builds A4L models with ids 0 to 49 named "A4L__0" to "A4L__49". The Q7 loop below uses
        // ids 0 to 59, so ids repeat across the two series.
        for (int i = 0; i < 50; i++) {

            CarModelBean modelBean = new CarModelBean();
            modelBean.setFullId(i);
            modelBean.setFullName("A4L__" + i);

            mCarModelBeans.add(modelBean);
        }


        for (int i = 0; i < 60; i++) {

            CarModelBean modelBean = new CarModelBean();
            modelBean.setFullId(i);
            modelBean.setFullName("Q7__" + i);

            mCarModelBeans2.add(modelBean);
        }


        CarSeriesInfo carSeriesInfo = new CarSeriesInfo();
        carSeriesInfo.setCarSeriesId(1);
        carSeriesInfo.setCarSeriesName("A4L");
        carSeriesInfo.setCarModelBeans(mCarModelBeans);

        CarSeriesInfo carSeriesInfo2 = new CarSeriesInfo();
        carSeriesInfo2.setCarSeriesId(2);
        carSeriesInfo2.setCarSeriesName("Q7");
        carSeriesInfo2.setCarModelBeans(mCarModelBeans2);

        carSeriesInfos.add(carSeriesInfo);
        carSeriesInfos.add(carSeriesInfo2);
    }
}
