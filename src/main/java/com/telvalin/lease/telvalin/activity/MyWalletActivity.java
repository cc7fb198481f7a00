/*
 * Shows the wallet: the balance with its withdrawal rules and progress text, a withdrawal form,
 * and the capital records of one chosen month. onStart reloads the account every time the screen
 * starts. onCreate loads the current month's records once, and the month picker reloads records
 * for whichever month is picked. The account callback stores the withdrawal permission and the
 * remaining daily quota, which the input watcher and the withdrawal check then read. Every request
 * shows the waiting dialog first, and each callback closes it on the main thread before changing
 * views. A successful withdrawal application triggers a fresh account query instead of updating
 * the screen itself.
 */
package com.telvalin.lease.telvalin.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.telvalin.lease.R;
import com.telvalin.lease.util.StatusBarUtil;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.telvalin.adapter.MyWalletCapitalRecordAdapter;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.AccountInfo;
import com.telvalin.lease.telvalin.net.bean.CapitalRecordInfo;
import com.telvalin.lease.telvalin.net.callback.AccountCallback;
import com.telvalin.lease.telvalin.net.callback.CapitalRecordCallback;
import com.telvalin.lease.telvalin.net.callback.CompleteCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mWalletTitleBack;
    private LinearLayout mWalletRuleTipsLayout;
    private TextView mWalletRuleTipsTitle;
    private ImageView mWalletRuleTipsClose;
    private TextView mWalletRuleTipsMessage;
    private TextView mWalletBalance;
    private EditText mWalletWithdrawalInput;
    private TextView mWalletWithdrawalButton;
    private LinearLayout mWalletWithdrawalProgressTipsLayout;
    private TextView mWalletWithdrawalProgressTips;
    private LinearLayout mWalletSearchLayout;
    private TextView mWalletSearchMonth;
    private ImageView capitalRecordEmpty;
    private RecyclerView capitalRecordList;

    private TimePickerView pvCustomTime; //自定义控件

    /**
     * Year-month text from YCKUtils.formatYearMonth. onCreate sets it to the current month before
     * initView shows it, and each records query sends it unchanged.
     */
    private String selectDate; //选择的日期

    /**
     * Whether withdrawal is allowed, as reported by the last account reply; false until the first
     * reply arrives.
     */
    private boolean isDraw;

    /**
     * The amount that may still be withdrawn today, taken from the account reply. It is -1 until
     * that reply arrives, so before then any amount of 100 or more is rejected as over the limit.
     */
    private double surplusDrawQuota = -1;

    /**
     * 查询可提现余额回调
     */
    private AccountCallback queryAccountBalanceListener = new AccountCallback() {
        @Override
        public void onError(int code, String response) {
            runOnUiThread(() -> {
                dismissWaitingDialog();
                showErrorToast(response);
            });
        }

        @Override
        public void onSuccess(AccountInfo account) {
            runOnUiThread(() -> {
                dismissWaitingDialog();

                isDraw = account.isDraw();

                mWalletBalance.setText(String.valueOf(account.getBalance()));

                surplusDrawQuota = account.getSurplusDrawQuota();

                String ruleTipsTitle = account.getDrawRuleTipsTitle();
                String ruleTips = account.getDrawRuleTips();

                mWalletRuleTipsTitle.setText(ruleTipsTitle);

                mWalletRuleTipsMessage.setText(ruleTips);

                // The rule box is hidden only when both the title and the message are empty;
                // either one is enough to show it. Every account reply sets the box again, so it
                // can reappear after the user has closed it.
                if(TextUtils.isEmpty(ruleTipsTitle) && TextUtils.isEmpty(ruleTips)) {
                    mWalletRuleTipsLayout.setVisibility(View.GONE);
                } else {
                    mWalletRuleTipsLayout.setVisibility(View.VISIBLE);
                }

                String progressTips = account.getDrawApplyMessage();
                mWalletWithdrawalProgressTips.setText(progressTips);
                if(TextUtils.isEmpty(progressTips)) {
                    mWalletWithdrawalProgressTipsLayout.setVisibility(View.GONE);
                } else {
                    mWalletWithdrawalProgressTipsLayout.setVisibility(View.VISIBLE);
                }
            });

        }
    };

    /**
     * 提交提现申请回调
     */
    private CompleteCallback applyDrawAccountBalanceListener = new CompleteCallback() {
        @Override
        public void onSuccess() {
            // On success the account is queried again, so the balance, the quota and the progress
            // message reflect the new application. That query shows the dialog again, and its own
            // callback closes it.
            queryAccountBalance();
        }

        @Override
        public void onFailure(int code, String desc) {
            runOnUiThread(() -> {
                dismissWaitingDialog();
                showErrorToast(desc);
            });
        }
    };

    /**
     * 查询资金记录回调
     */
    private CapitalRecordCallback queryUserFundRecordListener = new CapitalRecordCallback() {
        @Override
        public void onFailure(int code, String msg) {
            runOnUiThread(() -> {
                dismissWaitingDialog();
                showErrorToast(msg);
            });
        }

        @Override
        public void onSuccess(ArrayList<CapitalRecordInfo> recordItems) {
            runOnUiThread(() -> {
                dismissWaitingDialog();

                // Each reply builds a new adapter, which replaces the previous month's rows. A
                // null or empty list shows the empty icon instead.
                if((recordItems != null) && (recordItems.size() > 0)) {
                    capitalRecordEmpty.setVisibility(View.GONE);
                    capitalRecordList.setVisibility(View.VISIBLE);
                    capitalRecordList.setAdapter(new MyWalletCapitalRecordAdapter(R.layout.my_wallet_capital_record_list_item, recordItems));
                } else {
                    capitalRecordList.setVisibility(View.GONE);
                    capitalRecordEmpty.setVisibility(View.VISIBLE);
                }
            });
        }
    };

    private void initView() {
        mWalletTitleBack = (ImageView) findViewById(R.id.my_wallet_title_back);
        mWalletRuleTipsLayout = (LinearLayout) findViewById(R.id.my_wallet_rule_tips_layout);
        mWalletRuleTipsTitle = (TextView) findViewById(R.id.my_wallet_rule_tips_title);
        mWalletRuleTipsClose = (ImageView) findViewById(R.id.my_wallet_rule_tips_close);
        mWalletRuleTipsMessage = (TextView) findViewById(R.id.my_wallet_rule_tips_message);
        mWalletBalance = (TextView) findViewById(R.id.my_wallet_balance);
        mWalletWithdrawalInput = (EditText) findViewById(R.id.my_wallet_withdrawal_input);
        mWalletWithdrawalButton = (TextView) findViewById(R.id.my_wallet_withdrawal_button);
        mWalletWithdrawalProgressTipsLayout = (LinearLayout) findViewById(R.id.my_wallet_withdrawal_progress_tips_layout);
        mWalletWithdrawalProgressTips = (TextView) findViewById(R.id.my_wallet_withdrawal_progress_tips);
        mWalletSearchLayout = (LinearLayout) findViewById(R.id.my_wallet_search_layout);
        mWalletSearchMonth = (TextView) findViewById(R.id.my_wallet_search_month);

        // onCreate has already set selectDate, so the month label starts at the current month.
        mWalletSearchMonth.setText(selectDate);

        capitalRecordEmpty = (ImageView) findViewById(R.id.capital_record_empty);
        capitalRecordList = (RecyclerView) findViewById(R.id.capital_record_list);
        capitalRecordList.setLayoutManager(new LinearLayoutManager(this));

        mWalletTitleBack.setOnClickListener(this);
        mWalletRuleTipsClose.setOnClickListener(this);
        mWalletWithdrawalButton.setOnClickListener(this);
        mWalletSearchLayout.setOnClickListener(this);

        mWalletWithdrawalInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only when there is some text and withdrawal is allowed.
                // isDraw is read at the moment the text changes, so the button follows the account
                // reply known at that moment.
                if(s.length() > 0 && isDraw) {
                    mWalletWithdrawalButton.setEnabled(true);
                } else {
                    mWalletWithdrawalButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 查询钱包
     */
    private void queryAccountBalance() {
        showWaitingDialog();
        RequestManager.getInstance().queryAccountInfo(queryAccountBalanceListener);
    }

    /**
     * 查询资金记录
     */
    private void queryCapitalRecords() {
        showWaitingDialog();
        // The query uses whatever month selectDate holds when this method is called.
        RequestManager.getInstance().queryCapitalRecords(selectDate, queryUserFundRecordListener);
    }

    /**
     * 显示时间选择器
     */
    private void showTimePicker() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // endDate is moved five months back and used as the start of the allowed range, with the
        // current time as the end. The picker therefore offers the current month and the five
        // months before it.
        endDate.add(Calendar.MONTH, -5);
        Calendar selectedDate = Calendar.getInstance();

        //加载自定义时间选择控件
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The chosen date is cut down to its year and month, shown on the label and used
                // at once for a new records query.
                selectDate = YCKUtils.formatYearMonth(date);
                mWalletSearchMonth.setText(selectDate);
                queryCapitalRecords();
            }
        }).setDate(startDate)
                .setRangDate(endDate, selectedDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tv_time_title = v.findViewById(R.id.tv_time_title);
                        tv_time_title.setText("请选择查询日间");

                        TextView mTimeFinish = v.findViewById(R.id.tv_time_finish);
                        mTimeFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the wheels' current value to the time-select
                                // listener above, and only then does the picker close.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                }).a(20)
                .setType(new boolean[]{true, true, false, false, false, false}).setLabel("年", "月", "日", "时", "分", "秒")
                .a(1.6f).setTextXOffset(0, 0, 0, 40, 0, -40)
                .b(false).a(false).build();
        pvCustomTime.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_wallet_title_back:
                finish();
                break;
            case R.id.my_wallet_rule_tips_close:
                //规则说明关闭
                mWalletRuleTipsLayout.setVisibility(View.GONE);
                break;
            case R.id.my_wallet_withdrawal_button:
                //提现按钮
                String money = mWalletWithdrawalInput.getText().toString().trim();
                Double dMoney;
                try {
                    dMoney = Double.valueOf(money);
                } catch (NumberFormatException e) {
                    showErrorToast("请输入正确的提现金额");
                    break;
                }

                // Example with a quota of 500: 80 is rejected as below 100, 600 is rejected as
                // over the quota, and 300 is sent to applyDraw with the waiting dialog shown.
                if(dMoney < 100) {
                    showErrorToast("提现金额不得小于100元");
                } else if(dMoney > surplusDrawQuota) {
                    showErrorToast("超出当日提现金额限制");
                } else {
                    //提交提现申请
                    showWaitingDialog();
                    RequestManager.getInstance().applyDraw(dMoney, applyDrawAccountBalanceListener);
                }
                break;
            case R.id.my_wallet_search_layout:
                //查询选择日期
                showTimePicker();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);

        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);

        //默认选择当前月份
        selectDate = YCKUtils.formatYearMonth(new Date());

        initView();
        // Records are loaded only once here, for the current month; onStart runs the account query
        // separately every time the screen starts.
        queryCapitalRecords();
    }

    @Override
    protected void onStart() {
        super.onStart();
        queryAccountBalance();
    }
}
