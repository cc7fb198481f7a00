/*
 * Runs the return-car screen. A button press sends the last uploaded location, together with
 * checkOutListener, to h.a().a. The listener's two callbacks route the outcome. isGoBack locks
 * both the on-screen back arrow and the hardware back key while a request is pending, and
 * updateButton unlocks them and restores the button. Callback a(), and codes 1007 and 1016 in b(),
 * broadcast check_out_success, open WebPayActivity on h.a().m() and finish this screen. Every
 * other code shows a message through util.h.a and re-enables the button. All callback UI work is
 * posted through b_2.c().
 */
package com.telvalin.lease;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.telvalin.lease.b.h;

public class CheckOutActivity extends BaseActivity {
	
	/* 返回按钮 */
	private ImageView actionBack;
	
	/* 标题 */
	private TextView actionTitle;
	
	/* 提示 */
	private TextView toast;
	
	/* 还车页面描述 */
	private TextView checkOutDesc;
	
	/* 还车按钮 */
	private Button checkOutBtn;
	
	/* 还车进度条 */
	private ProgressBar checkOutProgress;
	
	/* 用户当前的经纬度 */
	private LatLng currentLatLng;
	
	/* 纬度 */
	private double lat;
	
	/* 经度 */
	private double lng;
	
	/**
	 * True while leaving is allowed. It is cleared when the return button is pressed and set again
	 * only by updateButton.
	 */
	private boolean isGoBack = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_check_out);

		actionBack = (ImageView)findViewById(R.id.action_back);
		
		actionBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(isGoBack){
					finish();
				}
			}
		});


		actionTitle = (TextView)findViewById(R.id.action_title);
		
		actionTitle.setText(R.string.check_out_title);
		
		toast = (TextView)findViewById(R.id.toast);

		checkOutDesc = (TextView)findViewById(R.id.check_out_page_desc);
		
		checkOutDesc.setText(getCheckOutDesc());
		
		checkOutBtn = (Button)findViewById(R.id.check_out_btn);
		
		checkOutProgress = (ProgressBar)findViewById(R.id.check_out_btn_progress);
		
		checkOutBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Greying out and disabling the button before the request blocks a second tap from
				// sending a duplicate request.
				checkOutBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_normal));
				
				//点击后不能再返回首页
				isGoBack = false;
				
				checkOutBtn.setEnabled(false);
				
				checkOutProgress.setVisibility(View.VISIBLE);
				
				// The location is read from MainActivity's static field at tap time, not when the
				// screen opens.
				currentLatLng = MainActivity.mUploadLatLng;

				// With no known location, no request is sent and the button is restored.
				if(currentLatLng == null){

					updateButton();

					return;
				}

				// Longitude and latitude are copied separately because the request takes them in
				// the order lng, lat.
				lng = currentLatLng.longitude;
				
				lat = currentLatLng.latitude;

				//请求还车信息
				h.a().a(lng, lat, checkOutListener);
				
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		/* 返回按钮可点击，即立即还车请求没有提交或者是还车失败 */
		if(keyCode == KeyEvent.KEYCODE_BACK && isGoBack){
			// Back closes the screen only while isGoBack is true. super.onKeyDown is never called,
			// and false is returned either way.
			finish();
		}
		return false;
	}
	
	private CharSequence getCheckOutDesc(){
		
		String text = getString(R.string.check_out_page_desc);
		
		String phoneNumber = getString(R.string.customer_phone_number);
		
		CharSequence textDesc = new SpannableStringBuilder(text);
		
		// The description text must contain the phone-number string; otherwise start is -1 and the
		// span range is invalid.
		int start = text.indexOf(phoneNumber);
		
		int end = start + phoneNumber.length();
		
		((SpannableStringBuilder) textDesc).setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)),
				start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return textDesc;
		
	}
	
	private com.telvalin.lease.b.a_2 checkOutListener = new com.telvalin.lease.b.a_2() {
		
		@Override
		public void a(final String returnSign) {
			
			b_2.c().post(new Runnable() {

				@Override
				public void run() {

					// The broadcast is sent before branching, so both outcomes announce
					// check_out_success.
					sendBroadcast(new Intent().setAction("check_out_success"));

					// A returnSign of "0" opens WebPayActivity with webView 9; any other value
					// uses 8. returnSign must be non-null.
					if(returnSign.equals("0")){

						Intent intent = new Intent(CheckOutActivity.this,WebPayActivity.class);

						intent.putExtra("webView", 9);

						intent.putExtra("webViewUrl",h.a().m());

						startActivity(intent);

						CheckOutActivity.this.finish();


					}else{
						
						Intent intent = new Intent(CheckOutActivity.this,WebPayActivity.class);

						intent.putExtra("webView", 8);

						intent.putExtra("webViewUrl",h.a().m());

						startActivity(intent);

						CheckOutActivity.this.finish();
					}
				}
			});
			
		}

		@Override
		public void b(final String code) {

			b_2.c().post(new Runnable() {

				@Override
				public void run() {

					// A switch on a String throws on null, so code must be non-null.
					switch (code) {

					//车门没关
					case "1009":

						com.telvalin.lease.util.h.a(CheckOutActivity.this, getString(R.string.checkout_not_close_door), 2);

						break;

						//车启动着
					case "1010":

						com.telvalin.lease.util.h.a(CheckOutActivity.this, getString(R.string.checkout_not_close_engine), 2);

						break;

						//后备箱车门没关
					case "1050":

						com.telvalin.lease.util.h.a(CheckOutActivity.this, getString(R.string.checkout_not_close_trunk), 2);

						break;

						//大灯打开
					case "1011":

						com.telvalin.lease.util.h.a(CheckOutActivity.this, getString(R.string.checkout_not_close_lamp), 2);

						break;

						//车在图标上的违停区
					case "1006":

						com.telvalin.lease.util.h.a(CheckOutActivity.this, getString(R.string.checkout_not_legal_area), 2);

						break;

					// These two codes take the same path as a non-"0" sign in a(): broadcast, open
					// the pay page with 8, and finish.
					case "1007":
					case "1016":

						sendBroadcast(new Intent().setAction("check_out_success"));

						Intent intent = new Intent(CheckOutActivity.this,WebPayActivity.class);

						intent.putExtra("webView", 8);

						intent.putExtra("webViewUrl",h.a().m());

						startActivity(intent);

						CheckOutActivity.this.finish();

						break;

					case "1020":

						com.telvalin.lease.util.h.a(CheckOutActivity.this, getString(R.string.checkout_not_stop_car), 2);

						break;


						//服务器连接失败 
					case "666":

						com.telvalin.lease.util.h.a(CheckOutActivity.this, getString(R.string.common_net_error_remind),
								2);

						break;

						//服务器连接失败
					case "1057":

						com.telvalin.lease.util.h.a(CheckOutActivity.this, getString(R.string.common_net_error_remind),
								2);

						break;

						//其它情况
					default:

						com.telvalin.lease.util.h.a(CheckOutActivity.this, getString(R.string.call_customer_text),
								2);

						break;
					}

					// Runs after every code, including the two that already finished the activity.
					updateButton();
				}
			});
		}
		
	};
	
	private void updateButton(){
		
		// Posting through b_2.c() lets updateButton be called from both the click handler and the
		// listener callbacks.
		b_2.c().post(new Runnable() {
			
			@Override
			public void run() {
				
				isGoBack = true;
				
				checkOutBtn.setEnabled(true);
				
				checkOutProgress.setVisibility(View.INVISIBLE);
				
				checkOutBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_bg));
			}
		});
	}
	
}
