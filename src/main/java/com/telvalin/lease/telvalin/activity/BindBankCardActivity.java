/*
 * Collects a bank card number and bank name, either typed or read from a camera photo by the Baidu
 * OCR SDK, and submits them through RequestManager. onCreate requests the OCR access token and
 * wires the views. onStart shows the stored user name and masked ID number, and fetches the list
 * of supported bank names until one fetch succeeds. That list drives two things: the live "bank
 * not supported" hint under the bank-name field, and the list screen opened from the support link.
 * A successful scan fills both fields, and the confirm button sends them once neither is empty.
 */
package com.telvalin.lease.telvalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.util.MaskUtil;
import com.telvalin.lease.util.StorageFiles;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.callback.SimpleCallback;
import com.telvalin.lease.telvalin.net.callback.StringListCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class BindBankCardActivity extends BaseActivity implements View.OnClickListener {

    private TextView bindBankCardUserName;
    private TextView bindBankCardUserIDCardNumber; //身份证号码
    private LinearLayout bindBankCardScanLayout; //扫描银行卡
    private EditText bindBankName;  //银行名称
    private EditText bindBankCardNumber;  //银行卡号
    private LinearLayout checkSupportBank;  //查看支持银行列表
    private TextView notSupportBankTips;  //银行不支持提示
    private TextView bindBankBackButton;  //返回按钮
    private TextView bindBankConfirmButton;  //确认绑定按钮

    /**
     * Passed to startActivityForResult for the camera screen; onActivityResult acts on the result
     * code alone and does not compare it against this value.
     */
    private static final int REQUEST_CODE_CAMERA = 222;

    private boolean getSupportBankCardSuccess;  // true 是获取成功，false 是没有获取或获取失败

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank_card);
        // Requests the OCR token in onCreate, so the asynchronous request is started before the
        // user can tap scan and reach recognizeBankCard.
        initAccessToken(); //银行卡识别初始化
        initView();
    }

    /**
     * 初始化token
     */
    private void initAccessToken() {
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                // 调用成功，返回AccessToken对象
                LogUtils.logInfo("Orrin", "onResult(CashWithdrawalActivity.java:57) => 银行卡识别Token => received");
            }

            @Override
            public void onError(OCRError error) {
                // 调用失败，返回OCRError对象

            }
        }, getApplicationContext());
    }

    private void initView() {
        bindBankCardUserName = findViewById(R.id.bind_bank_card_user_name);
        bindBankCardUserIDCardNumber = findViewById(R.id.bind_bank_card_user_IDCard_number);
        bindBankCardScanLayout = findViewById(R.id.bind_bank_card_scan_layout);
        bindBankCardNumber = findViewById(R.id.bind_bank_card_number);
        checkSupportBank = findViewById(R.id.check_support_bank);
        bindBankName = findViewById(R.id.bind_bank_name);
        notSupportBankTips = findViewById(R.id.not_support_bank_tips);
        bindBankBackButton = findViewById(R.id.bind_bank_back_button);
        bindBankConfirmButton = findViewById(R.id.bind_bank_confirm_button);

        bindBankCardScanLayout.setOnClickListener(this);
        checkSupportBank.setOnClickListener(this);
        bindBankBackButton.setOnClickListener(this);
        bindBankConfirmButton.setOnClickListener(this);

        //监听银行名称输入框输入变化
        bindBankName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The hint is judged only once the text is at least four characters and contains
                // 银行 or 邮政储蓄; shorter or other text always hides it. Filling the field from a scan
                // also passes through here, because setText fires this watcher.
                if (charSequence.length() >= 4 && (charSequence.toString().contains("银行") || charSequence.toString().contains("邮政储蓄"))) {

                    boolean supportBank = checkSupportBank();
                    if (supportBank) {
                        notSupportBankTips.setVisibility(View.GONE);
                    } else {
                        notSupportBankTips.setVisibility(View.VISIBLE);
                    }

                } else {
                    notSupportBankTips.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * 检查是否支持该银行
     *
     * @return
     */
    private boolean checkSupportBank() {
        // No list means the bank is treated as unsupported. The list is only reassigned, to
        // whatever the success callback delivers.
        if (mBankNames == null) {
            return false;
        }

        String bankInputName = bindBankName.getText().toString().trim();

        // Matching is substring containment of the trimmed input inside a supported name. For
        // example, typing 工商银行 matches a supported 中国工商银行 and returns true. The caller's length
        // check keeps an empty input from reaching here.
        for (String bankName : mBankNames) {
            if (bankName.contains(bankInputName)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind_bank_card_scan_layout:  //扫描银行卡
                Intent intent = new Intent(BindBankCardActivity.this, CameraActivity.class);
                // The camera writes its photo to a file under the files root; onActivityResult
                // reads from the same path, so both must stay in step.
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        new File(StorageFiles.getFilesRoot(getApplication()), "bank_card.jpg").getAbsolutePath());
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        CameraActivity.CONTENT_TYPE_BANK_CARD);
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
                break;
            case R.id.check_support_bank: //查看支持银行
                Intent SupportBankIntent = new Intent(BindBankCardActivity.this, SupportBankActivity.class);
                // Passes the current list object, which is empty until the supported-bank request
                // succeeds.
                SupportBankIntent.putStringArrayListExtra("bankNames", mBankNames);
                startActivity(SupportBankIntent);


                break;
            case R.id.bind_bank_back_button: //返回按钮
                finish();
                break;
            case R.id.bind_bank_confirm_button: //确认绑定按钮
                // Only emptiness is checked here. The support hint does not block submission.
                boolean finish = checkInfoFinish();
                if (finish) {
                    String bankCardNumber = bindBankCardNumber.getText().toString().trim();
                    // The card number is masked before it is logged.
                    LogUtils.logError("Orrin", "bankCardNumber ==>" + MaskUtil.maskBankCard(bankCardNumber));
                    String bankName = bindBankName.getText().toString().trim();
                    showWaitingDialog();
                    // The waiting dialog shown above stays up until addBankCardInfoListener
                    // dismisses it on success or error.
                    RequestManager.getInstance().submitPasswordChange(bankCardNumber, bankName, addBankCardInfoListener);
                } else {
                    showErrorToast("信息填写不完整，请重新填写");
                }
                break;
        }
    }

    private SimpleCallback addBankCardInfoListener = new SimpleCallback() {
        @Override
        public void onFinish() {
            // Hops to the UI thread before touching dialogs and views. Then it closes the screen
            // after the success toast.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    showSuccessToast("银行卡绑定成功");
                    finish();
                }
            });
        }

        @Override
        public void onError(final int errorCode, final String errorMsg) {

            dismissWaitingDialog();
            showErrorToast(errorMsg);
        }
    };

    /**
     * 检查是否信息填写完整
     *
     * @return
     */
    private boolean checkInfoFinish() {
        String cardNumber = bindBankCardNumber.getText().toString().trim();
        String bankName = bindBankName.getText().toString().trim();

        if (TextUtils.isEmpty(cardNumber) || TextUtils.isEmpty(bankName)) {
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 识别成功回调，银行卡识别
        if (resultCode == Activity.RESULT_OK) {
            String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);

            // Rebuilds the output path given to the camera in onClick and starts recognition on
            // that file.
            String filePath = new File(StorageFiles.getFilesRoot(this), "bank_card.jpg").getAbsolutePath();
            readBandCard(filePath);

        }

    }


    /**
     * 银行卡识别
     *
     * @param filePath 本地图片路径
     */
    private void readBandCard(String filePath) {
        showWaitingDialog();
        BankCardParams param = new BankCardParams();
        param.setImageFile(new File(filePath));
        // Recognition runs asynchronously. The waiting dialog shown above is dismissed in both
        // onResult and onError.
        OCR.getInstance().recognizeBankCard(param, new OnResultListener<BankCardResult>() {
            @Override
            public void onResult(BankCardResult result) {
                dismissWaitingDialog();
                try {
                    // 获取银行卡号
                    String bankCardNumber = result.getBankCardNumber();
                    // 获取银行卡种类
                    BankCardResult.BankCardType bankCardType = result.getBankCardType();
                    String bankName = result.getBankName();

                    if (BankCardResult.BankCardType.Debit == bankCardType) {

                    } else if (BankCardResult.BankCardType.Credit == bankCardType) {

                    }

                    LogUtils.logInfo("Orrin", "onResult(CashWithdrawalActivity.java:84) => bankCardNumber => " + MaskUtil.maskBankCard(bankCardNumber));
                    LogUtils.logInfo("Orrin", "onResult(CashWithdrawalActivity.java:86) => bankCardType => " + bankCardType);
                    LogUtils.logInfo("Orrin", "onResult(CashWithdrawalActivity.java:87) =>bankName  => " + bankName);
                    // Setting the bank name triggers the name watcher, so the support hint
                    // refreshes for the scanned bank. Each setSelection places the cursor at the
                    // end of the filled text.
                    bindBankName.setText(bankName);
                    bindBankName.setSelection(bankName.length());
                    bindBankCardNumber.setText(bankCardNumber);
                    bindBankCardNumber.setSelection(bankCardNumber.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(OCRError error) {
                dismissWaitingDialog();
                LogUtils.logInfo("Orrin", "onError(CashWithdrawalActivity.java:131) =>  => " + error);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so the name and masked ID number reflect the current preferences
        // each time the screen returns.
        String userAllName = AppPreferences.getInstance().getUserAllName();
        bindBankCardUserName.setText(userAllName);

        String userIDCardNumber = AppPreferences.getInstance().getUserIdentityNumber();
        String maskIDNumber = MaskUtil.maskIdCardNumber(userIDCardNumber);
        bindBankCardUserIDCardNumber.setText(maskIDNumber);

        //请求支持的银行卡列表信息
        if (!getSupportBankCardSuccess) {
            showWaitingDialog();
            RequestManager.getInstance().queryCityList(getSupportBankCardListener);
        }

    }

    /**
     * Starts as an empty list, not null, so the support-list screen always receives a list. It is
     * replaced wholesale by the success callback.
     */
    private ArrayList<String> mBankNames = new ArrayList<>(); //声明mBankNames 成员变量

    /**
     * 请求支持的银行列表监听
     */
    private StringListCallback getSupportBankCardListener = new StringListCallback() {
        @Override
        public void onSuccess(final ArrayList<String> bankNames) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Runs on the UI thread, so the flag and list are changed on the same thread
                    // that reads them in the text watcher and onStart.
                    getSupportBankCardSuccess = true;
                    //清空上次请求的银行卡列表名称
                    if (mBankNames != null) {
                        // Empties the previous list object before the field is pointed at the new
                        // one.
                        mBankNames.clear();
                    }

                    //赋值最新的银行卡名称列表
                    mBankNames = bankNames;

                    dismissWaitingDialog();
                }
            });

        }

        @Override
        public void onError(int errorCode, String errorMsg) {

            // Clearing the flag lets the next onStart repeat the request.
            getSupportBankCardSuccess = false;
            dismissWaitingDialog();
            showErrorToast(errorMsg);
        }
    };
}
