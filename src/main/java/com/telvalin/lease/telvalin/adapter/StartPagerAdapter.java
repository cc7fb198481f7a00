/*
 * Pages through the start-up guide screens, building each page from three parallel arrays indexed
 * by page position. Only the last page shows a start button. Its click stores a guide-page version
 * in AppPreferences, opens either LoginGuideActivity or MainActivity depending on
 * goLoginGuidePage, and then finishes the host activity.
 */
package com.telvalin.lease.telvalin.adapter;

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

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.activity.LoginGuideActivity;
import com.telvalin.lease.telvalin.activity.MainActivity;

public class StartPagerAdapter extends PagerAdapter {

    private Activity context;
    /**
     * The page count comes from this array, so titleResources and descResources must be at least
     * as long.
     */
    private int[] backgroundResources;
    private String[] titleResources;
    private String[] descResources;
    private boolean goLoginGuidePage;

    public StartPagerAdapter(Activity context, boolean goLoginGuidePage, int[] backorund, String[] title, String[] desc) {
        this.context = context;
        this.backgroundResources = backorund;
        this.titleResources = title;
        this.descResources = desc;
        this.goLoginGuidePage = goLoginGuidePage;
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
        // Returning POSITION_NONE makes ViewPager treat every page as changed and rebuild it after
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated without a parent and then added to the container by hand. The view
        // itself is returned as the page key, which is what isViewFromObject compares against.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.page_adapter, null);
        TextView title = (TextView) view.findViewById(R.id.page_title);
        TextView desc = (TextView) view.findViewById(R.id.page_desc);
        ImageView imageView = (ImageView) view.findViewById(R.id.background);
        Button btnStart = (Button) view.findViewById(R.id.btn_start);
        // An empty description hides its text view, and a non-empty one shows it.
        if (TextUtils.isEmpty(descResources[position])) {
            desc.setVisibility(View.GONE);
        } else {
            desc.setVisibility(View.VISIBLE);
        }
        // With three backgrounds, only the page at position 2 shows the start button.
        if (position == backgroundResources.length - 1) {
            btnStart.setVisibility(View.VISIBLE);
        } else {
            btnStart.setVisibility(View.GONE);
        }
        imageView.setImageResource(backgroundResources[position]);
        title.setText(titleResources[position]);
        desc.setText(descResources[position]);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the value 3 as the shown guide-page version before the next screen
                // starts.
                AppPreferences.getInstance().setShowGuidePageVersion(3);

                // The flag is read when the button is clicked, not when the page is built, so
                // setGoLoginGuidePage still takes effect on pages that already exist.
                if (goLoginGuidePage) {
                    context.startActivity(new Intent(context, LoginGuideActivity.class));
                } else {
                    context.startActivity(new Intent(context, MainActivity.class));
                }
                // Finishes the guide activity so that pressing Back does not return to it.
                context.finish();
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setGoLoginGuidePage(boolean goLoginGuidePage) {
        this.goLoginGuidePage = goLoginGuidePage;
    }
}
