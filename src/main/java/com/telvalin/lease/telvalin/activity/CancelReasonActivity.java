/*
 * Lets the user pick a reason for cancelling an order and submit it with optional free text.
 * onCreate reads the order id and wires the views. Each onStart fetches the reason options and
 * builds a fresh adapter from them. Item clicks and text edits both call updateButtonEnabled,
 * which enables submit once an option is chosen. The 其它 option also needs non-empty text. Submit
 * sends the order id, the chosen option's id and the trimmed text, and the result listener closes
 * the screen on success.
 */
package com.telvalin.lease.telvalin.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.util.StatusBarUtil;
import com.telvalin.lease.telvalin.adapter.CancelReasonListAdapter;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.callback.CancelOptionCallback;
import com.telvalin.lease.telvalin.net.callback.RefreshCallback;
import com.telvalin.lease.telvalin.net.bean.CancelOptionInfo;

import java.util.ArrayList;

/**
 * 取消订单理由
 */
public class CancelReasonActivity extends BaseActivity {


    private ImageView cancelReasonTitleBack;
    private ListView cancelReasonList;
    private TextView cancelReasonSubmitButton;
    private EditText cancelReasonInput;
    private TextView cancelReasonInputCount;

    private CancelReasonListAdapter cancelReasonListAdapter; //取消原因列表适配器
    /**
     * Holds the last clicked list position, −1 before any click. The adapter keeps its own copy of
     * the selection.
     */
    private int selectIndex = -1; //选中的item下标
    /**
     * Defaults to 0 when the starting intent carries no orderId extra.
     */
    private int orderId; //接收intent的订单id


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_reason);

        //沉浸式状态栏
        StatusBarUtil.setStatusBarTransparent(this);
        StatusBarUtil.setStatusBarLightMode(this);

        //获取intent的order id
        orderId = getIntent().getIntExtra("orderId", 0);

        //初始化控件
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        showWaitingDialog();
        // Runs on every start. Each successful response replaces the adapter, so any earlier
        // selection is lost.
        RequestManager.getInstance().queryCancelOptions(listOrderCancelOptionsListener);

    }


    /**
     * 初始化控件
     */
    private void initView() {
        cancelReasonTitleBack = findViewById(R.id.cancel_reason_title_back);  //返回按钮
        cancelReasonList = findViewById(R.id.cancel_reason_list); //取消原因列表
        cancelReasonSubmitButton = findViewById(R.id.cancel_reason_submit_button); //提交按钮
        cancelReasonInput = findViewById(R.id.cancel_reason_input); //取消原因输入
        cancelReasonInputCount = findViewById(R.id.cancel_reason_input_count); //取消原因输入字数


        //监听输入字数变化
        cancelReasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                int count = charSequence.length();
                // Shows the remaining characters out of 60. For example, 15 typed characters
                // display "45/60".
                cancelReasonInputCount.setText((60 - count) + "/60");

                //更新按钮可点击性
                updateButtonEnabled();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        //返回按钮点击事件
        cancelReasonTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //提交按钮点击事件
        cancelReasonSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens until the options have loaded and one is selected. The text is
                // sent for every option, even when it is empty.
                if (cancelReasonListAdapter != null) {
                    CancelOptionInfo selectedOption = cancelReasonListAdapter.getSelectedOption();
                    if (selectedOption != null) {
                        //提交取消原因
                        int optionId = selectedOption.getId();
                        String otherOptionStr = cancelReasonInput.getText().toString().trim();
                        showWaitingDialog();

                        RequestManager.getInstance().queryByString(orderId, optionId, otherOptionStr, saveCancelOrderOptionListener);

                    }
                }
            }
        });


        //监听列表item选择
        cancelReasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                selectIndex = position;
                // Clicks before an adapter exists only record the position; no selection is
                // applied and the button is not updated.
                if (cancelReasonListAdapter != null) {
                    cancelReasonListAdapter.setSelectedIndex(selectIndex);

                    //更新按钮可点击性
                    updateButtonEnabled();
                }
            }
        });
    }

    /**
     * 更新按钮可点击性
     */
    private void updateButtonEnabled() {

        CancelOptionInfo selectedOption = cancelReasonListAdapter != null ? cancelReasonListAdapter.getSelectedOption() : null;

        if (selectedOption != null) {

            // Only the option whose reason is exactly 其它 requires typed text; any other selected
            // option enables submit directly.
            if ("其它".equals(selectedOption.getReason())) {
                String cancelReason = cancelReasonInput.getText().toString().trim();
                if (TextUtils.isEmpty(cancelReason)) {
                    cancelReasonSubmitButton.setEnabled(false);
                } else {
                    cancelReasonSubmitButton.setEnabled(true);
                }
            } else {
                cancelReasonSubmitButton.setEnabled(true);
            }

        } else {
            cancelReasonSubmitButton.setEnabled(false);
        }
    }

    /**
     * 查询订单取消原因监听
     */
    private CancelOptionCallback listOrderCancelOptionsListener = new CancelOptionCallback() {
        @Override
        public void onSuccess(final ArrayList<CancelOptionInfo> options) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    dismissWaitingDialog();

                    // A null or empty options list leaves the adapter unset, so the list stays
                    // blank and submit does nothing.
                    if (options != null && options.size() > 0) {
                        cancelReasonListAdapter = new CancelReasonListAdapter(CancelReasonActivity.this, options);
                        cancelReasonList.setAdapter(cancelReasonListAdapter);
                    }
                }
            });
        }

        @Override
        public void onError(int errorCode, final String errorMsg) {

            dismissWaitingDialog();
            showErrorToast(errorMsg);

        }
    };

    /**
     * 保存订单取消原因监听
     */
    private RefreshCallback saveCancelOrderOptionListener = new RefreshCallback() {
        @Override
        public void onSuccess() {

            // On success it closes the screen after the toast, returning to whichever screen
            // started it.
            showSuccessToast("提交成功");
            finish();

        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {

            dismissWaitingDialog();
            showErrorToast(errorMsg);

        }
    };

}
