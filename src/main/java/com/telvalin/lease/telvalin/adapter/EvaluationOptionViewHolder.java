/*
 * Holds the check box of one evaluation option row, looked up once so binding does not search the
 * view tree each time.
 */
package com.telvalin.lease.telvalin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.telvalin.lease.R;

class EvaluationOptionViewHolder extends RecyclerView.ViewHolder {
    CheckBox evaluationItem;

    public EvaluationOptionViewHolder(View itemView) {
        super(itemView);
        evaluationItem = itemView.findViewById(R.id.evaluation_item);
    }
}
