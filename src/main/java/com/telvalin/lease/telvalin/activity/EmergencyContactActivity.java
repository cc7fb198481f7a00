/*
 * Lets the user view, add or edit a single emergency contact. Each onStart fetches the current
 * contact through queryOrderInfo and shows one of three panels: an add prompt, an input form or
 * the saved contact. The confirm button checks the trimmed name and phone, then submits them
 * through submitOrderEvaluate; on success the values kept in the name and phone fields fill the
 * saved-contact panel. Typing in either input re-checks whether confirm is enabled.
 */
package com.telvalin.lease.telvalin.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.util.StatusBarUtil;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.callback.ConfirmCallback;
import com.telvalin.lease.telvalin.net.callback.TwoStringCallback;

public class EmergencyContactActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private ImageView emergencyContactTitleBack;
    private LinearLayout emergencyContactAddLayout;
    private LinearLayout emergencyContactAddButton;
    private LinearLayout emergencyContactInputLayout;
    private EditText emergencyContactInputName;
    private EditText emergencyContactInputPhone;
    private TextView emergencyContactInputConfirmButton;
    private LinearLayout emergencyContactExistsLayout;
    private LinearLayout emergencyContactItem;
    private TextView emergencyContactName;
    private TextView emergencyContactPhone;

    /**
     * Values taken from the form at confirm time; the success callback shows these rather than
     * reading the contact back from the server.
     */
    private String name;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_contact);

        StatusBarUtil.setStatusBarTransparent(this);
        StatusBarUtil.setStatusBarDarkText(this);

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        showWaitingDialog();
        // Runs on every onStart so the panel matches the server whenever the screen comes back
        // into view; both callbacks dismiss the dialog.
        RequestManager.getInstance().queryOrderInfo(queryEmergencyContactListener);
    }

    private TwoStringCallback queryEmergencyContactListener = new TwoStringCallback() {
        @Override
        public void onSuccess(final String contactName, final String contactPhone) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    // An empty value, or the literal text "null", in either field counts as no
                    // contact. For example, name "Li" with phone "null" still shows the add
                    // prompt.
                    if (TextUtils.isEmpty(contactName) || "null".equals(contactName) ||
                            TextUtils.isEmpty(contactPhone) || "null".equals(contactPhone)) {
                        // Every branch here and in onClick sets all three panels, so exactly one
                        // of them is visible at a time.
                        emergencyContactInputLayout.setVisibility(View.GONE);
                        emergencyContactExistsLayout.setVisibility(View.GONE);
                        emergencyContactAddLayout.setVisibility(View.VISIBLE);
                    } else {
                        emergencyContactAddLayout.setVisibility(View.GONE);
                        emergencyContactInputLayout.setVisibility(View.GONE);
                        emergencyContactExistsLayout.setVisibility(View.VISIBLE);
                        emergencyContactName.setText(contactName);
                        emergencyContactPhone.setText(contactPhone);
                    }
                }
            });
        }

        @Override
        public void onError(int code, final String msg) {
            // Like onSuccess, this is posted to runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    showErrorToast(msg);
                }
            });
        }
    };

    private ConfirmCallback addLiftEmergencyContactListener = new ConfirmCallback() {
        @Override
        public void onSuccess() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    showSuccessToast("紧急联系人添加成功");
                    // Shows the name and phone captured when confirm was pressed.
                    emergencyContactName.setText(name);
                    emergencyContactPhone.setText(phone);
                    emergencyContactAddLayout.setVisibility(View.GONE);
                    emergencyContactInputLayout.setVisibility(View.GONE);
                    emergencyContactExistsLayout.setVisibility(View.VISIBLE);
                }
            });
        }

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
    };

    private void initView() {
        emergencyContactTitleBack = (ImageView) findViewById(R.id.emergency_contact_title_back);
        emergencyContactAddLayout = (LinearLayout) findViewById(R.id.emergency_contact_add_layout);
        emergencyContactAddButton = (LinearLayout) findViewById(R.id.emergency_contact_add_button);
        emergencyContactInputLayout = (LinearLayout) findViewById(R.id.emergency_contact_input_layout);
        emergencyContactInputName = (EditText) findViewById(R.id.emergency_contact_input_name);
        emergencyContactInputPhone = (EditText) findViewById(R.id.emergency_contact_input_phone);
        emergencyContactInputConfirmButton = (TextView) findViewById(R.id.emergency_contact_input_confirm_button);
        emergencyContactExistsLayout = (LinearLayout) findViewById(R.id.emergency_contact_exists_layout);
        emergencyContactItem = (LinearLayout) findViewById(R.id.emergency_contact_item);
        emergencyContactName = (TextView) findViewById(R.id.emergency_contact_name);
        emergencyContactPhone = (TextView) findViewById(R.id.emergency_contact_phone);

        emergencyContactTitleBack.setOnClickListener(this);
        emergencyContactAddButton.setOnClickListener(this);
        emergencyContactInputConfirmButton.setOnClickListener(this);
        emergencyContactItem.setOnClickListener(this);

        // The activity is the watcher for both inputs, so an edit in either one re-checks the
        // confirm button.
        emergencyContactInputName.addTextChangedListener(EmergencyContactActivity.this);
        emergencyContactInputPhone.addTextChangedListener(EmergencyContactActivity.this);
    }

    private void updateButton() {
        // These locals shadow the name and phone fields, so this check never changes what gets
        // submitted.
        String name = emergencyContactInputName.getText().toString().trim();
        String phone = emergencyContactInputPhone.getText().toString().trim();
        // Because of trim, input made only of spaces counts as empty and keeps confirm disabled.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
            emergencyContactInputConfirmButton.setEnabled(false);
        } else {
            emergencyContactInputConfirmButton.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Called on every text change; the other two watcher methods are left empty.
        updateButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emergency_contact_title_back:
                finish();
                break;
            case R.id.emergency_contact_add_button:
                emergencyContactAddLayout.setVisibility(View.GONE);
                emergencyContactExistsLayout.setVisibility(View.GONE);
                emergencyContactInputLayout.setVisibility(View.VISIBLE);
                break;
            // 确认按钮
            case R.id.emergency_contact_input_confirm_button:
                // Stored in fields so the success callback can display them after the request
                // finishes.
                name = emergencyContactInputName.getText().toString().trim();
                phone = emergencyContactInputPhone.getText().toString().trim();
                // Checks run in order and only the first failure is reported; the phone format is
                // checked only once both fields are non-empty.
                if (TextUtils.isEmpty(name)) {
                    showErrorToast("请输入紧急联系人姓名");
                } else if (TextUtils.isEmpty(phone)) {
                    showErrorToast("请输入紧急联系人电话");
                } else if (!YCKUtils.isValidPhone(phone)) {
                    showErrorToast("紧急联系人电话格式有误");
                } else {
                    showWaitingDialog();
                    // The outcome arrives on addLiftEmergencyContactListener, which dismisses this
                    // dialog and then shows either the saved contact or the error message.
                    RequestManager.getInstance().submitOrderEvaluate(name, phone, addLiftEmergencyContactListener);
                }
                break;
            case R.id.emergency_contact_item:
                // Tapping the saved contact opens the form pre-filled with the shown values for
                // editing. setText triggers the text watcher, so confirm becomes enabled when both
                // values are present.
                emergencyContactInputName.setText(emergencyContactName.getText().toString().trim());
                emergencyContactInputPhone.setText(emergencyContactPhone.getText().toString().trim());
                emergencyContactAddLayout.setVisibility(View.GONE);
                emergencyContactExistsLayout.setVisibility(View.GONE);
                emergencyContactInputLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
