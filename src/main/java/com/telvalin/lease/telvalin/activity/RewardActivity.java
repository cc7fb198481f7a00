/*
 * Shows the referral reward screen: the withdrawable balance and two invite-record lists switched
 * by tabs. Each onStart sends a balance request and an invite-list request. Both callbacks post
 * their UI work to the main thread. The invite reply refills the two backing lists, and
 * updateInviteRecordList picks one according to inviteRecordType, the position of the selected
 * tab. That list is shown in the shared adapter, or an empty tip replaces it. The withdraw button
 * shows the waiting dialog and sends a request whose callback dismisses it and shows a toast.
 */
package com.telvalin.lease.telvalin.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.tablayout.TabLayout;
import com.telvalin.lease.telvalin.adapter.InvitationRecordListAdapter;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.InviteRecordInfo;
import com.telvalin.lease.telvalin.net.callback.DoubleCallback;
import com.telvalin.lease.telvalin.net.callback.InviteRecordCallback;
import com.telvalin.lease.telvalin.net.callback.StartCallback;

import java.util.ArrayList;

public class RewardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The order of titles defines tab positions 0 and 1, which become inviteRecordType.
     */
    private ArrayList<String> tabTitle = new ArrayList<>();
    private TabLayout rewardTypeTab;
    private ImageView rewardTitleBack;
    private TextView rewardCashDetails;
    private TextView rewardWithdrawableAmount;
    private TextView rewardWithdrawableButton;
    private TextView rewardInvitationRecordEmptyTips;
    private RecyclerView rewardInvitationRecordList;
    private InvitationRecordListAdapter invitationRecordListAdapter;
    /**
     * Backs tab 0. Refilled in place by the invite callback so the adapter can keep pointing at
     * it.
     */
    private ArrayList<InviteRecordInfo> mInviteRecordList = new ArrayList<>();
    /**
     * Backs tab 1, filled from the registered list of the same reply.
     */
    private ArrayList<InviteRecordInfo> mInviteSuccessList = new ArrayList<>();

    /**
     * 0 selects mInviteRecordList; any other value selects mInviteSuccessList.
     */
    private int inviteRecordType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);

        initTab();
        // Creates the adapter that updateInviteRecordList uses once a tab is selected or data
        // arrives.
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to the screen refetches both the balance and the
        // invite records.
        initData();
    }

    private void initData() {
        // Only the invite-list callback dismisses this dialog. The balance callback never does.
        showWaitingDialog();
        RequestManager.getInstance().queryBalance(queryRecommendRewardAmountListener);
        RequestManager.getInstance().queryInviteList(queryInviteRecordListener);
    }

    private void initView() {
        rewardTitleBack = (ImageView) findViewById(R.id.reward_title_back);
        rewardCashDetails = (TextView) findViewById(R.id.reward_cash_details);
        rewardWithdrawableAmount = (TextView) findViewById(R.id.reward_withdrawable_amount);
        rewardWithdrawableButton = (TextView) findViewById(R.id.reward_withdrawable_button);
        rewardInvitationRecordEmptyTips = (TextView) findViewById(R.id.reward_invitation_record_empty_tips);
        rewardInvitationRecordList = (RecyclerView) findViewById(R.id.reward_invitation_record_list);

        rewardInvitationRecordList.setLayoutManager(new LinearLayoutManager(this));
        // Starts bound to the tab 0 list, matching the tab that getTabView styles as selected.
        invitationRecordListAdapter = new InvitationRecordListAdapter(R.layout.invitation_record_list_item, mInviteRecordList);
        rewardInvitationRecordList.setAdapter(invitationRecordListAdapter);

        rewardTitleBack.setOnClickListener(this);
        rewardCashDetails.setOnClickListener(this);
        rewardWithdrawableButton.setOnClickListener(this);
    }

    private void initTab() {
        tabTitle.add("已邀请");
        tabTitle.add("已完成");

        rewardTypeTab = (TabLayout) findViewById(R.id.reward_type_tab);
        rewardTypeTab.setNeedSwitchAnimation(true);
        // The 54dp indicator width is converted to pixels before being passed on.
        rewardTypeTab.setSelectedTabIndicatorWidth(YCKUtils.dpToPx(54.0F));

        for (int i = 0; i < tabTitle.size(); i++) {
            rewardTypeTab.addTab(rewardTypeTab.newTab().setCustomView(getTabView(i)));
        }

        // Selecting a tab restyles it and switches the list; unselecting only restyles.
        // Reselecting does nothing.
        rewardTypeTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeTabSelect(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                changeTabNormal(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Index 0 gets the selected colour and index 1 the normal colour, both at 14sp. Any other
     * index keeps the layout's own style.
     */
    private View getTabView(int index) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.order_type_tab_title_layout, null);
        TextView title = (TextView) tabView.findViewById(R.id.order_type_tab_title);
        title.setText(tabTitle.get(index));

        switch (index) {
            case 0:
                title.setTextColor(Color.parseColor("#FF0C5A92"));
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                break;
            case 1:
                title.setTextColor(Color.parseColor("#FF101D36"));
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                break;
            default:
                break;
        }

        return tabView;
    }

    private void changeTabNormal(TabLayout.Tab tab) {
        View view = tab.getCustomView();

        if (view != null) {
            TextView title = (TextView) view.findViewById(R.id.order_type_tab_title);
            title.setTextColor(Color.parseColor("#FF101D36"));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }

    /**
     * If the tab has no custom view, the title layout is set first, so the lookup below has a
     * view. For example, tapping the second tab stores position 1, and the list switches to
     * mInviteSuccessList.
     */
    private void changeTabSelect(TabLayout.Tab tab) {
        View view = tab.getCustomView();

        if (view == null) {
            tab.setCustomView(R.layout.order_type_tab_title_layout);
            view = tab.getCustomView();
        }

        if (view != null) {
            TextView title = (TextView) view.findViewById(R.id.order_type_tab_title);
            title.setTextColor(Color.parseColor("#FF0C5A92"));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        inviteRecordType = tab.getPosition();
        updateInviteRecordList();
    }

    /**
     * For an empty selected list, the RecyclerView is hidden and the tip shown. The adapter keeps
     * its previous data, hidden, until a non-empty list is set. For example, tab 1 with no
     * registered invites shows only the tip.
     */
    private void updateInviteRecordList() {
        if (inviteRecordType == 0) {
            if (mInviteRecordList != null && mInviteRecordList.size() > 0) {
                invitationRecordListAdapter.setNewData(mInviteRecordList);
                rewardInvitationRecordEmptyTips.setVisibility(View.GONE);
                rewardInvitationRecordList.setVisibility(View.VISIBLE);
            } else {
                rewardInvitationRecordList.setVisibility(View.GONE);
                rewardInvitationRecordEmptyTips.setVisibility(View.VISIBLE);
            }
        } else {
            if (mInviteSuccessList != null && mInviteSuccessList.size() > 0) {
                invitationRecordListAdapter.setNewData(mInviteSuccessList);
                rewardInvitationRecordEmptyTips.setVisibility(View.GONE);
                rewardInvitationRecordList.setVisibility(View.VISIBLE);
            } else {
                rewardInvitationRecordList.setVisibility(View.GONE);
                rewardInvitationRecordEmptyTips.setVisibility(View.VISIBLE);
            }
        }

        // Runs in every branch, so the adapter redraws even when the list was only hidden.
        invitationRecordListAdapter.notifyDataSetChanged();
    }

    private DoubleCallback queryRecommendRewardAmountListener = new DoubleCallback() {
        @Override
        public void onProgress(final double data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Text views may only be touched on the UI thread, which is why the update is
                    // posted.
                    rewardWithdrawableAmount.setText(getRewardAmount(data));
                }
            });
        }

        @Override
        public void onError(int errorCode, String message) {
            showErrorToast(message);
        }
    };

    /**
     * Receives both lists in one reply, so a single request serves both tabs.
     */
    private InviteRecordCallback queryInviteRecordListener = new InviteRecordCallback() {
        @Override
        public void onSuccess(final ArrayList<InviteRecordInfo> inviteRecordList,
                final ArrayList<InviteRecordInfo> registeredList) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();

                    // Clearing before copying keeps a repeated onStart refresh from appending
                    // duplicates. A null list from the server leaves that tab empty.
                    mInviteRecordList.clear();
                    mInviteSuccessList.clear();

                    if (inviteRecordList != null) {
                        mInviteRecordList.addAll(inviteRecordList);
                    }

                    if (registeredList != null) {
                        mInviteSuccessList.addAll(registeredList);
                    }

                    updateInviteRecordList();
                }
            });
        }

        @Override
        public void onError(int errorCode, String message) {
            dismissWaitingDialog();
            showErrorToast(message);
        }
    };

    /**
     * Both branches dismiss the dialog shown by the withdraw click.
     */
    private StartCallback applyDrawRecommendRewardListener = new StartCallback() {
        @Override
        public void onSuccess() {
            dismissWaitingDialog();
            showSuccessToast("提现申请成功");
        }

        @Override
        public void onFailure(int errorCode, String message) {
            dismissWaitingDialog();
            showErrorToast(message);
        }
    };

    /**
     * The number part is styled to stand out from the unit suffix. priceAnnotation starts with
     * priceString, so indexOf always gives 0. For example, "12.5" spans characters 0 to 4 of
     * "12.5元" in 33dip and the accent colour, and the last character keeps the view's style.
     */
    private CharSequence getRewardAmount(double amount) {
        String priceString = YCKUtils.trimZeroDecimal(amount);
        String priceAnnotation = priceString + "元";
        SpannableStringBuilder ssb = new SpannableStringBuilder(priceAnnotation);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(33, true);
        int priceIndex = priceAnnotation.indexOf(priceString);
        int priceTextLength = priceString.length();
        ssb.setSpan(ass, priceIndex, priceIndex + priceTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0C5A92")), priceIndex, priceIndex + priceTextLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reward_title_back:
                finish();
                break;
            case R.id.reward_withdrawable_button:
                showWaitingDialog();
                // The dialog stays up until applyDrawRecommendRewardListener reports success or
                // failure.
                RequestManager.getInstance().queryAppConfig(applyDrawRecommendRewardListener);
                break;
            default:
                break;
        }

    }
}
