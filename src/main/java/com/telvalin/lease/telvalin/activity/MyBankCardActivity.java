/*
 * Shows the signed-in user's name and masked ID number from stored preferences, then fetches the
 * bound bank card and lets the user add or delete it. Each onStart fills the header and starts a
 * card query behind a waiting dialog. The query callback hands the result to updateUI, which picks
 * a bank icon, shows the masked card number and switches between the card layout and the no-card
 * layout. Deleting goes through a confirmation dialog and then a delete request, whose callback
 * flips the layouts without querying again. The callbacks post their view updates to the UI
 * thread.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.util.MaskUtil;
import com.telvalin.lease.util.StatusBarUtil;
import com.telvalin.lease.yck.net.main.callback.DeleteBankCardListener;
import com.telvalin.lease.yck.net.main.model.DeleteBankCardResponse;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.BankCardInfo;
import com.telvalin.lease.telvalin.net.callback.BankCardCallback;

public class MyBankCardActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBankCardTitleBack;
    private TextView myBankCardUserName;
    private TextView myBankCardUserIDCardNumber;
    /**
     * noBankCardLayout and bankCardLayout are shown one at a time: updateUI and the delete
     * callback each hide one whenever they show the other.
     */
    private LinearLayout noBankCardLayout;
    private LinearLayout addBankCardButtonLayout;
    private LinearLayout bankCardLayout;
    private ImageView deleteBankCardButton;
    private ImageView bankCardIcon;
    private TextView bankCardName;
    private TextView bankCardNumber;

    /**
     * Receives the card query started in onStart. A failure closes the waiting dialog and shows
     * the server message, and the layouts stay as they were.
     */
    private BankCardCallback getBankCardInfoListener = new BankCardCallback() {
        @Override
        public void onFailure(int code, final String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    showErrorToast(msg);
                }
            });
        }
        @Override
        public void onSuccess(final BankCardInfo info) {
            dismissWaitingDialog();
            // The callback may arrive off the main thread, so view updates are posted to the UI
            // thread, as onFailure's UI calls are.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateUI(info);
                }
            });
        }
    };

    /**
     * Receives the delete request sent from the confirmation dialog. On success it shows the
     * no-card layout directly, so the old card texts stay in place, hidden, until the next query
     * in onStart.
     */
    private DeleteBankCardListener deleteBankCardInfoListener = new DeleteBankCardListener() {

        @Override
        public void onSuccess(DeleteBankCardResponse response) {
            runOnUiThread(() -> {
                dismissWaitingDialog();
                showSuccessToast("删除成功");
                bankCardLayout.setVisibility(View.GONE);
                noBankCardLayout.setVisibility(View.VISIBLE);
            });
        }

        @Override
        public void onError(int status, String errMsg) {
            runOnUiThread(() -> {
                dismissWaitingDialog();
                showErrorToast(errMsg);
            });
        }
    };

    /**
     * Must run after setContentView, since every lookup searches the inflated layout. The three
     * clickable views share this activity as their listener and are told apart in onClick by id.
     */
    private void initView() {
        mBankCardTitleBack = findViewById(R.id.my_bank_card_title_back);
        myBankCardUserName = findViewById(R.id.my_bank_card_user_name);
        myBankCardUserIDCardNumber = findViewById(R.id.my_bank_card_user_IDCard_number);
        noBankCardLayout = findViewById(R.id.no_bank_card_layout);
        addBankCardButtonLayout = findViewById(R.id.add_bank_card_button_layout);
        bankCardLayout = findViewById(R.id.bank_card_layout);
        deleteBankCardButton = findViewById(R.id.delete_bank_card_button);
        bankCardIcon = findViewById(R.id.bank_card_icon);
        bankCardName = findViewById(R.id.bank_card_name);
        bankCardNumber = findViewById(R.id.bank_card_number);

        mBankCardTitleBack.setOnClickListener(this);
        addBankCardButtonLayout.setOnClickListener(this);
        deleteBankCardButton.setOnClickListener(this);
    }

    private void updateUI(BankCardInfo info) {
        // A null result changes nothing on screen, so whichever layout was visible before remains.
        if(info != null){
            String name = info.getBankName();
            bankCardName.setText(name);
            // Branches are tested in order, and the first bank-name substring found picks the
            // icon. A name that matches none of the ten gets the generic icon.
            if (name.contains("农业银行")) {
                bankCardIcon.setImageResource(R.mipmap.abc_bank_icon);
            } else if (name.contains("中国银行")) {
                bankCardIcon.setImageResource(R.mipmap.boc_bank_icon);
            } else if (name.contains("建设银行")) {
                bankCardIcon.setImageResource(R.mipmap.ccb_bank_icon);
            } else if (name.contains("兴业银行")) {
                bankCardIcon.setImageResource(R.mipmap.cib_bank_icon);
            } else if (name.contains("中信银行")) {
                bankCardIcon.setImageResource(R.mipmap.citic_bank_icon);
            } else if (name.contains("招商银行")) {
                bankCardIcon.setImageResource(R.mipmap.cmb_bank_icon);
            } else if (name.contains("民生银行")) {
                bankCardIcon.setImageResource(R.mipmap.cmbc_bank_icon);
            } else if (name.contains("交通银行")) {
                bankCardIcon.setImageResource(R.mipmap.comm_bank_icon);
            } else if (name.contains("工商银行")) {
                bankCardIcon.setImageResource(R.mipmap.icbc_bank_icon);
            } else if (name.contains("邮政储蓄")) {
                bankCardIcon.setImageResource(R.mipmap.psbc_bank_icon);
            } else {
                bankCardIcon.setImageResource(R.mipmap.normal_bank_icon);
            }

            // The card number is masked before it is shown.
            String encryptBankAcct = MaskUtil.maskBankCard(info.getBankCard());
            LogUtils.logError("Hero", "encryptBankAcct ==>" + encryptBankAcct);
            bankCardNumber.setText(encryptBankAcct);

            // Name, icon and number are filled in even when no card is bound. Only a value of
            // exactly 1 shows the card layout; any other value shows the no-card layout.
            if (info.getIsHaveBankCard() == 1) { // 已绑卡
                noBankCardLayout.setVisibility(View.GONE);
                bankCardLayout.setVisibility(View.VISIBLE);
            } else {
                bankCardLayout.setVisibility(View.GONE);
                noBankCardLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen, the add row opens the binding screen, and delete asks for
        // confirmation before any request is sent.
        switch (v.getId()) {
            case R.id.my_bank_card_title_back:
                finish();
                break;
            case R.id.add_bank_card_button_layout:
                Intent intent = new Intent(MyBankCardActivity.this, BindBankCardActivity.class);
                startActivity(intent);
                break;
            case R.id.delete_bank_card_button:
                AlertDialog.Builder builder = new AlertDialog.Builder(MyBankCardActivity.this);
                // Only the positive button sends the delete request; the negative one merely
                // closes the dialog.
                builder.setTitle("提示")
                        .setMessage("您确定要删除当前银行卡吗")
                        .setPositiveButton("确定", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            // The waiting dialog opened here is closed by both onSuccess and
                            // onError of deleteBankCardInfoListener.
                            showWaitingDialog();
                            RequestManager.getInstance().deleteBankCard(deleteBankCardInfoListener);
                        })
                        .setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss());
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initView so that its view lookups find the inflated
        // views.
        setContentView(R.layout.activity_my_bank_card);
        StatusBarUtil.setTransparentStatusBar(this);
        StatusBarUtil.setLightStatusBar(this);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because this runs in onStart rather than onCreate, the header and card are reloaded each
        // time the screen becomes visible again, for example after returning from the binding
        // screen. A newly bound card then appears.
        myBankCardUserName.setText(AppPreferences.getInstance().getUserAllName());
        String encryptionIdCardNumber = MaskUtil.maskIdCardNumber(AppPreferences.getInstance().getUserIdentityNumber());
        myBankCardUserIDCardNumber.setText(encryptionIdCardNumber);
        // The waiting dialog is closed by getBankCardInfoListener on both success and failure.
        showWaitingDialog();
        RequestManager.getInstance().queryBankCard(getBankCardInfoListener);
    }
}
