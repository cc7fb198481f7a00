/*
 * Shows each CharacteristicInfo as a CheckBox labelled with its characteristic content. The
 * styling, 14sp text on a rounded light-gray background, is built in code once per holder, so
 * binding only sets the label.
 */
package com.telvalin.lease.yck.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.telvalin.lease.R;
import com.telvalin.lease.util.DisplayUtils;
import com.telvalin.lease.telvalin.net.bean.CharacteristicInfo;

import java.util.List;

public class CharacteristicAdapter extends RecyclerView.Adapter<CharacteristicAdapter.ViewHolder> {

    private Context context;

    /**
     * The caller's list, read by position on each bind.
     */
    private List<CharacteristicInfo> list;

    public CharacteristicAdapter(Context context, List<CharacteristicInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        CharacteristicInfo info = list.get(position);

        // Only the label changes per position; size and background come from the holder.
        holder.checkBox.setText(info.getCharacteristicContent());

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(context).inflate(R.layout.yz_home_characteristic_list_item,
                        parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.characteristic_item);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            GradientDrawable drawable = new GradientDrawable();
            // 4dp is converted to pixels through DisplayUtils so the corners scale with screen
            // density; each holder builds its own GradientDrawable, so rows never share one
            // drawable's state.
            drawable.setCornerRadius(DisplayUtils.dpToPx(context, 4));
            drawable.setColor(Color.parseColor("#F6F6F6"));
            checkBox.setBackground(drawable);
        }
    }
}
