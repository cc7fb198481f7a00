/*
 * Supplies a ViewPager with four fixed pages, each a car image and a label taken from two parallel
 * arrays at the same index. Pages are inflated on demand in instantiateItem, added to the
 * container, and removed again in destroyItem.
 */
package com.telvalin.lease.telvalin.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvalin.lease.R;

public class BillingRulesTopPagerAdapter extends PagerAdapter{

    private Activity context;
    /**
     * backgroundResources and descResources must keep the same length and order. getCount uses
     * only this array's length, and instantiateItem indexes both arrays by position.
     */
    private int[] backgroundResources;
    private String[] descResources;

    public BillingRulesTopPagerAdapter(Activity context) {
        this.context = context;
        backgroundResources = new int[]{
                R.mipmap.billing_rules_car_economic,
                R.mipmap.billing_rules_car_comfortable,
                R.mipmap.billing_rules_car_business,
                R.mipmap.billing_rules_car_luxury

        };
        descResources = new String[]{
                "经济型", "舒适型", "商务型", "豪华型"
        };
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return backgroundResources.length;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page whenever notifyDataSetChanged
        // is called.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.billing_rules_page_adapter, null);

        ImageView car = (ImageView) view.findViewById(R.id.billing_rules_car);
        TextView carDesc = (TextView) view.findViewById(R.id.car_desc);
        car.setImageResource(backgroundResources[position]);
        carDesc.setText(descResources[position]);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object, so an identity check is
        // enough.
        return view == object;
    }
}
