/*
 * Full-screen popup for picking a vehicle model along with the rental city and lease dates. The
 * constructor inflates the layout, fades in the content, shows a loading dialog and starts the
 * network query. The callback posts SUCCESS or FAILED to mHandler, which closes the dialog and
 * then either builds the list adapter or shows an error toast. The adapter groups rows by the
 * first letter of each title. The side letter bar jumps to a group while a separate overlay window
 * shows that letter for 1.5 s. Picking a row stores brandId and vehicleName and reports them to
 * the VehicleSelectListener, and dismiss() must run so the overlay window is removed from the
 * WindowManager.
 */
package com.telvalin.lease.telvalin.popwindow;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.R;
import com.telvalin.lease.animation.FrameAnimator;
import com.telvalin.lease.animation.FrameAnimator.AnimationTask;
import com.telvalin.lease.yck.bean.KeyValue;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.MyLetterListView;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.callback.CharacteristicCallback;
import com.telvalin.lease.telvalin.net.bean.CharacteristicInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 车辆车系筛选弹出框（开始时间，结束时间，城市）
 */
public class VehicleModelSelectedPopWindow extends PopupWindow implements View.OnClickListener {

	/**
	 * Values for Message.what, so mHandler can tell the two query outcomes apart.
	 */
	public static final int SUCCESS = 200;
	public static final int FAILED = -1;

	private Context mContext;

	private View view;

	private String cityName;      // 城市省份名字
	private String beginDate;     // 租期开始时间
	private String endDate;       // 租期结束时间
	private String leaseDays;     // 租期天数
	private MyListAdapter mAdapter;
	private VehicleSelectListener vehicleModelSelectedListener;

	private TextView mTvConfirm;      // 确定按钮
	private TextView mTvVehicleModel; // 车系型号

	public ProgressDialog YCKLoadingDialog;

	/*****************************车辆车系时间筛选框*********************************/
	private ImageView title_back;                            // 车系筛选弹框返回按钮
	private TextView selectCarBrandPopCity;            // 城市
	private TextView selectCarBrandPopBeginTime;   // 开始时间
	private TextView selectCarBrandPopEndTime;     // 结束时间
	private TextView selectCarBrandPopDays;          // 租期天数
	private CheckBox selectCarBrandPopCharacteristicOne;          // 筛选车辆特色
	private CheckBox selectCarBrandPopCharacteristicTwo;          // 筛选车辆特色
	private CheckBox selectCarBrandPopCharacteristicThree;        // 筛选车辆特色
	private TextView selectCarBrandPopCharacteristicCount;        // 车辆特色筛选个数

	private List<String> cityNames = new ArrayList<>();
	private List<String> cityKeys = new ArrayList<>();
	private List<KeyValue> cityItems;

	/**
	 * Starts from the stored city code and is replaced whenever a city is picked in the city
	 * picker.
	 */
	private String cityCode = AppPreferences.getInstance().getCityAdCode();
	/**
	 * Index into cityNames of the current city. It is set to the stored city's position during
	 * setup, read by the picker builder, and updated on selection.
	 */
	private int cityOpt;
	private TimePickerView pvCustomTime;

	private ObjectAnimator objectAnimator;

	private ListView mListView;
	private RelativeLayout mRelParent;
	/**
	 * Together with a null vehicleName, -1 means no model has been picked yet; the confirm button
	 * checks both.
	 */
	private int brandId = -1;                 // 车辆品牌ID
	private String vehicleName;               // 车辆品牌名称

	// 车型品牌列表数据
	private List<VehicleDetail> vehicleModelList;

	private MyLetterListView mMyLetterListView;
	/**
	 * Null until the first successful query, which is why LetterListener checks it before use.
	 */
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	/**
	 * Indexed by list position rather than by group: only positions that start a letter group hold
	 * a letter, and every other slot stays null.
	 */
	private String[] sections;// 存放存在的汉语拼音首字母
	private TextView overlay;// 对话框首字母textview
	private OverlayHider overlayThread;// 隐藏overlay
	private Handler handler;
	/*****************************车辆车系时间筛选框*********************************/

	private AnimationTask animation;

	/**
	 * initView must run before initCityJsonData, because the latter writes to the city TextView
	 * that initView looks up. initView also starts the network request.
	 */
	public VehicleModelSelectedPopWindow(Context mContext, String cityName, String beginDate, String endDate,
	                                     String leaseDays, List<KeyValue> cityItems,
	                                     VehicleSelectListener vehicleModelSelectedListener) {
		super(mContext);
		this.mContext = mContext;
		this.cityName = cityName;
		this.beginDate = beginDate;
		this.endDate = endDate;
		this.leaseDays = leaseDays;
		this.cityItems = cityItems;
		this.vehicleModelSelectedListener = vehicleModelSelectedListener;
		initView();
		initCityJsonData();
	}

	/**
	 * Results go to mHandler as Messages, so all view work happens in handleMessage. onSuccess
	 * stores the list before posting, so the adapter built for SUCCESS can read it.
	 */
	private CharacteristicCallback queryVehicleBrandListener = new CharacteristicCallback() {
		@Override
		public void onFailure(int code, String errorMessage) {
			Message message = new Message();
			message.what = FAILED;
			message.obj = errorMessage;
			mHandler.sendMessage(message);
		}

		@Override
		public void onSuccess(ArrayList<VehicleDetail> vehicleDetailArrayList, ArrayList<CharacteristicInfo> characteristicInfoArrayList) {
			// 真实数据
			vehicleModelList = vehicleDetailArrayList;

			Message message = new Message();
			message.what = SUCCESS;
			mHandler.sendMessage(message);
		}
	};

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the popup. Both
	 * branches close the loading dialog first, and every SUCCESS builds a fresh adapter, which
	 * also rebuilds the letter index.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SUCCESS:
					dismissWaitingDialog();
					mAdapter = new MyListAdapter(mContext);
					mListView.setAdapter(mAdapter);
					break;
				case FAILED:
					dismissWaitingDialog();
					// For FAILED, obj carries the error text set in onFailure.
					String erroeMsg = (String) msg.obj;
					showErrorToast(erroeMsg);
					break;
			}
		}
	};


	/**
	 * Fills cityNames and cityKeys in parallel and skips null entries, so an index in one list
	 * always matches the other. If several entries match the stored name, cityOpt ends on the last
	 * one; for example, items [null, A, B] with stored name B give cityOpt 1.
	 */
	private void initCityJsonData() {
		String sCityName = AppPreferences.getInstance().getCityName();
		for (int i = 0; i < cityItems.size(); i++) {
			KeyValue item = cityItems.get(i);
			if (item != null) {
				String cityName = item.getValue();
				cityNames.add(cityName);
				cityKeys.add(item.getKey());
				if (cityName.equals(sCityName)) {
					cityOpt = cityNames.size() - 1;
				}
			}
		}
		// Overwrites the text that initView set from the constructor argument. With no stored city
		// name, the first city is shown, so cityNames then needs at least one entry.
		selectCarBrandPopCity.setText(TextUtils.isEmpty(sCityName) ? cityNames.get(0) : sCityName);
	}

	/**
	 * The letter overlay is added as its own 60dp square application window. It is not focusable
	 * and not touchable, so touches still reach the popup, and it stays invisible until a letter
	 * is touched.
	 */
	private void initOverlay() {
		overlay = (TextView) LayoutInflater.from(mContext).inflate(R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(YCKUtils.dpToPx(60.0F), YCKUtils.dpToPx(60.0F),
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	/**
	 * Cancels any pending hide task and detaches the overlay window. The getParent check limits
	 * removal to the case where the overlay is still attached.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		handler.removeCallbacks(overlayThread);
		if (overlay.getParent() != null) {
			WindowManager windowManager = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeViewImmediate(overlay);
		}
	}

	/**
	 * Maps a title to its group key. "-" gives "&", a blank string gives "#", and otherwise the
	 * first non-space character is upper-cased if it is an ASCII letter, else "#". For example, "
	 * bmw" gives "B" and "3 Series" gives "#".
	 */
	private String getAlpha(String str) {
		String sortStr;
		if (str.equals("-")) {
			sortStr = "&";
		} else if (str == null) {
			sortStr = "#";
		} else if (str.trim().length() == 0) {
			sortStr = "#";
		} else {
			char c = str.trim().substring(0, 1).charAt(0);
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(c + "").matches()) {
				sortStr = (c + "").toUpperCase();
			} else {
				sortStr = "#";
			}
		}
		return sortStr;
	}

	// 初始化界面
	private void initView() {
		view = LayoutInflater.from(mContext).inflate(R.layout.popu_vehicle_model_selected, null);

		setContentView(view);

		title_back = (ImageView) view.findViewById(R.id.select_car_brand_pop_back);
		selectCarBrandPopCity = (TextView) view.findViewById(R.id.select_car_brand_pop_city);//城市
		selectCarBrandPopCity.setText(cityName);
		selectCarBrandPopBeginTime = (TextView) view.findViewById(R.id.select_car_brand_pop_begin_time);//开始时间
		selectCarBrandPopBeginTime.setText(beginDate);
		selectCarBrandPopEndTime = (TextView) view.findViewById(R.id.select_car_brand_pop_end_time);//结束时间
		selectCarBrandPopEndTime.setText(endDate);
		selectCarBrandPopDays = (TextView) view.findViewById(R.id.select_car_brand_pop_days);//租期天数
		selectCarBrandPopDays.setText(leaseDays);
		selectCarBrandPopCharacteristicCount = (TextView) view.findViewById(R.id.select_car_brand_pop_characteristic_count);//车辆特色筛选个数
		selectCarBrandPopCharacteristicOne = (CheckBox) view.findViewById(R.id.select_car_brand_pop_characteristic_one);//车辆特色
		selectCarBrandPopCharacteristicTwo = (CheckBox) view.findViewById(R.id.select_car_brand_pop_characteristic_two);//车辆特色
		selectCarBrandPopCharacteristicThree = (CheckBox) view.findViewById(R.id.select_car_brand_pop_characteristic_three);//车辆特色

		mListView = (ListView) view.findViewById(R.id.mListView);
		mRelParent = (RelativeLayout) view.findViewById(R.id.mRelParent);
		mMyLetterListView = (MyLetterListView) view.findViewById(R.id.mMyLetterListView);
		mTvVehicleModel = (TextView) view.findViewById(R.id.mTvVehicleModel);
		mTvConfirm = (TextView) view.findViewById(R.id.mTvConfirm);


		// Fades the content in over 500 ms each time the popup is built.
		objectAnimator = ViewAnimations.fadeIn(mRelParent);
		objectAnimator.setDuration(500);
		objectAnimator.start();

		// 开启网络请求，显示等待对话框
		showWaitingDialog();
		// 获取车系数据列表
		RequestManager.getInstance().queryPopularFilters(queryVehicleBrandListener);

		mMyLetterListView
				.setOnTouchingLetterChangedListener(new LetterListener());

		mTvConfirm.setOnClickListener(this);
		title_back.setOnClickListener(this);
		selectCarBrandPopCity.setOnClickListener(this);
		selectCarBrandPopBeginTime.setOnClickListener(this);
		selectCarBrandPopEndTime.setOnClickListener(this);

		// overlayThread and handler are created here because dismiss() and LetterListener rely on
		// both.
		overlayThread = new OverlayHider();
		handler = new Handler();
		initOverlay();


		initWindow();
	}

	private void initWindow() {

		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);

		setFocusable(true); // 获取焦点

		setBackgroundDrawable(new BitmapDrawable()); // 设置弹出窗体可点击

		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
	}

	// 显示城市选择界面
	private void showCityPicker() {

		// On selection, cityOpt, cityCode and cityName are all taken from the same index, which
		// relies on cityKeys and cityNames staying parallel.
		OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {

				//返回的分别是三个级别的选中位置
				cityOpt = options1;

				cityCode = cityKeys.get(options1);
				cityName = cityNames.get(options1);
				// 设置选中城市
				selectCarBrandPopCity.setText(cityName);
			}
		})

				.a("城市选择")
				.c(cityOpt)
				.a(Color.BLACK)
				.b(Color.BLACK)
				.a();

		pvOptions.setPicker(cityNames);

		pvOptions.show();
	}

	// 显示错误信息
	private void showErrorToast(String message) {
		YCKUtils.showIconToast(mContext, R.mipmap.error_toast_icon, message, 2);
	}

	private void showSuccessToast(String message) {
		YCKUtils.showIconToast(mContext, R.mipmap.success_toast_icon, message, 2);
	}

	/**
	 * Opens a date picker preset to the date in the field being edited, with a range from now to
	 * one year ahead. The selection is only applied if it leaves the begin date before the end
	 * date and at least 30 days apart. For example, with the end date fixed, a start 29 days
	 * earlier shows an error and changes nothing, while 30 days earlier updates the start field
	 * and sets the days text to "30天".
	 */
	private void showTimeFrame(final boolean isBegin, final String title) {

		Calendar selectedDate = Calendar.getInstance();
		if (isBegin) {
			// Both date fields must hold yyyy-MM-dd text, because getData returns null for
			// anything it cannot parse.
			selectedDate.setTime(getData(selectCarBrandPopBeginTime));
		} else {
			selectedDate.setTime(getData(selectCarBrandPopEndTime));
		}

		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		endDate.add(Calendar.YEAR, 1); //设置为一年后


		pvCustomTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				if (isBegin) {
					if (date.before(getData(selectCarBrandPopEndTime))) {
						int daysBetween = YCKUtils.getDaysBetween(date, getData(selectCarBrandPopEndTime));
						if (daysBetween >= 30) {
							selectCarBrandPopBeginTime.setText(YCKUtils.formatDate(date));
							selectCarBrandPopDays.setText(daysBetween + "天");
						} else {
							showErrorToast("租用周期不能少于30天");
						}
					} else {
						showErrorToast("开始时间不能大于结束时间");
					}
				} else {
					if (date.after(getData(selectCarBrandPopBeginTime))) {
						int daysBetween = YCKUtils.getDaysBetween(getData(selectCarBrandPopBeginTime), date);
						if (daysBetween >= 30) {
							// 结束时间设置
							selectCarBrandPopEndTime.setText(YCKUtils.formatDate(date));
							selectCarBrandPopDays.setText(daysBetween + "天");
						} else {
							showErrorToast("租用周期不能少于30天");
						}
					} else {
						showErrorToast("结束时间不能小于开始时间");
					}
				}
			}
		})
				.a(selectedDate)
				.a(startDate, endDate)
				.a(R.layout.pickerview_custom_time, new CustomListener() {

					@Override
					public void customLayout(View v) {
						TextView tv_time_title = (TextView) v.findViewById(R.id.tv_time_title);
						tv_time_title.setText(title);
						TextView tv_time_finish = (TextView) v.findViewById(R.id.tv_time_finish);
						tv_time_finish.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// returnData delivers the wheel selection to onTimeSelect before
								// the picker closes, so validation happens first.
								pvCustomTime.returnData();
								pvCustomTime.dismiss();
							}
						});
					}
				})
				.a(20)
				.a(new boolean[]{true, true, true, false, false, false})
				.a("年", "月", "日", "时", "分", "秒")
				.a(1.6f)
				.a(0, 0, 0, 40, 0, -40).b(false)
				.a(false)
				.a();

		pvCustomTime.show();
	}

	/**
	 * Parses the field text as yyyy-MM-dd. On a parse error it prints the stack trace and returns
	 * null, and callers pass the result straight to Calendar and Date comparisons.
	 */
	private Date getData(TextView textView) {
		String time = textView.getText().toString().trim();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

		Date date = null;
		try {
			date = formatter.parse((time));
		} catch (ParseException e) {
			ThrowableExtension.printStackTrace(e);
		}

		return date;
	}

	/**
	 * Dispatches by view id. For confirm, the only action is the toast shown when no model has
	 * been picked.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.select_car_brand_pop_back://车系筛选关闭
				dismiss();
				break;

			case R.id.select_car_brand_pop_city://城市选择
				showCityPicker();
				break;
			case R.id.select_car_brand_pop_begin_time://开始时间选择
				showTimeFrame(true, "选择租期开始时间");
				break;
			case R.id.select_car_brand_pop_end_time://结束时间选择
				showTimeFrame(false, "选择租期结束时间");
				break;
			case R.id.mTvConfirm:
				if (brandId == -1 || TextUtils.isEmpty(vehicleName)) {
					Toast.makeText(mContext, "请选择车型", Toast.LENGTH_LONG).show();
				}
				break;
		}
	}


	/**
	 * Posted with a delay by LetterListener to hide the letter overlay again.
	 */
	private class OverlayHider implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}

	}

	/**
	 * Scrolls the list to the first row of the touched letter's group. Letters with no group in
	 * the data are ignored.
	 */
	private class LetterListener implements
			MyLetterListView.OnLetterTouchListener {
		@Override
		public void onLetterChanged(String s) {
			if (alphaIndexer != null && alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				mListView.setSelection(position);
				// When at least five rows are laid out, the list scroll is offset by the height of
				// the fifth row.
				View child = mListView.getChildAt(4);
				if (child != null) {
					mListView.setScrollY(child.getHeight());
				}
				// position is a group start, so sections holds a non-null letter there.
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Removing the pending hide before reposting restarts the 1.5 s timer on every
				// letter change.
				handler.removeCallbacks(overlayThread);
				// 延迟1.5秒后执行，让overlay为不可见
				handler.postDelayed(overlayThread, 1500);
			}
		}
	}

	/**
	 * Must be created only after vehicleModelList is set, because the constructor reads it to
	 * build alphaIndexer and sections.
	 */
	public class MyListAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		final int VIEW_TYPE = 3;

		public MyListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[vehicleModelList.size()];

			for (int i = 0; i < vehicleModelList.size(); i++) {
				// 当前汉语拼音首字母
				String currentStr = getAlpha(vehicleModelList.get(i).getTitle());
				// 上一个汉语拼音首字母，如果不存在为“ ”
				String previewStr = (i - 1) >= 0 ? getAlpha(vehicleModelList.get(i - 1).getTitle()) : " ";
				// A row starts a group when its letter differs from the previous row's. For
				// example, titles Audi, Aston, BMW give A→0 and B→2, with sections [A, null, B].
				// If a letter reappears later, put overwrites the earlier position, so the list is
				// expected to be sorted by title.
				if (!previewStr.equals(currentStr)) {
					String name = getAlpha(vehicleModelList.get(i).getTitle());
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}
		}

		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE;
		}


		@Override
		public int getCount() {
			return vehicleModelList.size();
		}

		@Override
		public Object getItem(int position) {
			return vehicleModelList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in the tag and skip the findViewById
			// calls.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.vechicle_list_item, null);
				holder = new ViewHolder();
				holder.alphaView = (TextView) convertView.findViewById(R.id.alpha);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.lineView = (TextView) convertView.findViewById(R.id.mTvLine);
				holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.mSimpleDraweeView);
				holder.parentView = (LinearLayout) convertView.findViewById(R.id.mLinParent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameView.setText(vehicleModelList.get(position).getDescription());
			holder.imageView.setImageURI(vehicleModelList.get(position).getCode());
			// The listener is reattached on every bind because a recycled row now shows a
			// different position. The size check guards against a list that has shrunk since
			// binding.
			holder.parentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (vehicleModelList.size() > position) {
						vehicleName = vehicleModelList.get(position).getDescription();
						brandId = vehicleModelList.get(position).getId();
						mTvVehicleModel.setText(vehicleModelList.get(position).getDescription());
						// A broadcast is sent before the listener is told of the choice.
						mContext.sendBroadcast(new Intent("update_statusBar_light"));
						vehicleModelSelectedListener.onBrandSelected(brandId, vehicleName);
					}
				}
			});

			// Uses the same group test as the constructor: the first row of a group shows its
			// letter header, and the other rows show a divider line.
			String currentStr = getAlpha(vehicleModelList.get(position).getTitle());
			String previewStr = (position - 1) >= 0 ? getAlpha(vehicleModelList.get(position - 1).getTitle()) : " ";
			if (!previewStr.equals(currentStr)) {
				holder.alphaView.setVisibility(View.VISIBLE);
				holder.lineView.setVisibility(View.GONE);
				holder.alphaView.setText(currentStr);
			} else {
				holder.alphaView.setVisibility(View.GONE);
				holder.lineView.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		private class ViewHolder {
			TextView alphaView;
			LinearLayout parentView;
			TextView nameView;
			TextView lineView;
			SimpleDraweeView imageView;
		}
	}

	// 设置选中的车辆品牌
	public void setSelectVehicleSeriesInfo(String vehicleSeriesName) {
		// Only changes the label; brandId and vehicleName are left as they are.
		mTvVehicleModel.setText(vehicleSeriesName);
	}

	/**
	 * 显示加载等待对话框
	 */
	public void showWaitingDialog() {
		// Creates and shows the dialog only when none is open. dismissWaitingDialog sets the field
		// back to null, so the next call builds a new dialog.
		if (YCKLoadingDialog == null) {
			YCKLoadingDialog = new ProgressDialog(mContext, R.style.commonLoadingProgressDialog);
			YCKLoadingDialog.setCanceledOnTouchOutside(false);
			YCKLoadingDialog.setCancelable(false);
			View view = LayoutInflater.from(mContext).inflate(R.layout.yck_loading_dialog, null);
			ImageView loading_logo = (ImageView) view.findViewById(R.id.loading_logo);


			animation = FrameAnimator.getInstance(R.array.loading_anim,
					34, false).createAnimation(loading_logo);
			animation.start();

			// The custom content view is set only after show().
			YCKLoadingDialog.show();
			YCKLoadingDialog.setContentView(view);
		}
	}

	/**
	 * 关闭加载等待对话框
	 */
	public void dismissWaitingDialog() {
		// Stops the frame animation, dismisses the dialog, and clears the field so that
		// showWaitingDialog can run again.
		if (YCKLoadingDialog != null) {
			if (animation != null) {
				animation.stop();
			}
			YCKLoadingDialog.dismiss();
			YCKLoadingDialog = null;
		}
	}
}
