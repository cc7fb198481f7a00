/*
 * Builds one pager page per h record, showing its image, range, prices, model, plate, address and
 * a distance string. Text comes from string resources read through YCKApplication.getApp(). The
 * numbers inside the range and price strings are picked out with spans. setCarInfos and
 * setCarDistance replace state and call notifyDataSetChanged. Because getItemPosition returns
 * POSITION_NONE, every page is then rebuilt, so the single carDistance value appears on all pages.
 */
package com.telvalin.lease;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvalin.lease.a.a.h;

import java.util.ArrayList;

public class CarInfoPageAdapter extends PagerAdapter {
	
	private ArrayList<h> carInfos;
	
	/**
	 * One distance shared by every page, not stored per car; it starts empty until setCarDistance
	 * is called.
	 */
	private String carDistance = "";
	
	public CarInfoPageAdapter(ArrayList<h> carInfos){
		this.carInfos = carInfos;
	}
	
	@Override
	public int getCount() {
		
		// A null list yields zero pages, so instantiateItem is not asked for any position.
		return carInfos == null ? 0:carInfos.size();
	}

	@Override
	public int getItemPosition(Object object) {
		
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
		container.removeView((View)object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		h carInfo = carInfos.get(position);
		
		View view = LayoutInflater.from(container.getContext()).inflate(R.layout.car_info_layout, null);
		
		SimpleDraweeView simpleDraweeView = (SimpleDraweeView)view.findViewById(R.id.car_pic);
		
		TextView carXkmView = (TextView)view.findViewById(R.id.car_xkm);
		
		TextView carPriceView = (TextView)view.findViewById(R.id.car_price);
		
		TextView carModelView = (TextView)view.findViewById(R.id.car_model);
		
		TextView carPlateView = (TextView)view.findViewById(R.id.car_plate);
		
		TextView carDistanceView = (TextView)view.findViewById(R.id.car_distance);
		
		TextView carAddressView = (TextView)view.findViewById(R.id.car_address);
		
		simpleDraweeView.setImageURI(carInfo.k());
		
		carXkmView.setText(getXkmText(carInfo.n()));
		
		carPriceView.setText(getPriceText(carInfo));
		
		// f(), e() and m() fill the model template's format arguments in that order.
		carModelView.setText(YCKApplication.getApp().getString(R.string.main_car_info_model, carInfo.f(),carInfo.e(),carInfo.m()));
		
		carPlateView.setText(YCKApplication.getApp().getString(R.string.main_car_info_plate, carInfo.l()));
		
		carDistanceView.setText(YCKApplication.getApp().getString(R.string.main_car_info_distance, carDistance));
		
		carAddressView.setText(carInfo.j());
		
		container.addView(view);
		
		return view;
	}
	
	/**
	 * 获取价格文本
	 * @param carInfo
	 * @return
	 */
	private CharSequence getPriceText(h carInfo){
		
		// This placeholder is returned only when carInfo is null.
		CharSequence priceText = "unknow";
		
		if(carInfo != null){

			Context context= YCKApplication.getApp();
			
			// The day price comes from b() and the hour price from a(). Each is wrapped in the
			// currency template before both are placed into the price template.
			String dayPrice = context.getString(R.string.main_car_info_currency, carInfo.b());
			
			String hourPrice = context.getString(R.string.main_car_info_currency, carInfo.a());
			
			priceText = context.getString(R.string.main_car_info_price, dayPrice,hourPrice);
			
			priceText = new SpannableStringBuilder(priceText);
			
			// Only the first occurrence is found. If the day and hour strings are identical, both
			// spans land on the same range and the second copy stays plain.
			int start = priceText.toString().indexOf(dayPrice);
			
			int end = start + (dayPrice).length();
			
			// A start of -1 means the template did not contain the value, and no span is set.
			if(start >= 0 && end >= 0){
				((SpannableStringBuilder) priceText).setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_color)),
						start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			// The hour price is located in the final text in the same way as the day price.
			int hourStart = priceText.toString().indexOf(hourPrice);
			
			int hourEnd = hourStart + (hourPrice).length();
			
			if(start >= 0 && end >= 0){
				((SpannableStringBuilder) priceText).setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_color)),
						hourStart, hourEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		
		return priceText;
		
	}
	
	/**
	 * 获取续航里程文本
	 * @param xkm
	 * @return
	 */
	private CharSequence getXkmText(String xkm){
		
		Context context = YCKApplication.getApp();
		
		String text = context.getString(R.string.main_car_info_xkm,xkm);
		
		CharSequence xkmText = new SpannableStringBuilder(text);
		
		// xkm must be non-null, because indexOf and length are called on it. When it is found, the
		// number is coloured and drawn 1.3 times larger than the rest of the text.
		int start = text.indexOf(xkm);
		
		int end = start + xkm.length();
		
		if(start >= 0 && end >= 0){
			((SpannableStringBuilder) xkmText).setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_color)),
					start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			((SpannableStringBuilder) xkmText).setSpan(new RelativeSizeSpan(1.3f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		return xkmText;
		
	}
	
	public void setCarDistance(String carDistance){
		
		this.carDistance = carDistance;
		
		// Triggers a rebuild of all pages so the new distance shows on each one.
		notifyDataSetChanged();
	}
	
	public void setCarInfos(ArrayList<h> carInfos){
		
		this.carInfos = carInfos;
		
		// Replaces the list, which may be null, and rebuilds every page.
		notifyDataSetChanged();
	}
}
