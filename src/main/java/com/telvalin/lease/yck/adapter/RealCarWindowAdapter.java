/*
 * Feeds a ViewPager with image pages, one per URI, loading each into a Fresco SimpleDraweeView.
 * Pages removed by destroyItem are queued and handed back out by instantiateItem. A view is
 * inflated only when that queue is empty.
 */
package com.telvalin.lease.yck.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvalin.lease.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 真实车辆界面banner适配器, 复用已移除的页面
 */
public class RealCarWindowAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private List<String> imageUris;
    private Context context;
    private int count = Integer.MAX_VALUE;
    private Queue<View> views = new LinkedList<>();

    public RealCarWindowAdapter(Context context, List<String> imgUris) {
        this.context = context;
        this.imageUris = imgUris;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // Queued before removal so the next instantiateItem can take this view back.
        views.add(view);
        container.removeView(view);
    }

    @Override
    public int getCount() {
        return imageUris.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.poll();
        if (view == null) {
            view = inflater.inflate(R.layout.item_home_banner, null);
            // Each newly inflated page gets a distinct id, counting up from the starting value of
            // count.
            view.setId(count++);
        }
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.img);
        imageView.setImageURI(imageUris.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the view itself, which is exactly what instantiateItem returns.
        return view == object;
    }
}
