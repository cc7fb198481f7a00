/*
 * Runs a case-entry screen with a damage photo list and a description box. initView creates the
 * CaseInfoHolder. initData then fills the list through an AccidentAdapter, sets a fixed case-type
 * label and hooks up the submit button. A camera result arriving in onActivityResult is passed to
 * the static photo listener on AccidentAdapter, and submit opens RepairHistoryActivity.
 */
package com.telvalin.lease.yck.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.telvalin.lease.R;
import com.telvalin.lease.view.ListViewForScrollView;
import com.telvalin.lease.yck.adapter.AccidentAdapter;
import com.telvalin.lease.yck.module.CaseInfoHolder;
import com.telvalin.lease.yck.c.PhotoFileProvider;

public class AccidentActivity extends NewBaseActivity {
    @BindView(R.id.mLvDamageShow)
    ListViewForScrollView mLvDamageShow;
    @BindView(R.id.mBtnSubmit)
    Button mBtnSubmit;
    @BindView(R.id.mEdDescribe)
    EditText mEdDescribe;
    /**
     * Set in initView and first used in initData, so initView has to run before initData or the
     * initDisplay call throws a NullPointerException.
     */
    private CaseInfoHolder caseInfo;
    @Override
    public int getLayoutId() {
        return R.layout.activity_accident;
    }

    @Override
    public void initData() {
        mLvDamageShow.setAdapter(new AccidentAdapter(this,2));
        caseInfo.initDisplay();
        caseInfo.setCaseTypeText("\u4e8b\u6545\u7ef4\u4fee");
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void initView() {
        caseInfo=new CaseInfoHolder(this,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) { // 如果返回码是可以用的
            Uri uri;
            switch (requestCode) {
                case 1: // photo taken with the camera
                    // The result Intent is not read here; the photo uri is fetched back from
                    // PhotoFileProvider, so it must still hold the uri the capture was started
                    // with.
                    uri= PhotoFileProvider.getPhotoUri();
                    String path =uri.getPath();// 拿到图片路径
                    // The static listener may be unset, and then the photo result is dropped.
                    if (AccidentAdapter.getPhotoListener() != null) {
                        AccidentAdapter.getPhotoListener().onResult(uri);//通知相机照片拿到回调
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.mBtnSubmit:
                startActivity(new Intent(this,RepairHistoryActivity.class));
                break;
        }
    }

}
