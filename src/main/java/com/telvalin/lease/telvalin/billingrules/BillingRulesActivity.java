/*
 * Shows pricing rules loaded from AppPreferences under the key charge_rule_list. A ViewPager in
 * the list header picks one stored entry, two radio buttons pick day rule 0 or 1 inside that
 * entry, and the RecyclerView lists that day rule's real-time rows followed by its appointment
 * rows. initView builds the header before attaching listeners, because getHeaderView is what
 * assigns the pager, buttons and underline views that onClick and initListener use. Every
 * selection goes through updateBillingRules, which refills the shared mBillingRulesMultiEntities
 * list in place, and then setNewData hands that same list to BillingRulesAdapter.
 */
package com.telvalin.lease.telvalin.billingrules;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.activity.BaseActivity;
import com.telvalin.lease.telvalin.adapter.BillingRulesTopPagerAdapter;
import com.telvalin.lease.telvalin.net.bean.ChargeRuleInfo;
import com.telvalin.lease.telvalin.net.bean.DayChargeRuleInfo;
import com.telvalin.lease.telvalin.net.bean.EstimateTimeCostInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 计价规则页面
 */
public class BillingRulesActivity extends BaseActivity implements View.OnClickListener {
    
    private RadioButton mRbPlayDay;
    private RadioButton mRbWeekDay;
    private RadioGroup mRgBillingRules;
    private RecyclerView mRvBillingRules;
    private View mViewWeekDayLine;
    private View mViewPlayDayLine;
    private ViewPager mViewPagerBillingRules;
    private BillingRulesAdapter mBillingRulesAdapter;
    /**
     * One list instance is created in initView and reused for the whole screen; updateBillingRules
     * clears and refills it, and the same list is passed to the adapter every time.
     */
    private List<BillingRulesMultiEntity> mBillingRulesMultiEntities;
    /**
     * If this is null, updateBillingRules leaves the row list as it was, so the list shows only
     * its header and footer.
     */
    private List<ChargeRuleInfo> mDeliveryOrderChargeRule;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_rules);
        initView();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout_back://返回
                finish();
                break;
            case R.id.rb_weekday://工作日
                mViewWeekDayLine.setVisibility(View.VISIBLE);
                mViewPlayDayLine.setVisibility(View.INVISIBLE);
                mRbPlayDay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mRbWeekDay.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // Uses the pager's current page with day rule 0, then calls setNewData; the second
                // call is needed because updateBillingRules changes only the list and does not
                // tell the adapter.
                updateBillingRules(mViewPagerBillingRules.getCurrentItem(), 0);
                mBillingRulesAdapter.setNewData(mBillingRulesMultiEntities);
                break;
            case R.id.rb_playday://节假日
                mViewWeekDayLine.setVisibility(View.INVISIBLE);
                mViewPlayDayLine.setVisibility(View.VISIBLE);
                mRbWeekDay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mRbPlayDay.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // Same steps as the weekday case, but with day rule 1.
                updateBillingRules(mViewPagerBillingRules.getCurrentItem(), 1);
                mBillingRulesAdapter.setNewData(mBillingRulesMultiEntities);
                break;
            default:
                break;
        }
    }
    
    private void initView() {
        ((ImageView) findViewById(R.id.title_layout_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_layout_center)).setText("计价规则");
        // Read once, when the screen is built; stored rules that change later are not picked up
        // while this activity stays open.
        mDeliveryOrderChargeRule = AppPreferences.getInstance().getChargeRuleList("charge_rule_list");
        mBillingRulesMultiEntities = new ArrayList<>();
        mRvBillingRules = (RecyclerView) findViewById(R.id.rv_billing_rules);
        mRvBillingRules.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mBillingRulesAdapter = new BillingRulesAdapter();
        mRvBillingRules.setAdapter(mBillingRulesAdapter);
        // The header must be added before initListener runs, since getHeaderView assigns the pager
        // and tab views that the listener and onClick use.
        mBillingRulesAdapter.addHeaderView(getHeaderView());
        mBillingRulesAdapter.addFooterView(getLayoutInflater().inflate(R.layout.item_billing_rules_footer, (ViewGroup) mRvBillingRules.getParent(), false));
        // Starts with page 0 and day rule 0, the same pair a weekday tap on the first page
        // selects.
        updateBillingRules(0, 0);
        mBillingRulesAdapter.setNewData(mBillingRulesMultiEntities);
        
        initListener();
    }
    
    /**
     * Example: currentPage 2 and selectItemType 1 use the third stored rule entry and its second
     * day rule. Neither index is range-checked, so the stored list needs an entry for every page
     * the pager can select, and each entry needs at least two day rules, or get throws. Rows are
     * rebuilt in a fixed order, every real-time rule first and then every appointment rule, so 3
     * and 2 rules give five rows: positions 0 to 2 REAL_TIME and 3 to 4 APPOINTMENT.
     */
    private void updateBillingRules(int currentPage, int selectItemType) {
        if (mDeliveryOrderChargeRule != null) {
            DayChargeRuleInfo dayChargeRuleInfo = mDeliveryOrderChargeRule.get(currentPage).getDayChargeRuleInfos().get(selectItemType);
            // The list is cleared only after the lookup above succeeds, so a bad index throws
            // before the current rows are lost.
            mBillingRulesMultiEntities.clear();
            List<EstimateTimeCostInfo> displayRealTimeRuleInfos = dayChargeRuleInfo.getDisplayRealTimeRuleInfos();
            for (int i = 0; i < displayRealTimeRuleInfos.size(); i++) {
                EstimateTimeCostInfo displayRuleInfo = displayRealTimeRuleInfos.get(i);
                BillingRulesMultiEntity billingRulesMultiEntity = new BillingRulesMultiEntity(BillingRulesMultiEntity.REAL_TIME);
                billingRulesMultiEntity.setRealTimeRule(displayRuleInfo);
                mBillingRulesMultiEntities.add(billingRulesMultiEntity);
            }
            ArrayList<EstimateTimeCostInfo> displayAppointmentRuleInfos = dayChargeRuleInfo.getDisplayAppointmentRuleInfos();
            for (int i = 0; i < displayAppointmentRuleInfos.size(); i++) {
                EstimateTimeCostInfo displayRuleInfo = displayAppointmentRuleInfos.get(i);
                BillingRulesMultiEntity billingRulesMultiEntity = new BillingRulesMultiEntity(BillingRulesMultiEntity.APPOINTMENT);
                billingRulesMultiEntity.setAppointmentRule(displayRuleInfo);
                mBillingRulesMultiEntities.add(billingRulesMultiEntity);
            }
        }
    }
    
    private void initListener() {
        mViewPagerBillingRules.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            
            }
            
            @Override
            public void onPageSelected(int i) {
                // Moving to a new page resets the tabs to the weekday state and rebuilds for day
                // rule 0, but it does not call setNewData here; the adapter is refreshed once the
                // scroll settles.
                mViewWeekDayLine.setVisibility(View.VISIBLE);
                mViewPlayDayLine.setVisibility(View.INVISIBLE);
                mRbPlayDay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mRbWeekDay.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                updateBillingRules(i, 0);
            }
            
            @Override
            public void onPageScrollStateChanged(int i) {
                // Hands the list to the adapter only when the pager is idle, so the rows change
                // after a swipe ends; an idle state reached without a page change just sets the
                // same rows again.
                if (i == ViewPager.SCROLL_STATE_IDLE) {
                    mBillingRulesAdapter.setNewData(mBillingRulesMultiEntities);
                }
            }
        });
    }
    
    private View getHeaderView() {
        // Inflated with the RecyclerView's parent as the layout parent and attach set to false, so
        // it gets layout params without being added there; the adapter then adds it as a header
        // row.
        View headerView = getLayoutInflater().inflate(R.layout.item_billing_rules_header, (ViewGroup) mRvBillingRules.getParent(), false);
        mRgBillingRules = (RadioGroup) headerView.findViewById(R.id.rg_billingRules_tab);
        mViewWeekDayLine = headerView.findViewById(R.id.view_weekday_bottom_line);
        mViewPlayDayLine = headerView.findViewById(R.id.view_playday_bottom_line);
        mRbWeekDay = headerView.findViewById(R.id.rb_weekday);
        mRbPlayDay = headerView.findViewById(R.id.rb_playday);
        // Both tab buttons send their clicks to this activity, where onClick tells them apart by
        // view id.
        mRbWeekDay.setOnClickListener(this);
        mRbPlayDay.setOnClickListener(this);
        mViewPagerBillingRules = headerView.findViewById(R.id.vp_billing_rules);
        // The pager sits inside the list header, so it scrolls together with the rules list.
        mViewPagerBillingRules.setAdapter(new BillingRulesTopPagerAdapter(this));
        return headerView;
    }
}
