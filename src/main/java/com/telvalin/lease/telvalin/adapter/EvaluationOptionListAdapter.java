/*
 * Shows evaluation options as checkable rows in a RecyclerView and tracks which ones are checked.
 * Each option's checked flag is the source of truth: setData rebuilds the selection list from
 * those flags, and setSelectedIndex flips one flag and updates the list to match. A row click only
 * passes the row position, stored as the view's tag in onBindViewHolder, to the listener; nothing
 * is toggled until setSelectedIndex is called.
 */
package com.telvalin.lease.telvalin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.net.bean.EvaluateOptionInfo;

import java.util.ArrayList;

/**
 * 用户评价维度选项列表
 */
public class EvaluationOptionListAdapter extends RecyclerView.Adapter<EvaluationOptionViewHolder> implements View.OnClickListener {

    private ScreenResultAdapter.OnItemClickListener mOnItemClickListener = null;

    private ArrayList<EvaluateOptionInfo> mDatas = new ArrayList<>();

    /**
     * Holds the same option objects as mDatas, not copies, for the options currently checked.
     */
    private ArrayList<EvaluateOptionInfo> selectEvaluateOptions = new ArrayList<>();

    @Override
    public EvaluationOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.evaluation_option_list_item, null);
        EvaluationOptionViewHolder vh = new EvaluationOptionViewHolder(v);
        v.setOnClickListener(this);
        return vh;
    }

    /**
     * Clears and refills the selection from the checked flags in list order; for example, options
     * 0 and 2 checked give a list of exactly those two.
     */
    private void updateSelect() {
        selectEvaluateOptions.clear();
        for(EvaluateOptionInfo info : mDatas) {
            if(info.isChecked()) {
                selectEvaluateOptions.add(info);
            } else {
                selectEvaluateOptions.remove(info);
            }
        }
    }

    /**
     * Returns the adapter's own list, so later toggles show up in any reference the caller keeps.
     */
    public ArrayList<EvaluateOptionInfo> getSelectEvaluateOptions() {
        return selectEvaluateOptions;
    }

    @Override
    public void onBindViewHolder(EvaluationOptionViewHolder holder, int position) {
        EvaluateOptionInfo info = mDatas.get(position);
        if (info != null) {
            holder.evaluationItem.setText(info.getEvaluateContent());
            holder.evaluationItem.setChecked(info.isChecked());
        }
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setData(ArrayList<EvaluateOptionInfo> data) {
        mDatas = data;
        updateSelect();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ScreenResultAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    /**
     * Toggles the option at selectedIndex and adds it to or removes it from the selection; a
     * negative index changes nothing but still redraws every row.
     */
    public void setSelectedIndex(int selectedIndex) {
        if(selectedIndex >= 0) {
            EvaluateOptionInfo info = mDatas.get(selectedIndex);
            if(info.isChecked()) {
                info.setChecked(false);
                selectEvaluateOptions.remove(info);
            } else {
                info.setChecked(true);
                selectEvaluateOptions.add(info);
            }
        }
        notifyDataSetChanged();
    }
}
