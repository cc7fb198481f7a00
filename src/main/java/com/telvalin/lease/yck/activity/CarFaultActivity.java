/*
 * Runs a case-entry screen whose damage list starts with three placeholder entries. initView
 * creates the CaseInfoHolder. initData shows it with a fixed case-type label, builds the
 * AccidentAdapter from getFakeData and hooks up submit. Camera results reach AccidentAdapter's
 * static photo listener through onActivityResult, and submit opens RepairHistoryActivity.
 */
package com.telvalin.lease.yck.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;

import com.telvalin.lease.R;
import com.telvalin.lease.yck.adapter.AccidentAdapter;
import com.telvalin.lease.yck.bean.ImageHolder;
import com.telvalin.lease.yck.module.CaseInfoHolder;
import com.telvalin.lease.yck.c.PhotoFileProvider;

import java.util.ArrayList;
import java.util.List;

public class CarFaultActivity extends NewBaseActivity {
    @BindView(R.id.mLvDamageList)
    ListView mLvDamageList;
    @BindView(R.id.mBtnSubmit)
    Button mBtnSubmit;
    private CaseInfoHolder caseBase;
    private List<Object> list;

    /**
     * Builds a new list on each call holding three ImageHolder entries, each with the same fixed
     * label, so the adapter starts with three identical entries.
     */
    private List<ImageHolder> getFakeData(){
        List<ImageHolder> imageHolders=new ArrayList<>();
        for(int i=0;i<3;i++){
            imageHolders.add(new ImageHolder("\u6545\u969c\u90e8\u4f4d"));
        }
        return imageHolders;
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_car_fault;
    }

    @Override
    public void initData() {
        // caseBase is created in initView, so this line throws a NullPointerException if initData
        // runs first.
        caseBase.initDisplay();
        caseBase.setCaseTypeText("\u6545\u969c\u7ef4\u4fee");
        mLvDamageList.setAdapter(new AccidentAdapter(getFakeData(),this,1));
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void initView() {
        caseBase =new CaseInfoHolder(this,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) { // 如果返回码是可以用的
            Uri uri;
            switch (requestCode) {
                case 1: // photo taken with the camera
                    // Same flow as AccidentActivity: the uri comes from PhotoFileProvider rather
                    // than the result Intent, and a null listener means the photo is dropped.
                    uri= PhotoFileProvider.getPhotoUri();
                    String path =uri.getPath();// 拿到图片路径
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
        // Clicks reach the base class first; only the submit id is acted on here, and any other id
        // passes through with no effect.
        super.onClick(v);
        switch (v.getId()){
            case R.id.mBtnSubmit:
                startActivity(new Intent(this,RepairHistoryActivity.class));
                break;
        }
    }
}
