/*
 * Backs a repair-history list whose rows are placeholders. The row count follows the list size.
 * Each row's content is set up once by a CaseInfoHolder when its holder is created, and nothing is
 * rebound per position.
 */
package com.telvalin.lease.yck.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvalin.lease.R;
import com.telvalin.lease.yck.bean.EmptyPlaceholder;
import com.telvalin.lease.yck.module.CaseInfoHolder;

import java.util.List;

/**
 * 历史报修
 */

public class RepairHistoryAdapter extends RecyclerView.Adapter<RepairHistoryAdapter.ViewHolder> {
    private Context context;
    private List<EmptyPlaceholder> list;

    public RepairHistoryAdapter(Context context,List<EmptyPlaceholder> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_repair_history_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        CaseInfoHolder caseBase;

        public ViewHolder(View itemView) {
            super(itemView);
            // CaseInfoHolder is built on the row view with the argument 2, and its display is set
            // up once here; a recycled row keeps that state because binding does nothing.
            caseBase = new CaseInfoHolder(itemView,2);
            caseBase.initDisplay();
        }
    }
}
