/*
 * Supplies the start screen's pages from three parallel arrays: one page per background entry,
 * each with a title, an optional description and, on the last page only, a start button. The title
 * and description arrays must be at least as long as the background array, since each position
 * indexes all three. The start button calls d.a().e(3), opens LoginGuideActivity or MainActivity
 * depending on goLoginGuidePage, and finishes the hosting activity.
 */
package com.telvalin.lease;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class StartPagerAdapter extends PagerAdapter {
    private int[] backgroundResources;
    private String[] titleResources, descResources;
    private Activity context;
    private boolean goLoginGuidePage;


    public StartPagerAdapter(Activity context, boolean goLoginGuidePage, int[] backgroundResources, String[] titleResources, String[] descResources) {
        this.context = context;
        this.backgroundResources = backgroundResources;
        this.titleResources = titleResources;
        this.descResources = descResources;
        this.goLoginGuidePage = goLoginGuidePage;
    }

    @Override
    public int getCount() {
        // The background array alone sets the page count.
        return backgroundResources.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page whenever notifyDataSetChanged is
        // called.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and added to the container by hand below; isViewFromObject and
        // destroyItem rely on the returned object being this same view.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.page_adapter, null);

        TextView titleText = (TextView) view.findViewById(R.id.page_title);
        TextView descText = (TextView) view.findViewById(R.id.page_desc);
        ImageView background = (ImageView) view.findViewById(R.id.background);
        Button startBtn = (Button) view.findViewById(R.id.btn_start);

        if (TextUtils.isEmpty(descResources[position])) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
        }

        // With three backgrounds, only position 2 shows the button.
        if (position == backgroundResources.length - 1) {
            startBtn.setVisibility(View.VISIBLE);
        } else {
            startBtn.setVisibility(View.GONE);
        }

        background.setImageResource(backgroundResources[position]);
        titleText.setText(titleResources[position]);
        descText.setText(descResources[position]);

        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.a().e(3);
                // Read at click time, so a setGoLoginGuidePage call made after the page was built
                // still takes effect.
                if (goLoginGuidePage) {
                    context.startActivity(new Intent(context, LoginGuideActivity.class));
                } else {
                    context.startActivity(new Intent(context, MainActivity.class));
                }
                context.finish();
            }
        });

        container.addView(view);

        return view;
    }

    public void setGoLoginGuidePage(boolean goLoginGuidePage) {
        this.goLoginGuidePage = goLoginGuidePage;
    }
}
