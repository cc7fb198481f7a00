/*
 * Shows one month's rental contracts as two lists, in-progress and history, stacked in one
 * NestedScrollView. initView binds an adapter to each list field, sets the month to the current
 * yyyy-MM and sends the first query. Picking another month in the picker sends the same query with
 * the same callback. On success the callback refills both lists in place, so the adapters, which
 * hold those same list objects, only need notifyDataSetChanged. It also writes the complete and
 * cancel counts and recomputes an estimated pixel height per list, and the scroll listener
 * compares that height with the scroll offset to choose which header to show.
 */
package com.telvalin.lease.yck.activity;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.gyf.barlibrary.ImmersionBar;
import com.telvalin.lease.R;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.yck.adapter.ContractListAdapter;
import com.telvalin.lease.yck.bean.VehicleInfo2;
import com.telvalin.lease.yck.net.yz.callback.GetContractListCallback;
import com.telvalin.lease.yck.net.yz.model.GetContractListNewResponse;
import com.telvalin.lease.telvalin.net.RequestManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ContractListActivity extends NewBaseActivity {
    @BindView(R.id.mScrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.mRecyclerViewCur)
    RecyclerView mRecyclerViewCur;
    @BindView(R.id.mRecyclerViewHistory)
    RecyclerView mRecyclerViewHistory;
    @BindView(R.id.mLinDateTitleParent)
    LinearLayout mLinDateTitleParent;
    @BindView(R.id.mLinDateTitleParentHistory)
    LinearLayout mLinDateTitleParentHistory;
    @BindView(R.id.mTvMyContract)
    TextView mTvMyContract;
    @BindView(R.id.mTvDate)
    TextView mTvDate;
    @BindView(R.id.mTvCancel)
    TextView mTvCancel;
    @BindView(R.id.mTvFinish)
    TextView mTvFinish;
    @BindView(R.id.mTvDateHistory)
    TextView mTvDateHistory;
    @BindView(R.id.mTvCancelHistory)
    TextView mTvCancelHistory;
    @BindView(R.id.mTvFinishHistory)
    TextView mTvFinishHistory;
    @BindView(R.id.mTvMyContractHeadViewMyContract)
    TextView mTvMyContractHeadViewMyContract;

    /**
     * Kept as a field because the finish button inside the picker's custom layout refers back to
     * it to return the chosen date and dismiss.
     */
    private TimePickerView pvCustomTime;
    /**
     * Both lists are owned here and handed to the adapters in initView; they are cleared and
     * refilled, never replaced, or the adapters would keep showing the old objects.
     */
    private List<VehicleInfo2> historyRentContractList = new ArrayList<>();
    private List<VehicleInfo2> inProgressRentContractList = new ArrayList<>();
    private ContractListAdapter mCurrentAdapter;
    private ContractListAdapter mHistoryAdapter;
    /**
     * Last month queried, in the yyyy-MM form of sdf, shown in both date labels.
     */
    private String month;
    /**
     * Shared by the first load and every picker re-query, so each response for any month lands in
     * the same lists and labels.
     */
    private GetContractListCallback getContractListNewListener = new GetContractListCallback() {
        @Override
        public void onError(int errorCode, String message) {
            // Both branches run on the UI thread because they touch views and the waiting dialog
            // opened before the request.
            runOnUiThread(() -> {
                dismissWaitingDialog();
                showErrorToast(message);
            });
        }

        @Override
        public void onSuccess(GetContractListNewResponse getContractListNewResponse) {
            runOnUiThread(() -> {
                // Both lists are cleared first so that a null list in the response leaves that
                // section empty instead of showing the previous month's rows.
                historyRentContractList.clear();
                inProgressRentContractList.clear();
                if (getContractListNewResponse.getHistoryRentContractList() != null) {
                    historyRentContractList.addAll(getContractListNewResponse.getHistoryRentContractList());
                }
                if (getContractListNewResponse.getInProgressRentContractList() != null) {
                    inProgressRentContractList.addAll(getContractListNewResponse.getInProgressRentContractList());
                }
                mCurrentAdapter.notifyDataSetChanged();
                mHistoryAdapter.notifyDataSetChanged();
                // Each count is written to both section headers, so the current and history
                // headers always show the same numbers.
                mTvFinish.setText("完成:" + getContractListNewResponse.getCompleteNumber());
                mTvFinishHistory.setText("完成:" + getContractListNewResponse.getCompleteNumber());
                mTvCancel.setText("取消:" + getContractListNewResponse.getCancelNumber());
                mTvCancelHistory.setText("取消:" + getContractListNewResponse.getCancelNumber());
                // Estimated list heights, used by the scroll listener to switch the sticky header
                curHeight = 0;
                // Reset before summing so heights from an earlier month are not added to.
                historyHeight = 0;
                // Per-item estimates: an item with no target drops the date row. With no tags and
                // no target it adds dpToPx(365) - (dpToPx(80) + 2); with tags and a target it adds
                // the full dpToPx(385).
                int withTagItem = YCKUtils.dpToPx(385.0F);
                int noTagItem = YCKUtils.dpToPx(365.0F);
                int dateItem = YCKUtils.dpToPx(80.0F) + 2;
                for (VehicleInfo2 vehicleAccept : historyRentContractList) {
                    // getTags() is read without a null check, so every item must carry a non-null
                    // tag list.
                    if (vehicleAccept.getTags().size() == 0) {
                        if (TextUtils.isEmpty(vehicleAccept.getTarget())) {
                            historyHeight += noTagItem - dateItem;
                        } else {
                            historyHeight += noTagItem;
                        }
                    } else {
                        if (TextUtils.isEmpty(vehicleAccept.getTarget())) {
                            historyHeight += withTagItem - dateItem;
                        } else {
                            historyHeight += withTagItem;
                        }
                    }
                }
                // Only curHeight is read by the scroll listener, as the scroll offset where the
                // in-progress section ends.
                for (VehicleInfo2 vehicleAccept : inProgressRentContractList) {
                    if (vehicleAccept.getTags().size() == 0) {
                        if (TextUtils.isEmpty(vehicleAccept.getTarget())) {
                            curHeight += noTagItem - dateItem;
                        } else {
                            curHeight += noTagItem;
                        }
                    } else {
                        if (TextUtils.isEmpty(vehicleAccept.getTarget())) {
                            curHeight += withTagItem - dateItem;
                        } else {
                            curHeight += withTagItem;
                        }
                    }
                }
                // The dialog is dismissed last, after the lists, counts and heights are all
                // updated.
                dismissWaitingDialog();
            });
        }
    };
    private int curHeight;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
    private int historyHeight;

    @Override
    public int getLayoutId() {
        return R.layout.activity_contract_list;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).a(true).a(R.color.translate).b(false).a();
        // With nested scrolling off, the outer NestedScrollView scrolls both lists as one page,
        // and its scrollY is what the header logic below measures.
        mRecyclerViewCur.setNestedScrollingEnabled(false);
        mRecyclerViewHistory.setNestedScrollingEnabled(false);
        mHistoryAdapter = new ContractListAdapter(R.layout.adapter_contract_yz_item, historyRentContractList);
        mCurrentAdapter = new ContractListAdapter(R.layout.adapter_contract_yz_item, inProgressRentContractList);
        mRecyclerViewHistory.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewCur.setLayoutManager(new LinearLayoutManager(this));
        mHistoryAdapter.bindToRecyclerView(mRecyclerViewHistory);
        mCurrentAdapter.bindToRecyclerView(mRecyclerViewCur);
        setActionbarText(1, "我的友租合约");
        // Extra 30dp past the in-progress list before the history date header takes over.
        int maxHeight = YCKUtils.dpToPx(30.0F);
        // At scrollY 0 both headers are hidden. Example with curHeight 1000px and maxHeight 60px:
        // scrollY 500 shows mTvMyContract, and scrollY 1100 shows the date header instead.
        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY > 0) {
                if (scrollY > curHeight + maxHeight) {
                    mLinDateTitleParent.setVisibility(View.VISIBLE);
                    mTvMyContract.setVisibility(View.GONE);
                } else {
                    mTvMyContract.setVisibility(View.VISIBLE);
                    mLinDateTitleParent.setVisibility(View.GONE);

                }
            } else {
                mTvMyContract.setVisibility(View.GONE);
                mLinDateTitleParent.setVisibility(View.GONE);
            }
        });
        mTvDate.setOnClickListener(this);
        mTvDateHistory.setOnClickListener(this);
        // The first query always uses the current month.
        month = sdf.format(new Date());
        mTvDate.setText(month);
        mTvDateHistory.setText(month);
        // The dialog opened here is dismissed by either callback branch.
        showWaitingDialog();
        RequestManager.getInstance().queryContractList(month, getContractListNewListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both date labels open the same picker, since both sections show the one shared
            // month.
            case R.id.mTvDate:
            case R.id.mTvDateHistory:
                selectDate();
                break;
        }
    }

    /**
     * A new picker is built on each call. The range runs from 11 months back up to now, so twelve
     * months can be chosen.
     */
    private void selectDate() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.add(Calendar.MONTH, -11);
        selectedDate.setTimeInMillis(System.currentTimeMillis());
        // Runs when a date is returned: reformats the month, updates both labels and re-queries
        // with the shared callback.
        pvCustomTime = new TimePickerBuilder(this, (date, v) -> {
            month = sdf.format(date);
            mTvDate.setText(month);
            mTvDateHistory.setText(month);
            showWaitingDialog();
            RequestManager.getInstance().queryContractList(month, getContractListNewListener);
        }).a(Calendar.getInstance())
                .a(R.layout.pickerview_custom_time, v -> {
                    TextView tvText = (TextView) v.findViewById(R.id.tv_time_title);
                    tvText.setText("选择要查询的月份");
                    TextView tvFinish = (TextView) v.findViewById(R.id.tv_time_finish);
                    // The custom finish button hands the selected date to the listener above and
                    // then closes the picker.
                    tvFinish.setOnClickListener(view -> {
                        pvCustomTime.returnData();
                        pvCustomTime.dismiss();
                    });
                })
                .a(startDate, endDate)
                .a(20)
                .a(new boolean[]{true, true, false, false, false, false})
                .a("年", "月", "日", "时", "分", "秒")
                .a(1.6f)
                .a(0, 0, 0, 40, 0, -40)
                .b(false)
                .a(false)
                .a();
        // The picker always opens on the current date, not on the month last chosen.
        pvCustomTime.setDate(selectedDate);
        pvCustomTime.show();

    }

    /**
     * Left empty because initView already sends the first request.
     */
    @Override
    public void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs ContractListActivity_ViewBinding, which fills the @BindView fields from the content
        // view.
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
