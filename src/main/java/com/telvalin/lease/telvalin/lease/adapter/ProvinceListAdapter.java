/*
 * Backs a ListView of SeriesGroup rows with letter section headers and one highlighted selection.
 * getView recycles rows through a tagged ViewHolder and shows a header only when a row's letter
 * from getAlpha differs from the row above. On tap it stores the position, redraws every row and
 * passes the item to the OnProvinceItemClickListener, which must be set before any tap.
 */
package com.telvalin.lease.telvalin.lease.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.lease.model.SeriesGroup;

import java.util.List;
import java.util.regex.Pattern;

public class ProvinceListAdapter extends BaseAdapter {
    private List<SeriesGroup> provinceList;
    private Context mContext;
    private OnProvinceItemClickListener mOnProvinceItemClickListener;
    /**
     * -1 means nothing is highlighted; it changes only when a row is tapped.
     */
    private int selectedPosition = -1;

    public ProvinceListAdapter(Context mContext, List<SeriesGroup> provinceList) {
        this.mContext = mContext;
        this.provinceList = provinceList;
    }

    /**
     * Maps a name to its section key: "-" gives "&", null or blank gives "#", a leading ASCII
     * letter gives that letter uppercased, anything else gives "#"; e.g. " beijing" gives "B" and
     * "9x" gives "#". equals on the literal handles null, so the "-" test can run first.
     */
    private String getAlpha(String str) {
        if ("-".equals(str)) {
            return "&";
        }
        if (null == str) {
            return "#";
        }
        if (str.trim().length() == 0) {
            return "#";
        }
        char c = str.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            return "#";
        }
    }

    private void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws all rows so the old highlight is cleared as well as the new one drawn.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return provinceList.size();
    }

    @Override
    public Object getItem(int position) {
        return provinceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.province_list_item, null);
            holder = new ViewHolder();
            holder.alphaText = (TextView) convertView.findViewById(R.id.alpha);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.lineView = (TextView) convertView.findViewById(R.id.mTvLine);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.mLinParent);
            // The tag keeps the holder so recycled views skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SeriesGroup mContent = provinceList.get(position);

        if (mContent != null) {
            holder.nameText.setText(mContent.getInitial());
            // Recycled rows keep their old background, so the other branch resets it to white.
            if (selectedPosition >= 0 && position == selectedPosition) {
                holder.itemLayout.setBackgroundResource(R.drawable.city_select_item_gradient_shape);
            } else {
                holder.itemLayout.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            }
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SeriesGroup mContent = null;
                    // Re-reads the list at tap time with a bounds check; if the list has shrunk
                    // since binding, the listener gets null, though the position is still stored.
                    if (provinceList.size() > position) {
                        mContent = provinceList.get(position);
                    }
                    setSelectedPosition(position);
                    mOnProvinceItemClickListener.onProvinceItemClick(mContent);
                }
            });
            String currentStr = getAlpha(mContent.getName());
            // Row 0 compares against " ", which getAlpha never returns, so the first row always
            // shows a header; e.g. names anhui, aomen, beijing give headers A, none, B.
            String previewStr = (position - 1) >= 0 ? getAlpha(provinceList.get(position - 1).getName()) : " ";
            if (!previewStr.equals(currentStr)) {
                holder.alphaText.setText(currentStr);
                holder.alphaText.setVisibility(View.VISIBLE);
            } else {
                holder.alphaText.setVisibility(View.GONE);
            }

        }

        return convertView;
    }

    public void setOnProvinceItemClickListener(OnProvinceItemClickListener onProvinceItemClickListener) {
        this.mOnProvinceItemClickListener = onProvinceItemClickListener;
    }

    public interface OnProvinceItemClickListener {
        void onProvinceItemClick(SeriesGroup provinceInfo);
    }

    private class ViewHolder {
        TextView alphaText;
        TextView nameText;
        TextView lineView;
        LinearLayout itemLayout;
    }
}
