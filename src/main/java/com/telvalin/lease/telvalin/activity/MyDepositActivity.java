/*
 * Shows the deposit screen: a title bar, a two-tab strip and a vertical list of deposit entries,
 * all built once by initView from onCreate. initView fills the list with five identical entries
 * made from fixed values, and neither the tabs nor any request change it afterwards. onClick
 * handles taps on the two title-bar buttons: back closes the screen and the right button calls
 * callService.
 */
package com.telvalin.lease.telvalin.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.LoadMoreRecyclerView;
import com.telvalin.lease.view.tablayout.TabLayout;
import com.telvalin.lease.telvalin.adapter.MyDepositListAdapter;
import com.telvalin.lease.telvalin.bean.DepositListItemBean;

import java.util.ArrayList;

/**
 * 我的保证金
 */
public class MyDepositActivity extends BaseActivity implements View.OnClickListener {
    private ImageView titleBack;
    private TextView titleCenter;
    private ImageView titleRight;

    private ImageView mDepositNoOrderIcon;
    private LoadMoreRecyclerView mDepositList;
    private TabLayout mDepositTab;

    /**
     * Tab labels in display order, so index 0 is the first tab. initView appends to this list, so
     * calling it twice would duplicate both the labels and the tabs.
     */
    private ArrayList<String> tabTitle = new ArrayList<>();

    private void initView() {
        titleBack = (ImageView) findViewById(R.id.title_layout_back);
        titleCenter = (TextView) findViewById(R.id.title_layout_center);
        titleCenter.setText("我的保证金");
        titleRight = (ImageView) findViewById(R.id.title_layout_right);

        mDepositNoOrderIcon = (ImageView) findViewById(R.id.my_deposit_no_order_icon);
        mDepositList = (LoadMoreRecyclerView) findViewById(R.id.my_deposit_list);
        mDepositTab = (TabLayout) findViewById(R.id.my_deposit_tab);

        tabTitle.add("已扣缴");
        tabTitle.add("已退还");

        mDepositTab.setNeedSwitchAnimation(true);

        // The indicator width is given in dp and converted to pixels, so it keeps the same
        // physical size on screens of any density.
        mDepositTab.setSelectedTabIndicatorWidth(YCKUtils.dpToPx(40.0F));

        for (int i = 0; i < tabTitle.size(); i++) {
            mDepositTab.addTab(mDepositTab.newTab().setText(tabTitle.get(i)));
        }

        titleBack.setOnClickListener(this);
        titleRight.setOnClickListener(this);

        ArrayList<DepositListItemBean> list = new ArrayList<>();

        // Builds five entries with the same values, so every row shows the same contract; this
        // count alone sets the list at five rows.
        for(int i = 0; i < 5; i++) {
            DepositListItemBean depositListItemBean = new DepositListItemBean();
            depositListItemBean.setContractNumber("100201905051234");
            depositListItemBean.setDeductedAmount("6000元");
            depositListItemBean.setCarModel("北汽新能源EU400 2018年款");
            depositListItemBean.setSpeedChangingBox("自动挡");
            depositListItemBean.setSeatNumber("5座");
            depositListItemBean.setEnergyType("燃油");
            depositListItemBean.setHorsepower("1.4L");
            depositListItemBean.setPaymentAmount("10000元");
            depositListItemBean.setCarDeposit("8000元");
            depositListItemBean.setViolationDeposit("2000元");
            list.add(depositListItemBean);
        }

        mDepositList.setLayoutManager(new LinearLayoutManager(this));

        MyDepositListAdapter adapter = new MyDepositListAdapter(this, list);

        mDepositList.setAdapter(adapter);

        // The listener is attached after setAdapter. The position it receives is zero-based, so
        // tapping the first row shows 第0条.
        adapter.setOnItemClickListener(new MyDepositListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showSuccessToast("第" + position + "条");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Any id other than the two title buttons falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.title_layout_back:
                finish();
                break;
            case R.id.title_layout_right:
                callService();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_deposit);

        // initView must run after setContentView, because every findViewById in it searches that
        // content view.
        initView();
    }
}
