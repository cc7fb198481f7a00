/*
 * Shows cancel reasons as rows with a checkbox and lets one be chosen at a time. The choice is
 * kept in selectedIndex and mirrored in each CancelOptionInfo's checked flag, which getView reads
 * to set the checkbox. Selection must therefore go through setSelectedIndex for the two to agree.
 */
package com.telvalin.lease.telvalin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.net.bean.CancelOptionInfo;

import java.util.ArrayList;

public class CancelReasonListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CancelOptionInfo> list;
    /**
     * -1 means nothing is selected.
     */
    private int selectedIndex = -1;

    private class ViewHolder {
        TextView desc;
        CheckBox selectButton;
    }

    public CancelReasonListAdapter(Context context, ArrayList<CancelOptionInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public CancelOptionInfo getSelectedOption() {
        // Any negative index, including the initial -1, gives null.
        if (selectedIndex >= 0)
            return list.get(selectedIndex);
        return null;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.cancel_reason_list_item, null);
            holder.selectButton = (CheckBox) view.findViewById(R.id.cancel_reason_select_button);
            holder.desc = (TextView) view.findViewById(R.id.cancel_reason_desc);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();
        CancelOptionInfo option = list.get(i);
        if (option != null) {
            holder.selectButton.setChecked(option.isChecked());
            holder.desc.setText(option.getReason());
        }

        return view;
    }

    public void setSelectedIndex(int index) {
        // The new item is checked first, then the old one is unchecked unless the index is
        // unchanged. For example, moving from 2 to 5 checks item 5, unchecks item 2 and stores 5.
        // Passing -1 only clears the old selection.
        if (index >= 0)
            list.get(index).setChecked(true);
        if (selectedIndex >= 0 && (selectedIndex != index))
            list.get(selectedIndex).setChecked(false);
        selectedIndex = index;
        notifyDataSetChanged();
    }
}
