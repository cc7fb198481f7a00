/*
 * Fills the vehicle screening-result list and reports row clicks by position. onCreateViewHolder
 * makes this adapter the click listener of every row. onBindViewHolder fills the row and tags it
 * with its position, and onClick reads that tag and passes it to OnItemClickListener. Each bind
 * also attaches new adapters to the row's two nested lists: ResultItemSetMealAdapter for rent
 * set-menu lines and YZHomeCharacteristicListAdapter2 for characteristics.
 */
package com.telvalin.lease.telvalin.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.net.bean.CharacteristicInfo;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;

import java.util.ArrayList;

/**
 * 车辆筛选结果列表adapter
 */
public class ScreenResultAdapter extends RecyclerView.Adapter<ResultViewHolder>  implements View.OnClickListener {

    /**
     * Starts empty so getItemCount returns 0 before setData is called.
     */
    private ArrayList<VehicleInfo> mDatas= new ArrayList<>();
    private Context context;
    private OnItemClickListener mOnItemClickListener = null;

    public ScreenResultAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.screen_result_list_item, parent, false);
        ResultViewHolder resultViewHolder = new ResultViewHolder(view);
        // One click listener serves all rows. onClick tells the rows apart by the position tag set
        // in onBindViewHolder.
        view.setOnClickListener(this);
        return resultViewHolder;
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        VehicleInfo vehicleInfo = mDatas.get(position); // 车辆详情
        if(vehicleInfo != null){

            String brandName = vehicleInfo.getBrandName();// 品牌名称
            holder.carSeriesName.setText(brandName);

            String carModelName = vehicleInfo.getCarModelName();// 车型名称
            holder.carModelName.setText(carModelName);

            String energyType = vehicleInfo.getEnergyType(); //能源类型
            String seatNumber = vehicleInfo.getSeatNumber(); //座位数
            // With seat number "5" and energy type "EV", the row reads "5 / EV".
            holder.carConfig.setText(seatNumber + " / " + energyType);


            String vehicleImg = vehicleInfo.getVehicleImg();// 车辆图片链接
            holder.resultListCarImage.setImageURI(vehicleImg);
            // An empty image link hides the picture, and a non-empty one shows it again, which
            // matters when a row is recycled.
            if(TextUtils.isEmpty(vehicleImg)){
                holder.resultListCarImage.setVisibility(View.GONE);
            }else{
                holder.resultListCarImage.setVisibility(View.VISIBLE);
            }

            ArrayList<String> rentSetMenuList = vehicleInfo.getRentSetMenuList();
            if (null != rentSetMenuList) {
                // A new layout manager and adapter are created on every bind; a null menu list
                // clears the adapter.
                holder.resultItemSetMeal.setLayoutManager(new LinearLayoutManager(context));
                holder.resultItemSetMeal.setAdapter(new ResultItemSetMealAdapter(R.layout.result_item_set_meal_item_layout, rentSetMenuList));
            } else {
                holder.resultItemSetMeal.setAdapter(null);
            }

            holder.storeAddress.setText(vehicleInfo.getAddress());// 地址

            // The characteristic list scrolls horizontally. Its layout manager is set even when
            // there are no characteristics to show.
            holder.screenResultCharacteristicList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            ArrayList<CharacteristicInfo> characteristicInfos = vehicleInfo.getCharacteristicInfos();// 车型配置
            if(null != characteristicInfos){
                holder.screenResultCharacteristicList.setAdapter(new YZHomeCharacteristicListAdapter2(characteristicInfos));
            } else {
                holder.screenResultCharacteristicList.setAdapter(null);
            }

        }

        // Tagged outside the null check, so a row whose vehicle is null can still be clicked and
        // reports its position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the position from the last bind, stored as a boxed Integer.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Keeps the caller's list by reference and does not notify the RecyclerView, so the caller
     * must call notifyDataSetChanged for the new data to appear.
     */
    public void setData(ArrayList<VehicleInfo> datas) {
        mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
