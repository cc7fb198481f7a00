/*
 * Shows a list of b items as image pages in a pager, with one page inflated per position and
 * removed when the pager destroys it. Each page loads its image from the item's c(). When the
 * item's e() is non-empty, tapping the image sends an event through com.umeng.analytics.b.onEvent
 * with the item's a() and opens WebViewActivity on that URL.
 */
package com.telvalin.lease;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvalin.lease.a.a.b;
import com.telvalin.lease.user.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class AdvertPagerAdapter extends PagerAdapter {

	private Activity activity;
	
	private ArrayList<b> advertInfos;
	
	public AdvertPagerAdapter(Activity activity,ArrayList<b> advertInfos){
		
		this.activity = activity;
		
		this.advertInfos = advertInfos;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
		// The object is the view that instantiateItem returned, so it can be removed directly.
		container.removeView((View) object);
		
	}

	@Override
	public int getCount() {
		
		return advertInfos.size();
	}

	@Override
	public int getItemPosition(Object object) {
		
		// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged
		// instead of keeping old pages.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		final b advertInfo = advertInfos.get(position);
		
		View view = LayoutInflater.from(container.getContext()).inflate(R.layout.advert_page_adapter, null);
		
		SimpleDraweeView simpleDraweeView = (SimpleDraweeView)view.findViewById(R.id.advert_page_view);

		simpleDraweeView.setImageURI(advertInfos.get(position).c());

		final String advertEventUrl = advertInfo.e();
		
		// Items with an empty or null e() get no click listener, so their image cannot be tapped.
		if (TextUtils.isEmpty(advertEventUrl) == false) {
			
			simpleDraweeView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					c.b("MainPage_PopUp_AD", "AD_Click ---- " + advertInfo.a());
					
					HashMap<String, String> map = new HashMap<String, String>();
					
					map.put("AD_Click", advertInfo.a() + "");
					
					com.umeng.analytics.b.onEvent(activity, "MainPage_PopUp_AD", map);
					
					Intent intent = new Intent(activity, WebViewActivity.class);
					
					intent.putExtra("webView", 7);
					
					intent.putExtra("webViewUrl", advertEventUrl);
					
					activity.startActivity(intent);				
					
				}
			});
		}
		
		container.addView(view);
		
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		
		// instantiateItem returns the page view itself as its key, so comparing by identity is
		// enough.
		return view == object;
	}

}
