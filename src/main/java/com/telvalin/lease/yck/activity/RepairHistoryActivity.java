/*
 * Shows a repair history list under a customised action bar, with a wheel picker on the same
 * screen. initView replaces the default back icon with text on the left and puts a close icon on
 * the right. initData then sets up a non-cyclic three-item wheel that toasts the chosen item, and
 * a vertical RecyclerView fed by RepairHistoryAdapter with three EmptyPlaceholder entries.
 */
package com.telvalin.lease.yck.activity;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.telvalin.lease.R;
import com.telvalin.lease.yck.adapter.RepairHistoryAdapter;
import com.telvalin.lease.yck.bean.EmptyPlaceholder;

import java.util.ArrayList;
import java.util.List;

public class RepairHistoryActivity extends NewBaseActivity {
    @BindView(R.id.mRvRepairHistory)
    RecyclerView mRvRepairHistory;
    private RepairHistoryAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_history;
    }

    @Override
    public void initData() {
        // The wheel is not a bound field and is looked up here, so the layout must contain it or
        // setCyclic throws NullPointerException.
        final WheelView wheelView = (WheelView) findViewById(R.id.wheelview);

        wheelView.setCyclic(false);
        final List<String> items = new ArrayList<>();
        items.add("item0");
        items.add("item1");
        items.add("item2");


        // 选中的自定义分割线
        wheelView.setDividerColor(Color.TRANSPARENT);

        //设置适配器
        wheelView.setAdapter(new ArrayWheelAdapter<>(items));

        //设置 选中监听

        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The index comes from the wheel over these three items, so it stays within 0 to
                // 2.
                Toast.makeText(RepairHistoryActivity.this, items.get(index) + "", Toast.LENGTH_SHORT).show();
            }
        });
        //设置 选中项文字颜色
        wheelView.setTextColorCenter(0xff0c5a92);
        wheelView.setTextColorOut(0xff101d36);
        //设置文字大小
        wheelView.setTextSize(12);
        adapter = new RepairHistoryAdapter(this, getFakeData());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvRepairHistory.setLayoutManager(manager);
        mRvRepairHistory.setAdapter(adapter);
    }

    @Override
    public void initView() {
        // The left slot still finishes the activity on click, because the listener was attached in
        // initActionbarView.
        setActionbarText(LEFT, "维修案件存档");
        // A resId of 0 removes the back icon that initActionbarView set, which ran earlier in
        // onCreate.
        setActionbarDrawable(LEFT, 0);
        setActionbarDrawable(RIGHT, R.drawable.ysf_ic_dialog_close);
    }


    private List<EmptyPlaceholder> getFakeData() {
        List<EmptyPlaceholder> list = new ArrayList<>();
        list.add(new EmptyPlaceholder());
        list.add(new EmptyPlaceholder());
        list.add(new EmptyPlaceholder());
        return list;
    }
}
