/*
 * Binds CharacteristicInfo items to checkable rows in a RecyclerView and keeps a separate list of
 * the checked items. Each row's view carries its position as a tag. The adapter's single onClick
 * reads that tag to tell the registered listener which row was tapped, and a caller can pass that
 * index to setSelectedIndex to toggle the item. setData replaces the items, rebuilds the selection
 * from their checked flags and refreshes the whole list.
 */
package com.telvalin.lease.telvalin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.net.bean.CharacteristicInfo;

import java.util.ArrayList;

public class YZHomeCharacteristicListAdapter
        extends RecyclerView.Adapter<HomeCharacteristicViewHolder>
        implements View.OnClickListener {

    private YZHomeCharacteristicItemClickListener mOnItemClickListener = null;

    private ArrayList<CharacteristicInfo> mDatas = new ArrayList<>();
    /**
     * Holds the same objects as mDatas, not copies, so toggling an item changes both its checked
     * flag and its entry here.
     */
    private ArrayList<CharacteristicInfo> selectCharacteristic = new ArrayList<>();

    public YZHomeCharacteristicListAdapter() {

    }

    public YZHomeCharacteristicListAdapter(ArrayList<CharacteristicInfo> list) {
        mDatas = list;
    }

    //define interface
    public interface YZHomeCharacteristicItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(HomeCharacteristicViewHolder holder, int position) {
        CharacteristicInfo characteristicInfo = mDatas.get(position);
        if (characteristicInfo != null) {
            holder.characteristicItem.setText(characteristicInfo.getCharacteristicContent());
            holder.characteristicItem.setChecked(characteristicInfo.isChecked());
        }
        // The tag is rewritten on every bind, so a recycled view reports its current position when
        // it is clicked.
        holder.itemView.setTag(position);
    }

    @Override
    public HomeCharacteristicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the inflater does not apply the layout parameters of the item's root
        // element.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yz_home_characteristic_list_item, null);
        HomeCharacteristicViewHolder vh = new HomeCharacteristicViewHolder(view);
        // The adapter itself is the click handler for every item view.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setData(ArrayList<CharacteristicInfo> data) {
        mDatas = data;
        updateSelect(mDatas);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so the caller sees later toggles, and any changes the caller
     * makes alter the adapter's selection.
     */
    public ArrayList<CharacteristicInfo> getSelectCharacteristic(){
        return selectCharacteristic;
    }

    public int getSelectCharacteristicCount() {
        return selectCharacteristic.size();
    }

    //给外部提供的接口
    public void setOnItemClickListener(YZHomeCharacteristicItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    /**
     * A negative index skips the toggle but still refreshes the list. Example: an unchecked item
     * at 2 becomes checked and is appended; a second call with 2 unchecks it and removes it.
     */
    public void setSelectedIndex(int index) {
        if (index >= 0) {
            CharacteristicInfo info = mDatas.get(index);
            if (info.isChecked()) {
                info.setChecked(false);
                selectCharacteristic.remove(info);
            } else {
                info.setChecked(true);
                selectCharacteristic.add(info);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the selection and rebuilds it from the checked flags, keeping the order of the given
     * list.
     */
    public void updateSelect(ArrayList<CharacteristicInfo> list) {
        selectCharacteristic.clear();
        for (CharacteristicInfo info : list) {
            if (info.isChecked()) {
                selectCharacteristic.add(info);
            } else {
                selectCharacteristic.remove(info);
            }
        }
    }

}
