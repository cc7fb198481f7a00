/*
 * Shows a send order's schedule entries as a vertical timeline, with one row per ScheduleInfo.
 * Each row has a top line, a dot and a bottom line. The first row is highlighted with a yellow dot
 * and dark text, and later rows are grey. The last row hides its bottom line, so the line ends at
 * the final dot. setData swaps the list and tells the list view to redraw.
 */
package com.telvalin.lease.sendcar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.util.YCKUtils;

import java.util.ArrayList;

public class SendProgressDetailAdapter extends BaseAdapter {

    private ArrayList<ScheduleInfo> sendOrderScheduleInfos;

    public SendProgressDetailAdapter(ArrayList<ScheduleInfo> sendOrderScheduleInfos) {
        this.sendOrderScheduleInfos = sendOrderScheduleInfos;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view shows nothing.
        return sendOrderScheduleInfos == null ? 0 : sendOrderScheduleInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the stored entry directly; positions must stay below getCount.
        return sendOrderScheduleInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.send_progress_item, null);
        TextView recent_message = (TextView) inflate.findViewById(R.id.recent_message);
        TextView recent_time = (TextView) inflate.findViewById(R.id.recent_time);
        TextView recent_time_text = (TextView) inflate.findViewById(R.id.recent_time_text);

        View top_line = inflate.findViewById(R.id.top_line);
        View middle_circle = inflate.findViewById(R.id.middle_circle);
        View bottom_line = inflate.findViewById(R.id.bottom_line);

        //设定第一行的样式（圆点高亮，其他的圆点置灰）
        if (position == 0) {
            // Hiding the top line on row 0 makes the timeline start at the first dot.
            top_line.setVisibility(View.GONE);
            middle_circle.setBackgroundResource(R.drawable.yellow_point);
            //黑色标题
            recent_time.setTextColor(inflate.getContext().getResources().getColor(R.color.auxiliary_black_color));
            recent_time_text.setTextColor(inflate.getContext().getResources().getColor(R.color.auxiliary_black_color));
            recent_message.setTextColor(inflate.getContext().getResources().getColor(R.color.auxiliary_black_color));
        } else {
            top_line.setVisibility(View.VISIBLE);
            //灰色标题
            recent_time.setTextColor(inflate.getContext().getResources().getColor(R.color.auxiliary_grey_color));
            recent_time_text.setTextColor(inflate.getContext().getResources().getColor(R.color.auxiliary_grey_color));
            middle_circle.setBackgroundResource(R.drawable.grey_point);
            recent_message.setTextColor(inflate.getContext().getResources().getColor(R.color.auxiliary_grey_color));
        }

        // Text is filled only when the position exists in the list; otherwise the row keeps the
        // layout's own text.
        if (sendOrderScheduleInfos != null && sendOrderScheduleInfos.size() > position) {
            ScheduleInfo scheduleInfo = sendOrderScheduleInfos.get(position);
            recent_message.setText(scheduleInfo.getContent());
            recent_time.setText(YCKUtils.formatHourMinute(scheduleInfo.getTime()));
            recent_time_text.setText(YCKUtils.formatDateTimeChinese(scheduleInfo.getTime()));
        }

        // With one entry, row 0 hides both its top and bottom lines, leaving only the yellow dot.
        if (position == (this.getCount() - 1)) {
            bottom_line.setVisibility(View.GONE);
        } else {
            bottom_line.setVisibility(View.VISIBLE);
        }
        return inflate;
    }

    /**
     * Passing null empties the list, since getCount then returns 0.
     */
    public void setData(ArrayList<ScheduleInfo> sendOrderScheduleInfos) {
        this.sendOrderScheduleInfos = sendOrderScheduleInfos;
        notifyDataSetChanged();
    }
}
