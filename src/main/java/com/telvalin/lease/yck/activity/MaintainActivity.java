/*
 * Maintenance repair form: CaseInfoHolder fills the shared case fields and labels the case type. A
 * list holds three identical part-picker rows backed by AccidentAdapter. Photos taken with request
 * code 1 are read back from PhotoFileProvider and passed to the adapter's static listener.
 * Submitting opens the repair history screen.
 */
package com.telvalin.lease.yck.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;

import com.telvalin.lease.R;
import com.telvalin.lease.yck.adapter.AccidentAdapter;
import com.telvalin.lease.yck.bean.ImageHolder;
import com.telvalin.lease.yck.c.PhotoFileProvider;
import com.telvalin.lease.yck.module.CaseInfoHolder;

import java.util.ArrayList;
import java.util.List;

public class MaintainActivity extends NewBaseActivity {

    private List<Object> list;
    @BindView(R.id.mLvMaintains)
    protected ListView mLvMaintains;
    @BindView(R.id.mBtnSubmit)
    protected Button mBtnSubmit;
    private CaseInfoHolder caseBase;

    @Override
    public int getLayoutId() {
        return R.layout.activity_maintain;
    }

    @Override
    public void initView() {
        caseBase = new CaseInfoHolder(this, 0);
    }

    @Override
    public void initData() {
        caseBase.initDisplay();
        caseBase.setCaseTypeText("保养维修");
        // Three placeholder rows are shown, each with the same prompt text.
        mLvMaintains.setAdapter(new AccidentAdapter(getFakeData(), this, 0));
        mBtnSubmit.setOnClickListener(this);
    }

    private List<ImageHolder> getFakeData() {
        List<ImageHolder> data = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ImageHolder imageHolder = new ImageHolder("请选择提示保养的部件");
            data.add(imageHolder);
        }
        return data;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        // Only a successful result for request code 1 is handled. The photo Uri is taken from
        // PhotoFileProvider rather than from the returned intent.
        if (resultCode == RESULT_OK && requestCode == 1) {
            uri = PhotoFileProvider.getPhotoUri();
            String path = uri.getPath();
            // The listener is static on AccidentAdapter and may be unset, so it is checked before
            // it is called.
            if (AccidentAdapter.getPhotoListener() != null) {
                AccidentAdapter.getPhotoListener().onResult(uri);
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Submit only navigates to the repair history screen.
            case R.id.mBtnSubmit:
                Intent intent = new Intent(this, RepairHistoryActivity.class);
                startActivity(intent);
                break;
        }
    }

}
