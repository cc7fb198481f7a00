/*
 * Lists the user's coupons under two tabs, cash and special, filled from a single request.
 * queryCouponList shows a waiting dialog. It then either shows the empty view, when d.a().h() is
 * empty, or sends an ad request through ab.a. The callback stores both lists and opens the cash
 * tab, or shows a server or network failure view. The list, empty and failed views are shown one
 * at a time, each switch runs on the UI thread, and each one dismisses the dialog. Tab taps call
 * updateView, which recolours the tabs and sets a new CouponAdapter over the cached list without
 * fetching again.
 */
package com.telvalin.lease;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvalin.lease.a.a.aq;
import com.telvalin.lease.a.a.l;
import com.telvalin.lease.a.b.e;
import com.telvalin.lease.a.b.f;
import com.telvalin.lease.a.b.j;
import com.telvalin.lease.a.b.k;
import com.telvalin.lease.a.c.ab;
import com.telvalin.lease.a.c.ad;

import java.util.ArrayList;

public class CouponActivity extends BaseActivity implements android.view.View.OnClickListener {
	
	/**
	 * Selects the cash list in updateView and the cash amount layout in each row.
	 */
	private static final int CASH_COUPON_TYPE = 1;
	
	/**
	 * Selects the special list in updateView and the plain amount text in each row.
	 */
	private static final int SPECIAL_COUPON_TYPE = 2;
	
	/* 返回按钮 */
	private ImageView actionBack;
	
	/* 标题 */
	private TextView actionTitle;
	
	/* 现金卷分类 */
	private RelativeLayout cashCouponLayout;
	
	/* 现金卷下划线 */
	private View cashCouponBottomLine;
	
	/* 现金卷文本 */
	private TextView cashCouponTab;
	
	/* 特殊卷分类 */
	private RelativeLayout specialCouponLayout;
	
	/* 特殊卷下划线 */
	private View specialCouponBottomLine;
	
	/* 特殊卷文本 */
	private TextView specialCouponTab;
	
	/* 优惠卷列表 */
	private ListView couponList;
	
	/* 请求失败布局 */
	private LinearLayout failedLayout;
	
	/* 请求失败 title */
	private TextView failedTitle;
	
	/* 请求成功，但是没有优惠卷 */
	private LinearLayout emptyLayout;
	
	/* 请求失败 desc */
	private TextView failedMessage;
	
	/* 现金卷信息 */
	private ArrayList<l> cashCoupons;
	
	/* 特殊卷信息 */
	private ArrayList<l> specialCoupons;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_coupon);
		
		/* 返回按钮 */
		actionBack = (ImageView)findViewById(R.id.action_back);
		
		actionBack.setOnClickListener(this);
		
		/* 标题 */
		actionTitle = (TextView)findViewById(R.id.action_title);
		
		actionTitle.setText(R.string.coupon_activity_title);
		
		/* 现金卷分类 */
		cashCouponLayout = (RelativeLayout)findViewById(R.id.cash_coupon_layout);
		
		cashCouponBottomLine = (View)findViewById(R.id.cash_coupon_bottom_line);
		
		cashCouponTab = (TextView)findViewById(R.id.cash_coupon_tab);
		
		cashCouponLayout.setOnClickListener(this);
		
		/* 特殊卷分类 */
		specialCouponLayout = (RelativeLayout)findViewById(R.id.special_coupon_layout);
		
		specialCouponBottomLine = (View)findViewById(R.id.special_coupon_bottom_line);
		
		specialCouponTab = (TextView)findViewById(R.id.special_coupon_tab);
		
		specialCouponLayout.setOnClickListener(this);
		
		/* 优惠卷列表 */
		couponList = (ListView)findViewById(R.id.coupon_list);
		
		failedLayout = (LinearLayout)findViewById(R.id.failed_layout);
		
		failedTitle = (TextView)findViewById(R.id.failed_title);
		
		failedMessage = (TextView)findViewById(R.id.failed_message);
		
		emptyLayout = (LinearLayout)findViewById(R.id.empty_layout);
		
		// The coupons are fetched once, on creation; tab switches reuse the cached lists.
		queryCouponList();
	}

	/**
	 * 查询优惠卷链表
	 */
	private void queryCouponList(){
		
		// Every branch below ends in a show or update method that dismisses this dialog.
		showWaitingDialog();

		String accessToken = d.a().h();
		
		// With no accessToken, no request is sent and the empty view is shown.
		if(TextUtils.isEmpty(accessToken)){
			
			showEmptyView();
		}else{

			ab.a(new ad(accessToken,

					new f<aq>(){

						@Override
						public void a(e request, aq response, k error) {

							// A transport success with a response code other than "0" counts as a
							// server failure; any other error shows the network failure view.
							if(error.d() == j.SUCCESS){

								if("0".equals(response.a())){
									// c() feeds the cash tab and b() feeds the special tab, so
									// swapping them would swap the tabs' contents.
									cashCoupons = response.c();

									specialCoupons = response.b();

									updateView(CASH_COUPON_TYPE);

								}else{

									showFailedView(getString(R.string.server_failed_title),getString(R.string.server_failed_desc_text));
								}

							}else{ 

								showFailedView(getString(R.string.net_failed_title),getString(R.string.net_failed_desc_text));
							}
						}
					}));
		}
		
	}
	
	/**
	 * 更新优惠卷链表
	 * @param coupons
	 * @param couponType
	 */
	private void updateCouponList(ArrayList<l> coupons,int couponType){
		
		// Null or empty lists show the empty view. This is called inside updateView's runnable,
		// after the list was made visible, and runOnUiThread runs immediately on the UI thread, so
		// the list is hidden again right away. Tapping a tab before the request succeeds hits this
		// path, because both lists are still null.
		if(coupons != null && coupons.size() > 0){

			// A new adapter is set on every tab switch, so no rows carry over between tabs.
			couponList.setAdapter(new CouponAdapter(coupons,couponType));
			
		}else{
			
			showEmptyView();
		}
	}
	
	/**
	 * 无优惠卷页面
	 */
	private void showEmptyView(){
		
		// Posted to the UI thread so it can be called from the request callback as well as from
		// onCreate.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				dismissWaitingDialog();
				
				couponList.setVisibility(View.GONE);
				
				failedLayout.setVisibility(View.GONE);
				
				emptyLayout.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * 加载失败页面
	 * @param title
	 * @param message
	 */
	private void showFailedView(final String title,final String message){
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				dismissWaitingDialog();
				
				couponList.setVisibility(View.GONE);
				
				emptyLayout.setVisibility(View.GONE);
				
				failedLayout.setVisibility(View.VISIBLE);
				
				failedTitle.setText(title);
				
				failedMessage.setText(message);
			}
		});
	}
	
	/**
	 * 更新页面UI
	 * @param couponType
	 */
	private void updateView(final int couponType){
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				dismissWaitingDialog();
				
				emptyLayout.setVisibility(View.GONE);
				
				failedLayout.setVisibility(View.GONE);
				
				couponList.setVisibility(View.VISIBLE);
				
				// The selected tab gets a main_color underline and text; the other tab gets a
				// white underline and auxiliary_black text.
				switch (couponType) {
				
				case CASH_COUPON_TYPE:
					
					/* 现金卷分类 TAB 选中 */
					cashCouponBottomLine.setBackgroundColor(getResources().getColor(R.color.main_color));
					
					cashCouponTab.setTextColor(getResources().getColor(R.color.main_color));
					
					/* 特殊卷分类 TAB 不选中 */
					specialCouponBottomLine.setBackgroundColor(getResources().getColor(R.color.white));
					
					specialCouponTab.setTextColor(getResources().getColor(R.color.auxiliary_black_color));
					
					updateCouponList(cashCoupons,couponType);
					
					break;
					
				case SPECIAL_COUPON_TYPE:
					
					/* 特殊卷分类 TAB 选中 */
					specialCouponBottomLine.setBackgroundColor(getResources().getColor(R.color.main_color));
					
					specialCouponTab.setTextColor(getResources().getColor(R.color.main_color));
					
					/* 现金卷分类 TAB 不选中 */
					cashCouponBottomLine.setBackgroundColor(getResources().getColor(R.color.white));
					
					cashCouponTab.setTextColor(getResources().getColor(R.color.auxiliary_black_color));
					
					updateCouponList(specialCoupons,couponType);
					
					break;

				// Any other value only switches to the list view and leaves the tabs and list
				// unchanged.
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		
		// One listener handles the back arrow and both tabs, dispatching on the view id.
		switch (v.getId()) {
		
		case R.id.action_back:
			
			finish();
			
			break;
			
		case R.id.cash_coupon_layout:
			
			updateView(CASH_COUPON_TYPE);
			
			break;
			
		case R.id.special_coupon_layout:

			updateView(SPECIAL_COUPON_TYPE);
			
			break;

		default:
			break;
		}
	}
	
	private class CouponAdapter extends BaseAdapter{
		
		private ArrayList<l> couponInfos;
		
		private int couponType;
		
		private CouponAdapter(ArrayList<l> couponInfos,int couponType){
			
			this.couponInfos = couponInfos;
			
			this.couponType = couponType;
		}
		
		@Override
		public int getCount() {
			
			// couponInfos is non-null and non-empty here, because updateCouponList only creates an
			// adapter for such lists.
			return couponInfos.size();
		}

		@Override
		public Object getItem(int position) {
			
			return couponInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// Each row is inflated once and then reused. Its child views are cached in a
			// ViewHolder stored as the row's tag.
			if (convertView == null) {

				convertView = View.inflate(getApplicationContext(), R.layout.coupon_adapter, null);

				holder = new ViewHolder();

				holder.specialCouponDerate = (TextView)convertView.findViewById(R.id.special_coupon_derate);

				holder.cashCouponDerate = (LinearLayout)convertView.findViewById(R.id.cash_coupon_derate);

				holder.cashCouponAmount = (TextView)convertView.findViewById(R.id.cash_coupon_amount);

				holder.cashCouponUnit = (TextView)convertView.findViewById(R.id.cash_coupon_unit);

				holder.couponTitle = (TextView)convertView.findViewById(R.id.coupon_title);

				holder.couponUseCondition = (TextView)convertView.findViewById(R.id.coupon_use_condition);

				holder.couponExpire = (TextView)convertView.findViewById(R.id.coupon_expire);

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			
			// Both amount layouts exist in every row. Visibility is set on each call because a
			// recycled row keeps its previous state.
			if(couponType == CASH_COUPON_TYPE){
				
				holder.specialCouponDerate.setVisibility(View.GONE);
				
				holder.cashCouponDerate.setVisibility(View.VISIBLE);
				
			}else{
				
				holder.cashCouponDerate.setVisibility(View.GONE);
				
				holder.specialCouponDerate.setVisibility(View.VISIBLE);
			}
			
			l couponInfo = couponInfos.get(position);
			
			String amount = couponInfo.d();
			
			// The special text always gets the full amount, even when it is hidden.
			holder.specialCouponDerate.setText(amount);
			
			// d() must be non-null. An amount with a "." gets its fractional part resized; for
			// example, "12.50" keeps "12" as-is and sets ".50" to 24dp.
			if(amount.contains(".")){
				
				holder.cashCouponAmount.setText(getCouponAmount(amount));
				
			}else{
				
				holder.cashCouponAmount.setText(amount);
			}

			holder.cashCouponUnit.setText(couponInfo.e());

			holder.couponTitle.setText(couponInfo.a());
			
			holder.couponUseCondition.setText(couponInfo.b());
			
			holder.couponExpire.setText(couponInfo.c());
			
			return convertView;
		}
		
		/**
		 * 设置优惠卷金额
		 * @param couponAmount
		 * @return
		 */
		private CharSequence getCouponAmount(String couponAmount){
			
			// The suffix runs from the first "." to the end, so "12.50" gives ".50". Every
			// occurrence of the suffix starts with a ".", so the indexOf below returns that first
			// dot: start 2, end 5.
			String endString = couponAmount.substring(couponAmount.indexOf("."), couponAmount.length());
			
			c.b("devuser", "endString =>" + endString);
			
			CharSequence amountText = new SpannableStringBuilder(couponAmount);
			
			int start = couponAmount.indexOf(endString);
			
			int end = endString.length() + start;
			
			((SpannableStringBuilder) amountText).setSpan(new AbsoluteSizeSpan(24,true),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			return amountText;
		}
		
		/**
		 * Holds the child views of one row so getView skips findViewById when a row is reused.
		 */
		private class ViewHolder{
			
			/* 特殊卷金额 */
			TextView specialCouponDerate;
			
			/* 现金卷金额布局 */
			LinearLayout cashCouponDerate;
			
			/* 现金卷金额 */
			TextView cashCouponAmount;
			
			/* 现金卷单位 */
			TextView cashCouponUnit;
			
			/* 优惠卷标题 */
			TextView couponTitle;
			
			/* 优惠卷描述 */
			TextView couponUseCondition;
			
			/**
			 * Filled from the coupon's c().
			 */
			TextView couponExpire;
		}
		
	}
}
