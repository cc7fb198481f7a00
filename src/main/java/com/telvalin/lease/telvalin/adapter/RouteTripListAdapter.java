/*
 * Binds ride-trip entries to rows that show a driver's photo, name, score, distances, addresses,
 * match percentage and departure time, along with an invite button that has two states. The value
 * from item.getIsInvitation() decides which state a row shows. A click on the cancel button is
 * passed, together with the row's trip, to the listener registered through
 * setCancelInviteButtonClickListener.
 */
package com.telvalin.lease.telvalin.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.net.bean.RouteTripInfo;

import java.util.List;

public class RouteTripListAdapter extends BaseQuickAdapter<RouteTripInfo, BaseViewHolder> {

    /**
     * Callback that gives the clicked view together with the trip bound to that row.
     */
    public interface CancelInviteButtonClickListener {
        void onCancelInviteClick(View view, RouteTripInfo info);
    }

    private CancelInviteButtonClickListener mCancelInviteButtonClickListener;

    public RouteTripListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RouteTripInfo item) {
        SimpleDraweeView driverHeadPortrait = helper.getView(R.id.route_trip_list_driver_head_portrait);
        String headPortrait = item.getHeadPortrait();
        // An empty URL clears the recycled view's previous image.
        if (!TextUtils.isEmpty(headPortrait)) {
            driverHeadPortrait.setImageURI(headPortrait);
        } else {
            driverHeadPortrait.setImageURI((String) null);
        }
        helper.setText(R.id.route_trip_list_driver_name, item.getSurname());
        helper.setText(R.id.route_trip_list_driver_score, String.valueOf(item.getLiftScore()));
        // A distance of 3 is shown as "3KM". Zero or a negative value shows an empty string, so a
        // recycled row never keeps an old value.
        helper.setText(R.id.distance_from_starting_point, item.getDepartureDistance() > 0 ? item.getDepartureDistance() + "KM" : "");
        helper.setText(R.id.route_trip_list_departure_address, item.getDepartureAddress());
        helper.setText(R.id.distance_from_end_point, item.getDestinationDistance() > 0 ? item.getDestinationDistance() + "KM" : "");
        helper.setText(R.id.route_trip_list_destination_address, item.getDestinationAddress());

        TextView inviteButton = helper.getView(R.id.invite_button);
        TextView cancelInviteButton = helper.getView(R.id.cancel_invite_button);

        int inviteStatus = item.getIsInvitation();

        // The value 1 puts the row in the sent state: the invite button is disabled and the cancel
        // button is shown. Every other value restores the enabled invite button and hides the
        // cancel button.
        if (inviteStatus == 1) {
            inviteButton.setText("邀请已发送");
            inviteButton.setEnabled(false);
            cancelInviteButton.setVisibility(View.VISIBLE);
        } else {
            inviteButton.setText("请他送我");
            inviteButton.setEnabled(true);
            cancelInviteButton.setVisibility(View.GONE);
        }

        helper.setText(R.id.route_trip_list_percentage, item.getPercentage());
        helper.setText(R.id.route_trip_list_departure_time, item.getDepartureTime());

        // A new listener is attached on every bind, so a recycled row always reports the trip it
        // currently shows. The registered listener is called directly, so it must be set before a
        // cancel button can be clicked.
        cancelInviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCancelInviteButtonClickListener.onCancelInviteClick(v, item);
            }
        });
    }

    public void setCancelInviteButtonClickListener(CancelInviteButtonClickListener l) {
        mCancelInviteButtonClickListener = l;
    }
}
