/*
 * Builds ViewPager pages that describe cars from a list of CarInfo: a picture, a styled distance
 * figure, styled prices, model, plate, a distance string and an address. Text is formatted from
 * string resources through the application context. The price amounts and the distance figure are
 * coloured with main_color by finding them again in the formatted string. setCarInfos and
 * setCarDistance replace the car list and the shared distance text, and each calls
 * notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, the pager then rebuilds
 * every page.
 */
package com.telvalin.lease.telvalin.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.model.CarInfo;

import java.util.ArrayList;

public class CarInfoPageAdapter extends PagerAdapter {

    private ArrayList<CarInfo> carInfos;
    /**
     * One distance string shared by every page; it stays empty until setCarDistance is called.
     */
    private String carDistance = "";

    public CarInfoPageAdapter(ArrayList<CarInfo> carInfos) {
        this.carInfos = carInfos;
    }

    private CharSequence getPriceText(CarInfo carInfo) {
        CharSequence s;
        if (carInfo != null) {
            Context context = YCKApplication.getApp();
            // Each price is first formatted with the currency string, then both are placed into
            // the price template. The span ranges below are therefore found by searching the final
            // text for those exact substrings.
            String km = context.getString(R.string.main_car_info_currency, carInfo.getKmPrice());
            String time = context.getString(R.string.main_car_info_currency, carInfo.getTimePrice());
            String priceInfo = context.getString(R.string.main_car_info_price, km, time);

            SpannableStringBuilder spannable = new SpannableStringBuilder(priceInfo);
            s = spannable;

            int start, end;
            // indexOf returns the first match, so when both prices format to the same text, both
            // spans cover that same first occurrence.
            start = priceInfo.indexOf(km);
            end = start + km.length();
            // A -1 from indexOf means the km text is absent, and no span is added for it.
            if (start >= 0 && end >= 0) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.main_color));

                spannable.setSpan(colorSpan, start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            int timeStart = priceInfo.indexOf(time);
            int timeEnd = timeStart + time.length();
            if (start >= 0 && end >= 0) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.main_color));

                spannable.setSpan(colorSpan, timeStart, timeEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        } else {
            // A null CarInfo gives a plain placeholder instead of formatted text.
            s = "unknow";
        }
        return s;
    }

    private CharSequence getXkmText(String xkmNumber) {
        Context context = YCKApplication.getApp();
        String info = context.getString(R.string.main_car_info_xkm, xkmNumber);
        SpannableStringBuilder spannable = new SpannableStringBuilder(info);
        int start, end;
        // The figure gets both the main colour and 1.3 times the surrounding text size. A value
        // not found in the formatted text is left unstyled.
        start = info.indexOf(xkmNumber);
        end = start + xkmNumber.length();
        if (start >= 0 && end >= 0) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.main_color));
            spannable.setSpan(colorSpan, start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannable.setSpan(new RelativeSizeSpan(1.3f), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return spannable;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return carInfos == null ? 0 : carInfos.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // position must lie within carInfos. The page layout is inflated with no parent and
        // attached by addView below.
        CarInfo carInfo = carInfos.get(position);
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.car_info_layout, null);

        SimpleDraweeView picture = (SimpleDraweeView) view.findViewById(R.id.car_pic);
        TextView xkm = (TextView) view.findViewById(R.id.car_xkm);
        TextView price = (TextView) view.findViewById(R.id.car_price);
        TextView model = (TextView) view.findViewById(R.id.car_model);
        TextView plate = (TextView) view.findViewById(R.id.car_plate);
        TextView distance = (TextView) view.findViewById(R.id.car_distance);
        TextView address = (TextView) view.findViewById(R.id.car_address);

        picture.setImageURI(carInfo.getPictureUrl());
        xkm.setText(getXkmText(carInfo.getXkm()));
        price.setText(getPriceText(carInfo));
        model.setText(YCKApplication.getApp().getString(R.string.main_car_info_model,
                carInfo.getBrand(),
                carInfo.getModel(),
                carInfo.getSeatNumber()));
        plate.setText(YCKApplication.getApp().getString(R.string.main_car_info_plate, carInfo.getPlatNumber()));
        // Every page shows the same carDistance, not a value per car.
        distance.setText(YCKApplication.getApp().getString(R.string.main_car_info_distance, carDistance));
        address.setText(carInfo.getAddress());

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setCarInfos(ArrayList<CarInfo> carInfos) {
        this.carInfos = carInfos;
        notifyDataSetChanged();
    }

    public void setCarDistance(String distance) {
         this.carDistance = distance;
         notifyDataSetChanged();
    }
}
