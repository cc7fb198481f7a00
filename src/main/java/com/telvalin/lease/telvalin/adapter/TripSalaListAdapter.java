/*
 * Binds each RouteTripInfo to a trip row through BaseQuickAdapter, which calls convert with a
 * recycled holder for every row it shows. Every field is written on every bind, and each branch
 * also resets the other branch's state, so values from a previous item never linger. The
 * cancel-invite button passes its row's item to a listener, which must be registered through the
 * setter before any cancel button can be tapped.
 */
package com.telvalin.lease.telvalin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.net.bean.RouteTripInfo;

import java.util.List;

/**
 * 行程sala列表适配器
 */

public class TripSalaListAdapter extends BaseQuickAdapter<RouteTripInfo, BaseViewHolder> {
    /**
     * Uses the listener type declared in RouteTripListAdapter, so one implementation of it fits
     * both adapters.
     */
    private RouteTripListAdapter.CancelInviteButtonClickListener mCancelInviteButtonClickListener;

    public TripSalaListAdapter(int layoutResId, List<RouteTripInfo> data) {
        super(layoutResId, data);


    }

    @Override
    protected void convert(final BaseViewHolder helper, final RouteTripInfo item) {
        //头像
        final SimpleDraweeView headPortrait = helper.getView(R.id.route_trip_list_driver_head_portrait);
        // An empty avatar URI clears the recycled view's previous image.
        String headPortraitUri = item.getHeadPortrait();
        if (!TextUtils.isEmpty(headPortraitUri)) {
            headPortrait.setImageURI(headPortraitUri);
        } else {
            headPortrait.setImageURI((String) null);
        }
        //昵称
        helper.setText(R.id.route_trip_list_driver_name, item.getSurname());
        //车分
        helper.setText(R.id.route_trip_list_driver_score, String.valueOf(item.getLiftScore()));
        //起点距离公里
        helper.setText(R.id.distance_from_starting_point, item.getDepartureDistance() >= 0 ? item.getDepartureDistance() + "KM" : "");
        //起点地址
        helper.setText(R.id.route_trip_list_departure_address, item.getDepartureAddress());
        //终点距离公里
        helper.setText(R.id.distance_from_end_point, item.getDestinationDistance() >= 0 ? item.getDestinationDistance() + "KM" : "");
        //终点地址
        helper.setText(R.id.route_trip_list_destination_address, item.getDestinationAddress());
        //邀请区域
        TextView inviteButton = helper.getView(R.id.invite_button);
        TextView cancelInviteButton = helper.getView(R.id.cancel_invite_button);
        // An invitation flag of 1 disables the invite button, swaps its text and reveals the
        // cancel button. Any other value re-enables the button, restores its text and hides the
        // cancel button, which matters because the holder may last have shown an invited trip.
        if (item.getIsInvitation() == 1) {//已邀请
            inviteButton.setText("邀请已发送");
            inviteButton.setEnabled(false);
            cancelInviteButton.setVisibility(View.VISIBLE);
        } else {
            inviteButton.setText("请他送我");
            inviteButton.setEnabled(true);
            cancelInviteButton.setVisibility(View.GONE);
        }
        //顺路度
        helper.setText(R.id.route_trip_list_percentage, item.getPercentage());
        //出发时间
        helper.setText(R.id.route_trip_list_departure_time, item.getDepartureTime());

        // A new listener is attached on each bind so that it captures this row's item rather than
        // the item the recycled view showed earlier.
        cancelInviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCancelInviteButtonClickListener.onCancelInviteClick(view, item);
            }
        });

    }

    public void setCancelInviteButtonClickListener(RouteTripListAdapter.CancelInviteButtonClickListener cancelInviteButtonClickListener) {
        mCancelInviteButtonClickListener = cancelInviteButtonClickListener;
    }


}
