/*
 * Lets the user choose a repair case type: car fault, accident or maintenance, each opening its
 * own activity.
 */
package com.telvalin.lease.yck.activity;

import android.content.Intent;
import android.view.View;

import com.telvalin.lease.R;

public class CreateRepairActivity extends NewBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_repair;
    }

    @Override
    public void initView() {
        // The title is set on the base activity's action bar, with the back icon placed in slot 0.
        setActionbarText(1, "创建您的维修案件");
        setActionbarDrawable(0, R.mipmap.title_back_button_icon);
    }

    @Override
    public void initData() {
        findViewById(R.id.mLlCarFault).setOnClickListener(this);
        findViewById(R.id.mLlAccident).setOnClickListener(this);
        findViewById(R.id.mLlMaintain).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each of the three rows only starts its activity, with no extras, and this screen stays
        // on the back stack.
        switch (v.getId()) {
            case R.id.mLlMaintain:
                Intent maintain = new Intent(this, MaintainActivity.class);
                startActivity(maintain);
                break;
            case R.id.mLlAccident:
                Intent accident = new Intent(this, AccidentActivity.class);
                startActivity(accident);
                break;
            case R.id.mLlCarFault:
                Intent fault = new Intent(this, CarFaultActivity.class);
                startActivity(fault);
                break;
        }
    }
}
