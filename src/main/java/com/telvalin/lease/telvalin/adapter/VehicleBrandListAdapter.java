/*
 * Shows VehicleDetail brands as rows with a name and an image, grouped under letter headers taken
 * from each title. A row shows its header letter only when that letter differs from the row above.
 * The list should therefore be ordered by title so that each letter appears once; rows that share
 * the letter above show a divider line instead. Row taps go to the OnBrandItemClickListener set
 * through the setter, which receives the item at that position.
 */
package com.telvalin.lease.telvalin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.popwindow.VehicleDetail;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 车辆品牌
 *
 */
public class VehicleBrandListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<VehicleDetail> vehicleBrandList;
    /**
     * Called from every row's click handler without a null check, so it has to be set before rows
     * can be tapped.
     */
    private OnBrandItemClickListener mOnBrandItemClickListener;

    public VehicleBrandListAdapter(Context context, ArrayList<VehicleDetail> list) {
        mContext = context;
        this.vehicleBrandList = list;
    }

    public interface OnBrandItemClickListener {
        void onBrandItemClick(VehicleDetail cityModel);
    }

    public void setOnBrandItemClickListener(OnBrandItemClickListener onBrandItemClickListener) {
        mOnBrandItemClickListener = onBrandItemClickListener;
    }

    @Override
    public int getCount() {
        return vehicleBrandList.size();
    }

    @Override
    public Object getItem(int position) {
        return vehicleBrandList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds one row's views so that findViewById runs only when the row is first inflated, not on
     * every reuse.
     */
    class VehicleBrandViewHolder {
        TextView alphaText;
        TextView nameText;
        TextView lineView;
        SimpleDraweeView brandImage;
        LinearLayout parentLayout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VehicleBrandViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.vechicle_list_item, null);
            viewHolder = new VehicleBrandViewHolder();
            viewHolder.alphaText = convertView
                    .findViewById(R.id.alpha);
            viewHolder.nameText = convertView
                    .findViewById(R.id.name);
            viewHolder.lineView = convertView.findViewById(R.id.mTvLine);
            viewHolder.brandImage = convertView.findViewById(R.id.mSimpleDraweeView);
            viewHolder.parentLayout = convertView.findViewById(R.id.mLinParent);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VehicleBrandViewHolder) convertView.getTag();
        }

        VehicleDetail vehicleDetail = vehicleBrandList.get(position);
        if (vehicleDetail != null) {
            viewHolder.nameText.setText(vehicleDetail.getDescription());
            // The detail's code is passed as the image URI for the brand logo.
            viewHolder.brandImage.setImageURI(vehicleDetail.getCode());
            viewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is read again when the tap happens; if the list has shrunk below
                    // this index by then, the listener gets null.
                    VehicleDetail cityModel = null;
                    if (vehicleBrandList.size() > position) {
                        cityModel = vehicleBrandList.get(position);
                    }
                    mOnBrandItemClickListener.onBrandItemClick(cityModel);
                }
            });
            String currentStrName = getAlpha(vehicleDetail.getTitle());
            // The first row compares its letter against a single space, which getAlpha never
            // returns, so row 0 always shows its header.
            String previewStrName = " ";
            if (position - 1 >= 0) {
                previewStrName = getAlpha(vehicleBrandList.get(position - 1).getTitle());
            }
            // Example: the titles "Audi", "BMW", "Benz" give A, B, B. Row 1 differs from A and
            // shows header B; row 2 matches row 1 and shows only the divider line.
            if (!previewStrName.equals(currentStrName)) {
                viewHolder.alphaText.setVisibility(View.VISIBLE);
                viewHolder.lineView.setVisibility(View.GONE);
                viewHolder.alphaText.setText(currentStrName);
            } else {
                viewHolder.alphaText.setVisibility(View.GONE);
                viewHolder.lineView.setVisibility(View.VISIBLE);
            }

        }

        return convertView;
    }

    /**
     * Maps a title to its header key. Null, empty or blank text gives "#", and exactly "-" gives
     * "&". A leading ASCII letter gives that letter in upper case; any other first character, such
     * as a digit or a non-Latin letter, gives "#". Example: " bmw" trims to "bmw", whose first
     * character b becomes "B".
     */
    private String getAlpha(String str) {
        String result = "";
        if (null == str) {
            return "#";
        }
        if (str.equals("-")) {
            return "&";
        }
        if (str.trim().length() == 0) {
            return "#";
        }
        // Takes the first character of the trimmed title; the blank check above guarantees that at
        // least one character exists.
        char c = str.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            result = (c + "").toUpperCase();
        } else {
            result = "#";
        }

        return result;
    }
}
