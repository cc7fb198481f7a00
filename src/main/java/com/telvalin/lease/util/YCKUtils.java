/*
 * Static helpers shared across the app: fare estimation, distance and time formatting, map-client
 * navigation, toasts, notifications, permission checks, bitmap work and session logout. The
 * estimate path runs estimateTotalCost through buildTimeCostList, minutesBetween and
 * appendTimeCostRules, reading prices cached in AppPreferences and appending labelled rows to the
 * static displayRules list. calculateBaseFee prices a trip separately, through
 * calculateDistanceFee and getPeakRatio. Navigation goes from getInstalledMapApps to
 * showMapChooser, whose click handlers read the static map-app fields and call startMapNavigation.
 * The toast helpers post to a UI handler when called off the thread named main, and slideOutView
 * chains into slideInView to end an animation cycle that clears the shared animating flag.
 */
package com.telvalin.lease.util;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.telvalin.lease.ApiConfig;
import com.telvalin.lease.AppSettings;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.controller.CarLeaseManager;
import com.telvalin.lease.model.CarInfo;
import com.telvalin.lease.model.PriceInfo2;
import com.telvalin.lease.sendcar.DeliveryInfo;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.activity.MainActivity;
import com.telvalin.lease.telvalin.net.bean.EstimateTimeCostInfo;
import com.telvalin.lease.telvalin.net.bean.OrderRuleInfo;
import com.telvalin.lease.telvalin.net.bean.PriceInfo;
import com.telvalin.lease.telvalin.uikit.api.NimUIKit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具类
 * */
public class YCKUtils {
	/**
	 * Rows for the estimate breakdown. estimateTotalCost and appendTimeCostRules append them in
	 * the order each charge is computed. Because the field is static, every call works on the same
	 * list.
	 */
	private static ArrayList<EstimateTimeCostInfo> displayRules = new ArrayList<>();
	/**
	 * Held so the click handlers created in showMapChooser can dismiss the dialog after they
	 * launch navigation. Each showMapChooser call replaces it.
	 */
	private static AlertDialog mapChooserDialog;
	/**
	 * Read only by dismissLoadingDialog, which does nothing while this is null.
	 */
	private static ProgressDialog loadingDialog;
	// 地图客户端应用信息列表
	private static PackageInfo firstMapApp = null;
	/**
	 * These slots, with firstMapApp, are reset and filled by showMapChooser. The click handlers
	 * read them when a row is clicked, not when the dialog is built, so a later showMapChooser
	 * call changes which package an older dialog's rows launch.
	 */
	private static PackageInfo secondMapApp = null;
	private static PackageInfo thirdMapApp = null;

	/**
	 * Sums the charges read from the AppPreferences cache for this town and seat count, adding one
	 * display row per charge. It returns the larger of that sum and the minimum charge as a double
	 * rounded to two places. rentalTotalDuration is in minutes and startTimeStr is HH:mm:ss; both
	 * go to buildTimeCostList. rentalEndDistance multiplies every per-distance price.
	 */
	public static double estimateTotalCost(int townId, int seatNum,
			boolean isYuYue, String startTimeStr, int rentalTotalDuration,
			double rentalEndDistance) {

		// 送车费（非空非null）
		String sendCarServiceCostStr = AppPreferences.getInstance()
				.getCachedValue(townId, seatNum, "send_car_cost");
		// A cached price may be missing, empty or the literal text null, and all three fall back
		// to 0. Any other non-numeric text makes the BigDecimal constructor throw
		// NumberFormatException.
		if (TextUtils.isEmpty(sendCarServiceCostStr)
				|| "null".equals(sendCarServiceCostStr)) {
			sendCarServiceCostStr = "0";
		}
		// 转换成BigDecimal类型
		BigDecimal sendCarServiceCost = new BigDecimal(sendCarServiceCostStr);

		// 显示规则二：送车费
		EstimateTimeCostInfo displayRule2 = createDisplayRule("送车费",
				sendCarServiceCost.toString() + "元", 3);
		displayRules.add(displayRule2);
		// 代驾费
		String substituteService = AppPreferences.getInstance()
				.getCachedValue(townId, seatNum, "substitute_driving_cost");
		// Same empty-or-null fallback as the send-car charge; the value is used as a flat amount,
		// not multiplied by anything.
		if (TextUtils.isEmpty(substituteService)
				|| "null".equals(substituteService)) {
			substituteService = "0";
		}
		BigDecimal substituteCarCostBigDecimal = new BigDecimal(
				substituteService);
		// 显示规则三：代驾费
		EstimateTimeCostInfo displayRule3 = createDisplayRule("代驾费",
				substituteCarCostBigDecimal.toString() + "元", 3);
		displayRules.add(displayRule3);

		// 用车时长费用
		// 计算时间段内费用之和，注意预约可能跨天
		BigDecimal carUseTimeCost;
		// One entry per pricing period the trip overlaps, each holding a minute count and a
		// per-minute price. A null or empty list makes the time charge 0.
		ArrayList<EstimateTimeCostInfo> timeCostRules = buildTimeCostList(
				townId, seatNum, startTimeStr, rentalTotalDuration);

		if (timeCostRules != null && timeCostRules.size() > 0) {
			// Starts as null so the first entry sets the sum and later entries add to it. Each
			// entry adds minutes × price, with the price rounded to two places first. For example,
			// 60 minutes at 0.5 plus 120 minutes at 0.3 gives 30.00 + 36.00 = 66.00.
			carUseTimeCost = null;
			for (int i = 0; i < timeCostRules.size(); i++) {
				// 获取分钟数
				EstimateTimeCostInfo timeCostRule = timeCostRules.get(i);
				int duration = timeCostRule.getMinute(); // 单位为分钟
				LogUtils.logError("Hero", "minute ==>" + duration);
				// 获取每分钟的费用
				String price = timeCostRule.getPrice();
				if (TextUtils.isEmpty(price) || "null".equals(price)) {
					price = "0";
				}
				if (carUseTimeCost != null) {
					carUseTimeCost = carUseTimeCost.add(
							new BigDecimal(duration)
									.multiply(
											new BigDecimal(price).setScale(2,
													BigDecimal.ROUND_HALF_UP))
									.setScale(2, BigDecimal.ROUND_HALF_UP));
				} else {
					carUseTimeCost = new BigDecimal(duration).multiply(
							new BigDecimal(price).setScale(2,
									BigDecimal.ROUND_HALF_UP)).setScale(2,
							BigDecimal.ROUND_HALF_UP);
				}
			}
		} else {// 默认是0元
			carUseTimeCost = new BigDecimal("0");
		}

		// Adds the time-charge total row ahead of its per-period detail rows, so it must run after
		// the loop that computes carUseTimeCost.
		appendTimeCostRules(displayRules, timeCostRules, carUseTimeCost);

		// 车辆使用里程费
		String carUseMileageCost = AppPreferences.getInstance()
				.getCachedValue(townId, seatNum, "car_use_mileage__cost");
		if (TextUtils.isEmpty(carUseMileageCost)
				|| "null".equals(carUseMileageCost)) {
			carUseMileageCost = "0";
		}
		// Per-distance price times distance, with the distance rounded to two places before the
		// multiplication and the product rounded after. A price of 1.5 over 12.4 gives 1.5 × 12.40
		// = 18.60.
		BigDecimal rentalDistanceCostBigDecimal = new BigDecimal(
				carUseMileageCost).multiply(
				new BigDecimal(rentalEndDistance).setScale(2,
						BigDecimal.ROUND_HALF_UP)).setScale(2,
				BigDecimal.ROUND_HALF_UP);

		// 显示规则八：车辆使用里程费（x公里）
		EstimateTimeCostInfo displayRule8 = createDisplayRule("车辆使用里程费（"
				+ rentalEndDistance + "公里）",
				rentalDistanceCostBigDecimal.toString() + "元", 3);
		displayRules.add(displayRule8);
		// 展示规则九：能源消耗
		String energyUserFees = AppPreferences.getInstance()
				.getCachedValue(townId, seatNum, "energy_use_fees_cost");
		if (TextUtils.isEmpty(energyUserFees) || "null".equals(energyUserFees)) {
			energyUserFees = "0";
		}
		BigDecimal energyFees = new BigDecimal(energyUserFees).multiply(
				new BigDecimal(rentalEndDistance).setScale(2,
						BigDecimal.ROUND_HALF_UP)).setScale(2,
				BigDecimal.ROUND_HALF_UP);

		// The energy charge is shown twice, once with colour flag 3 and once as the electricity
		// row with flag 1, but it is added to the total only once.
		EstimateTimeCostInfo displayRule9 = createDisplayRule("能源消耗",
				energyFees.toString() + "元", 3);
		displayRules.add(displayRule9);

		// 展示规则十：电能（x公里）
		EstimateTimeCostInfo displayRule10 = createDisplayRule("电能（"
				+ rentalEndDistance + "公里）", energyFees.toString() + "元", 1);
		displayRules.add(displayRule10);
		// 展示规则十一：代客还车费（x公里）
		String substituteReturnCarCost = AppPreferences.getInstance()
				.getCachedValue(townId, seatNum, "substitute_return_car_cost");
		if (TextUtils.isEmpty(substituteReturnCarCost)
				|| "null".equals(substituteReturnCarCost)) {
			substituteReturnCarCost = "0";
		}
		// The return-car charge follows the same price × rounded-distance rule as the mileage
		// charge.
		BigDecimal returnCarDistanceCost = new BigDecimal(
				substituteReturnCarCost).multiply(
				new BigDecimal(rentalEndDistance).setScale(2,
						BigDecimal.ROUND_HALF_UP)).setScale(2,
				BigDecimal.ROUND_HALF_UP);

		EstimateTimeCostInfo displayRule11 = createDisplayRule("代客还车费（"
				+ rentalEndDistance + "公里）",
				returnCarDistanceCost.toString() + "元", 3);
		displayRules.add(displayRule11);

		// 远途费，查询是否有此规则，若有则套用
		String longTripDistance = AppPreferences.getInstance()
				.getCachedValue(townId, seatNum, "long_distance");// 远途费的公里数
		if (TextUtils.isEmpty(longTripDistance)
				|| "null".equals(longTripDistance)) {
			longTripDistance = "0";
		}
		String longTripDistanceCost = AppPreferences.getInstance()
				.getCachedValue(townId, seatNum, "long_distance_cost");
		if (TextUtils.isEmpty(longTripDistanceCost)
				|| "null".equals(longTripDistanceCost)) {
			longTripDistanceCost = "0";
		}

		BigDecimal longTripDistanceFees;
		BigDecimal aimLongTripDistance = new BigDecimal(longTripDistance); // 起始公里
		// Only the distance beyond the cached threshold is charged, and its row is added only in
		// that case. With a threshold of 50, a price of 2 and 62 travelled, the charge is (62 −
		// 50) × 2.00 = 24.00. At or below the threshold the charge is 0 and no row appears.
		int flag = aimLongTripDistance.compareTo(new BigDecimal(
				rentalEndDistance)); // 判断是否要套用远途费规则
		if (flag < 0) { // 小于0，需要套用
			longTripDistanceFees = new BigDecimal(rentalEndDistance)
					.subtract(new BigDecimal(longTripDistance)).multiply(
							new BigDecimal(longTripDistanceCost).setScale(2,
									BigDecimal.ROUND_HALF_UP))
					.setScale(2, BigDecimal.ROUND_HALF_UP);

			// 显示规则十二：远途费
			EstimateTimeCostInfo displayRule12 = createDisplayRule("远途费",
					longTripDistanceFees.toString() + "元", 3);
			displayRules.add(displayRule12);

		} else { // 不小于0，不需要套用规则
			longTripDistanceFees = new BigDecimal("0");
		}

		String miniRentalCost = null;
		// Booked trips and immediate trips read different minimum-charge keys.
		if (isYuYue) { // 预约

			miniRentalCost = AppPreferences.getInstance()
					.getCachedValue(townId, seatNum, "appointment_mini_cost");
		} else { // 实时
			miniRentalCost = AppPreferences.getInstance()
					.getCachedValue(townId, seatNum, "real_time_mini_cost");
		}

		if (TextUtils.isEmpty(miniRentalCost) || "null".equals(miniRentalCost)) {
			miniRentalCost = "0";
		}

		// Every charge added here is already rounded to two places, so the sum has at most two
		// decimals before the minimum check.
		BigDecimal totalCost = sendCarServiceCost.add(
				substituteCarCostBigDecimal).add(carUseTimeCost);
		totalCost = totalCost.add(rentalDistanceCostBigDecimal).add(
				energyFees);
		totalCost = totalCost.add(returnCarDistanceCost)
				.add(longTripDistanceFees);

		BigDecimal realTotalCost;
		// When the sum is below the minimum, the difference gets its own row and the minimum
		// becomes the result. A sum of 30.00 against a minimum of 50 adds a 20.00 row and returns
		// 50.0.
		int flag1 = totalCost.compareTo(new BigDecimal(miniRentalCost)); // 判断是否要套用最低消费规则
		if (flag1 < 0) { // 小于0，需要套用
			BigDecimal realMiniRentalCost = new BigDecimal(miniRentalCost)
					.subtract(totalCost);

			// 显示规则十三：最低消费补齐
			EstimateTimeCostInfo displayRule13 = createDisplayRule("最低消费补齐",
					realMiniRentalCost.toString() + "元", 3);
			displayRules.add(displayRule13);

			realTotalCost = new BigDecimal(miniRentalCost).setScale(2,
					BigDecimal.ROUND_HALF_UP);
		} else {
			realTotalCost = totalCost.setScale(2, BigDecimal.ROUND_HALF_UP);
		}
		// Converting to double can turn the exact two-place BigDecimal into the nearest binary
		// value.
		return realTotalCost.doubleValue();
	}

	/**
	 * Straight-line distance between the two points from AMapUtils, in metres, rounded to the
	 * nearest whole number.
	 */
	public static int getDistanceMeters(LatLng southwestLatLng,
			LatLng northeastLatLng) {
		int distance = Math.round(AMapUtils.calculateLineDistance(
				southwestLatLng, northeastLatLng));
		return distance;
	}

	/**
	 * Counts whole days from fromDate to toDate, rounding any part day up and never returning less
	 * than 1. For example, 25 hours gives 2, exactly 48 hours gives 2, and an equal or earlier
	 * toDate gives 1.
	 */
	public static int getDaysBetween(Date fromDate, Date toDate) {
		long fromTime = fromDate.getTime();
		long toTime = toDate.getTime();
		long timeDiff = toTime - fromTime;
		if (timeDiff <= 0) {
			return 1;// 最少1天
		}
		// 24 * 3600 * 1000 is 86,400,000, which fits in an int, so the constant does not overflow
		// before it is widened for the long arithmetic.
		if (timeDiff % (24 * 3600 * 1000) == 0) {
			return (int) (timeDiff / (24 * 3600 * 1000));
		} else {
			return (int) (timeDiff / (24 * 3600 * 1000)) + 1;
		}
	}

	/**
	 * Returns the delivery moment as now plus the deadline, or -1 in two cases: deliveryInfo is
	 * null, or that moment falls outside [startTime, endTime) when measured as milliseconds since
	 * midnight. startTime and endTime are therefore compared as times of day in milliseconds.
	 */
	public static long getSendCarTimeMillis(DeliveryInfo deliveryInfo) {

		long result = -1;

		if (deliveryInfo != null) {

			long duration = deliveryInfo.getDeadline();

			long startTime = deliveryInfo.getStartTime();

			long endTime = deliveryInfo.getEndTime();

			Calendar calendar = Calendar.getInstance(); // 当前时间

			int hour = calendar.get(Calendar.HOUR_OF_DAY);

			int minute = calendar.get(Calendar.MINUTE);

			// Seconds are ignored. At 10:30 with a deadline of 3,600,000 this gives 37,800,000 +
			// 3,600,000 = 41,400,000, which is 11:30.
			long currentTime = hour * 3600 * 1000 + minute * 60 * 1000
					+ duration; // 当前时刻距离零点的毫秒数 + duration

			if (currentTime < endTime && currentTime >= startTime) {
				result = System.currentTimeMillis() + duration;
			}
		}
		return result;
	}

	// 创建二维码
	public static Bitmap createQrCode(String qrCodeContent, int WIDTH,
			int HEIGHT) {
		// Encodes the text as a UTF-8 QR matrix of WIDTH × HEIGHT and paints it as opaque black
		// and white pixels. Null or empty content returns null. A WriterException is logged and
		// also leaves the result null.
		Bitmap bitmap = null;
		try {
			QRCodeWriter writer = new QRCodeWriter();
			if (qrCodeContent == null || "".equals(qrCodeContent)
					|| qrCodeContent.length() < 1) {
				return null;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 生成二维码矩阵信息
			BitMatrix martix = writer.encode(qrCodeContent,
					BarcodeFormat.QR_CODE, WIDTH, HEIGHT, hints);
			// 定义数组长度为矩阵高度*矩阵宽度，用于记录矩阵中像素信息
			int[] pixels = new int[WIDTH * HEIGHT];

			// Pixels are stored row by row, so cell (x, y) goes to index y * WIDTH + x. setPixels
			// reads them back with stride WIDTH.
			for (int y = 0; y < HEIGHT; y++) {
				for (int x = 0; x < WIDTH; x++) {
					if (martix.get(x, y)) {
						pixels[y * WIDTH + x] = 0xff000000;// 黑色
					} else {
						pixels[y * WIDTH + x] = 0xffffffff; 
					}
				}
			}
			// 创建bitmap对象，用于存放生成的二维码图片
			bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
		} catch (WriterException ex) {
			ThrowableExtension.printStackTrace(ex);
		}

		return bitmap;
	}

	/**
	 * Builds one breakdown row. The colour flag is stored as given; this class passes 3 for charge
	 * rows and 1 for detail rows.
	 */
	private static EstimateTimeCostInfo createDisplayRule(String name, String result,
			int color) {
		EstimateTimeCostInfo displayRule = null;
		displayRule = new EstimateTimeCostInfo();
		displayRule.setLabel(name);
		displayRule.setPrice(result);
		displayRule.setColorFlag(color);
		return displayRule;
	}

	/**
	 * Returns current/delivered with only the current count coloured in main_color. For 3 and 10
	 * the text is 3/10 and the span runs from 0 to 1, which is the length of the current count's
	 * text.
	 */
	public static CharSequence formatCountRatio(int current, int delivered) {
		String currentStr = current + "";
		String deliveredStr = current + "/" + delivered;
		SpannableStringBuilder ss = new SpannableStringBuilder(deliveredStr);
		Resources resources = YCKApplication.getApp().getResources();
		ss.setSpan(
				new ForegroundColorSpan(resources.getColor(R.color.main_color)),
				0, currentStr.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * Drops a trailing .0 by printing the integer part: 5.0 becomes 5, while 5.5 stays 5.5.
	 */
	public static String trimZeroDecimal(double value) {
		String valStr = value + "";
		if (valStr.endsWith(".0")) {
			valStr = ((int) value) + "";
		}
		return valStr;
	}

	/**
	 * Float version of the same rule; 2.0f becomes 2.
	 */
	public static String trimZeroDecimal(float value) {
		String valStr = value + "";
		if (valStr.endsWith(".0")) {
			valStr = ((int) value) + "";
		}
		return valStr;
	}

	/**
	 * Maps a payment code to its string resource; codes outside 1 to 5 give an empty string.
	 */
	public static String getPayMethodName(int tradeMode) {
		String tradeModeName = "";
		switch (tradeMode) {
		case 5:
			tradeModeName = YCKApplication.getApp().getResources()
					.getString(R.string.pay_method_by_online);
			break;
		case 2:
			tradeModeName = YCKApplication.getApp().getResources()
					.getString(R.string.pay_method_by_balance);
			break;
		case 4:
			tradeModeName = YCKApplication.getApp().getResources()
					.getString(R.string.pay_method_by_zhifubao);
			break;
		case 1:
			tradeModeName = YCKApplication.getApp().getResources()
					.getString(R.string.pay_method_by_weixin);
			break;
		case 3:
			tradeModeName = YCKApplication.getApp().getResources()
					.getString(R.string.pay_method_by_platform);
			break;
		default:

			break;
		}
		return tradeModeName;
	}

	/**
	 * Formats as HH:mm:ss with each part padded to two digits, counting negative input as 0.
	 * 3,725,000 ms is 3725 s, giving 01:02:05. Hours are not wrapped, so 100 hours prints as
	 * 100:00:00.
	 */
	public static String formatDuration(long millis) {

		if (millis < 0) {
			millis = 0;
		}

		long totalSeconds = millis / 1000;

		int seconds = (int) (totalSeconds % 60);

		String sSeconds = seconds < 10 ? "0" + seconds : String
				.valueOf(seconds);

		int minutes = (int) ((totalSeconds / 60) % 60);

		String sMinutes = minutes < 10 ? "0" + minutes : String
				.valueOf(minutes);

		int hours = (int) (totalSeconds / 3600);

		String sHours = hours < 10 ? "0" + hours : String.valueOf(hours);

		return sHours + ":" + sMinutes + ":" + sSeconds;
	}

	/**
	 * Both ends use getHoursOfDay and getMinutesOfHour without padding, so 34,200,000 and
	 * 64,800,000 give 9:30〜18:0.
	 */
	public static String formatTimeRange(long startTime, long endTime) {

		return formatStartHourMinute(startTime) + "〜"
				+ formatEndHourMinute(endTime);
	}

	/**
	 * Shows hours and minutes with the localized unit strings and drops seconds. 5,400,000 ms
	 * gives 1 hour and 30 minutes. Under an hour only minutes are shown, so 59,000 ms shows 0
	 * minutes.
	 */
	public static String formatHourMinuteDuration(Context context, long millis) {

		String hourFormat = context.getResources().getString(
				R.string.hour_format);

		String minuteFormat = context.getResources().getString(
				R.string.minute_format);

		if (millis < 0) {
			millis = 0;
		}

		long totalSeconds = millis / 1000;

		int minutes = (int) ((totalSeconds / 60) % 60);

		String sMinutes = String.valueOf(minutes);

		int hours = (int) (totalSeconds / 3600);

		String sHours = String.valueOf(hours);

		if (hours > 0) {
			return sHours + hourFormat + sMinutes + minuteFormat;
		} else if (minutes >= 0) {
			return sMinutes + minuteFormat;
		} else {
			return "0" + minuteFormat;
		}
	}

	/**
	 * No zero padding, so 09:05:03 prints as 9:5:3.
	 */
	public static String formatClockTime(Calendar calendar) {
		return String.valueOf(calendar.get(Calendar.HOUR_OF_DAY) + ":"
				+ calendar.get(Calendar.MINUTE) + ":"
				+ calendar.get(Calendar.SECOND));
	}

	/**
	 * Returns the base fare as a two-place BigDecimal. Trade mode 1 uses the intra-city rule and 2
	 * the inter-city rule; any other mode, or a missing rule, returns 0. Up to a distance of 3
	 * only the start price is charged. Beyond that, the seat type picks the ratio passed to
	 * calculateDistanceFee, and seat types other than 1, 2, 3 and 99 leave the result at 0.
	 */
	public static BigDecimal calculateBaseFee(int tradeMode, double distance,
			int seatType, long currentTimeMillis) {
		// 基础费用 = 里程 × 单价

		OrderRuleInfo myRule = null;
		BigDecimal payResult = new BigDecimal("0");
		switch (tradeMode) {
			case 1:
				myRule = AppPreferences.getInstance().getIntraCityRule();
				break;
	
			case 2:
				myRule = AppPreferences.getInstance().getInterCityRule();
				break;
	
			default:
				break;
		}
		if (myRule == null) {
			return payResult;
		}
		
		// Distances of 3 or less, including 0, charge only the start price. That price comes from
		// new BigDecimal(double) and keeps its full binary expansion until the final setScale.
		if(distance <= 3){
			payResult = new BigDecimal(myRule.getStartPrice()); // 起步价
		} else {
			switch (seatType) {
			case 1: // 少座系数
				double less5Price = myRule.getLessSeatRatio();
				payResult = calculateDistanceFee(currentTimeMillis, distance,
						myRule, new BigDecimal(less5Price));
				break;
	
			case 3: // 多座系数
				double less7Price = myRule.getMuchSeatRatio();
				payResult = calculateDistanceFee(currentTimeMillis, distance,
						myRule, new BigDecimal(less7Price));
				break;
	
			case 2: // 中座系数
				 double busyMainPricePer70Miles = myRule.getMediumSeatRatio();
				 payResult= calculateDistanceFee(currentTimeMillis, distance,
				 myRule, new BigDecimal(busyMainPricePer70Miles));
				break;
	
			case 99: // 超多座系数
				double superSeatRatio = myRule.getSuperSeatRatio();
				payResult = calculateDistanceFee(currentTimeMillis, distance,
						myRule, new BigDecimal(superSeatRatio));
				break;
			default:
				break;
			}
		}

		// 跨城租车费用封顶，超过封顶价则按封顶价计算
		if (tradeMode == 2) {
			// For inter-city fares only, a result above the capped price returns the cap itself,
			// built from the double and without the two-place rounding below.
			double cappedPrice = myRule.getCappedPrice();
			if (payResult.doubleValue() > cappedPrice) {
				return new BigDecimal(cappedPrice);
			}
		}

		payResult = payResult.setScale(2, BigDecimal.ROUND_HALF_UP);
		return payResult;
	}

	/**
	 * Sums tiered distance charges plus the start price. Each per-unit tier price is multiplied by
	 * the seat ratio and the peak ratio, both rounded to two places. The tiers split at 3, 30, 50
	 * and 150, and the first 3 are covered by the start price, so this is only called for
	 * distances above 3.
	 */
	private static BigDecimal calculateDistanceFee(long currentTimeMillis,
			double distance, OrderRuleInfo myRule, BigDecimal priceRatio) {

		BigDecimal result = null;

		// 各里程段单价
		BigDecimal priceLess3Days = new BigDecimal(
				myRule.getShortDistancePrice());

		BigDecimal priceLess30Days = new BigDecimal(
				myRule.getMediumDistancePrice());
		BigDecimal priceLess50Days = new BigDecimal(
				myRule.getLongDistancePrice());

		BigDecimal priceOver50Days = new BigDecimal(
				myRule.getSuperDistancePrice());

		// One time-of-day ratio for the whole trip, chosen by getPeakRatio from currentTimeMillis.
		BigDecimal priceDuration = getPeakRatio(currentTimeMillis, myRule);

		// 每段费用 = 单价 × 座位系数 × 时段系数 × 该段里程，最后加上起步价
		if (distance <= 30) {
			// Example: short price 2, seat ratio 1.2, peak ratio 1.5, start price 10 and distance
			// 13 give 2 × 1.20 × 1.50 × 10.00 + 10 = 46.00.
			BigDecimal less30DaysDistanceDeviation = new BigDecimal(distance
					- 3);
			less30DaysDistanceDeviation = less30DaysDistanceDeviation
					.setScale(2, BigDecimal.ROUND_HALF_UP);
			result = priceLess3Days.multiply(priceRatio.setScale(2,
					BigDecimal.ROUND_HALF_UP));
			result = result
					.multiply(priceDuration.setScale(2,
							BigDecimal.ROUND_HALF_UP));

			result = result.multiply(less30DaysDistanceDeviation);
			result = result.add(new BigDecimal(myRule.getStartPrice()));
		} else if (30 < distance && distance <= 50) {
			// The 3-to-30 tier is charged in full as 27 units at the short price, and the part
			// above 30 at the medium price. With the ratios above, medium price 3 and distance 40:
			// 2 × 1.20 × 1.50 × 27 + 3 × 1.20 × 1.50 × 10 + 10 = 97.20 + 54.00 + 10 = 161.20.
			BigDecimal less50DaysDistanceDeviation = new BigDecimal(distance
					- 30);
			less50DaysDistanceDeviation = less50DaysDistanceDeviation
					.setScale(2, BigDecimal.ROUND_HALF_UP);

			result = priceLess3Days.multiply(priceRatio.setScale(2,
					BigDecimal.ROUND_HALF_UP));
			result = result
					.multiply(priceDuration.setScale(2,
							BigDecimal.ROUND_HALF_UP));
			result = result.multiply(new BigDecimal(27).setScale(2,
					BigDecimal.ROUND_HALF_UP));

			BigDecimal mediumDistancePrice = priceLess30Days
					.multiply(priceRatio.setScale(2, BigDecimal.ROUND_HALF_UP));
			mediumDistancePrice = mediumDistancePrice
					.multiply(priceDuration.setScale(2,
							BigDecimal.ROUND_HALF_UP));
			mediumDistancePrice = mediumDistancePrice
					.multiply(less50DaysDistanceDeviation);

			result = result.add(mediumDistancePrice);
			result = result.add(new BigDecimal(myRule.getStartPrice()));
		} else if (50 < distance && distance <= 150) {
			BigDecimal less150DaysDistanceDeviation = new BigDecimal(distance
					- 50);
			less150DaysDistanceDeviation = less150DaysDistanceDeviation
					.setScale(2, BigDecimal.ROUND_HALF_UP);

			BigDecimal priceLess50Days27DistanceDeviation = new BigDecimal(27)
					.setScale(2, BigDecimal.ROUND_HALF_UP);

			result = priceLess3Days.multiply(priceRatio.setScale(2,
					BigDecimal.ROUND_HALF_UP));
			result = result
					.multiply(priceDuration.setScale(2,
							BigDecimal.ROUND_HALF_UP));
			result = result.multiply(priceLess50Days27DistanceDeviation);

			BigDecimal priceLess50Days50DistanceDeviation = priceLess30Days
					.multiply(priceRatio.setScale(2, BigDecimal.ROUND_HALF_UP));
			priceLess50Days50DistanceDeviation = priceLess50Days50DistanceDeviation
					.multiply(priceDuration.setScale(2, BigDecimal.ROUND_HALF_UP));
			priceLess50Days50DistanceDeviation = priceLess50Days50DistanceDeviation
					.multiply(new BigDecimal(20).setScale(2,
							BigDecimal.ROUND_HALF_UP));

			result = result.add(priceLess50Days50DistanceDeviation);

			BigDecimal more150DaysDistancePrice = priceLess50Days
					.multiply(priceRatio.setScale(2, BigDecimal.ROUND_HALF_UP));
			more150DaysDistancePrice = more150DaysDistancePrice
					.multiply(priceDuration.setScale(2, BigDecimal.ROUND_HALF_UP));
			more150DaysDistancePrice = more150DaysDistancePrice
					.multiply(less150DaysDistanceDeviation);
			result = result.add(more150DaysDistancePrice);
			result = result.add(new BigDecimal(myRule.getStartPrice()));
		} else { // 150公里以上
			BigDecimal less300DaysDistanceDeviation = new BigDecimal(distance
					- 150);
			less300DaysDistanceDeviation = less300DaysDistanceDeviation
					.setScale(2, BigDecimal.ROUND_HALF_UP);

			BigDecimal priceLess50Days27DistanceDeviation = new BigDecimal(27)
					.setScale(2, BigDecimal.ROUND_HALF_UP);

			result = priceLess3Days.multiply(priceRatio.setScale(2,
					BigDecimal.ROUND_HALF_UP));
			result = result
					.multiply(priceDuration.setScale(2,
							BigDecimal.ROUND_HALF_UP));
			result = result.multiply(priceLess50Days27DistanceDeviation);

			BigDecimal priceLess50Days50DistanceDeviation = priceLess30Days
					.multiply(priceRatio.setScale(2, BigDecimal.ROUND_HALF_UP));
			priceLess50Days50DistanceDeviation = priceLess50Days50DistanceDeviation
					.multiply(priceDuration.setScale(2, BigDecimal.ROUND_HALF_UP));
			priceLess50Days50DistanceDeviation = priceLess50Days50DistanceDeviation
					.multiply(new BigDecimal(20).setScale(2,
							BigDecimal.ROUND_HALF_UP));

			result = result.add(priceLess50Days50DistanceDeviation);

			BigDecimal priceLess50Days150DistanceDeviation = priceLess50Days
					.multiply(priceRatio.setScale(2, BigDecimal.ROUND_HALF_UP));
			priceLess50Days150DistanceDeviation = priceLess50Days150DistanceDeviation
					.multiply(priceDuration.setScale(2, BigDecimal.ROUND_HALF_UP));
			priceLess50Days150DistanceDeviation = priceLess50Days150DistanceDeviation
					.multiply(new BigDecimal(100)
							.setScale(2, BigDecimal.ROUND_HALF_UP));
			result = result.add(priceLess50Days150DistanceDeviation);
			BigDecimal lessDaysDistancePrice = priceOver50Days
					.multiply(priceRatio.setScale(2, BigDecimal.ROUND_HALF_UP));
			lessDaysDistancePrice = lessDaysDistancePrice
					.multiply(priceDuration.setScale(2, BigDecimal.ROUND_HALF_UP));
			lessDaysDistancePrice = lessDaysDistancePrice
					.multiply(less300DaysDistanceDeviation);
			result = result.add(lessDaysDistancePrice);
			result = result.add(new BigDecimal(myRule.getStartPrice()));
		}

		// Rounding to two places happens once, after all tiers and the start price are added.
		result = result.setScale(2, BigDecimal.ROUND_HALF_UP);
		return result;
	}

	/**
	 * Weekends always use the off-peak ratio. On weekdays the current time of day, as HH:mm:ss, is
	 * tested against the morning and evening peak windows from the rule, and falling in either
	 * window gives the peak ratio.
	 */
	private static BigDecimal getPeakRatio(long currentTimeMillis,
			OrderRuleInfo myRule) {
		BigDecimal result = null;

		String timeStartMorning = myRule.getEarlyPeakBeginTime();
		String timeEndMorning = myRule.getEarlyPeakEndTime();
		String timeStartNight = myRule.getLatePeakBeginTime();
		String timeEndNight = myRule.getLatePeakEndTime();

		if (isWeekend(currentTimeMillis)) {
			result = new BigDecimal(myRule.getNotPeakHourRatio());
		} else {
			
			// isTimeInRange excludes both ends, so a time exactly at a window's begin or end is
			// off-peak.
			boolean result1 = isTimeInRange(
					formatTimeOfDay(currentTimeMillis), timeStartMorning,
					timeEndMorning);
			boolean result2 = isTimeInRange(
					formatTimeOfDay(currentTimeMillis), timeStartNight,
					timeEndNight);

			if (result1 || result2) {
				result = new BigDecimal(myRule.getPeakHourRatio());
			} else {
				result = new BigDecimal(myRule.getNotPeakHourRatio());
			}
		}
		return result;
	}

	/**
	 * Splits the trip into its overlap with each cached time-price period. Times are parsed as
	 * HH:mm:ss, so only time of day matters. The trip ends rentalTotalDuration minutes after its
	 * start, possibly on the next day. Each period adds at most one entry with its minutes,
	 * per-minute price and label; a period the trip does not touch adds nothing, and a
	 * ParseException skips only that period.
	 */
	private static ArrayList<EstimateTimeCostInfo> buildTimeCostList(
			int townId, int seatNum, String startTimeStr, int rentalTotalDuration) {

		// startTimeStr 为开始时间（HH:mm:ss），rentalTotalDuration 以分钟为单位

		Context context = YCKApplication.getApp().getApplicationContext();

		// Shadows the static displayRules field; the entries built here are EstimateTimeCostInfo
		// values returned to the caller.
		ArrayList<EstimateTimeCostInfo> displayRules = new ArrayList<>();

		BigDecimal totalCost = null;

		List<PriceInfo> timeCostRules = AppPreferences.getInstance()
				.getPriceInfoList(townId, seatNum, "car_use_time_cost");

		if (timeCostRules != null) {
			for (int i = 0; i < timeCostRules.size(); i++) {

				EstimateTimeCostInfo displayRule = new EstimateTimeCostInfo();

				PriceInfo timeCostRule = timeCostRules.get(i);
				String beginTime = timeCostRule.getBeginTime(); // rule start
																// time
				String endTime = timeCostRule.getEndTime(); // rule end time
				String price = timeCostRule.getPrice();

				try {
					// 设置日期格式
					SimpleDateFormat findYMD = new SimpleDateFormat("HH:mm:ss");
					SimpleDateFormat findYMDHMS = new SimpleDateFormat(
							"HH:mm:ss");

					// Parsing with HH:mm:ss puts every date on the epoch day in the default time
					// zone, so comparing them compares times of day.
					Date startTimeDate = findYMD.parse(startTimeStr);
					Date startRuleDate = findYMD.parse(beginTime);
					Date endRuleDate = findYMD.parse(endTime);
					int minuteStartToEnd = 0;
					// 规则跨天时，结束时间顺延一天
					if (endRuleDate.getTime() < startRuleDate.getTime()) {
						Calendar cal = Calendar.getInstance();
						cal.setTime(endRuleDate);
						cal.add(Calendar.DATE, +1);
						endRuleDate = cal.getTime();
					}
					// 计时开始已过本时段时，与下一天的同一时段比较；计时开始落在跨天时段的后半段时，与前一天开始的时段比较
					long oneDayMillis = 24 * 3600 * 1000L;
					if (startTimeDate.getTime() >= endRuleDate.getTime()) {
						startRuleDate = new Date(startRuleDate.getTime() + oneDayMillis);
						endRuleDate = new Date(endRuleDate.getTime() + oneDayMillis);
					} else if (startTimeDate.getTime() + oneDayMillis < endRuleDate.getTime()) {
						startRuleDate = new Date(startRuleDate.getTime() - oneDayMillis);
						endRuleDate = new Date(endRuleDate.getTime() - oneDayMillis);
					}
				

					// Example: a start of 22:00:00 with 180 minutes ends at 01:00:00 on the next
					// day.
					Date endUseDate = new Date(startTimeDate.getTime() + rentalTotalDuration*60*1000); 
					
					// isBetween is strict, so a trip starting exactly at a period's begin time
					// does not count as starting inside it.
					boolean isStartEmbraced = isBetween(startTimeDate,
							startRuleDate, endRuleDate);
					boolean isEndEmbraced = isBetween(endUseDate, startRuleDate,
							endRuleDate);

					
					// When both ends fall inside one period, the whole trip is priced at that
					// period. The list is returned at once with this single entry, and later
					// periods are not examined.
					if (isStartEmbraced) {
						if (isEndEmbraced) {// 计时条件在规则期间
							// 最简单的情况：计时开始在规则范围内，活动时间也再规则范围内
							displayRule
									.setLabel(context
											.getResources()
											.getString(
													R.string.estimate_time_cost_list_label,
													findYMDHMS
															.format(startTimeDate),
													findYMDHMS
															.format(endUseDate),
													String.valueOf(rentalTotalDuration)));
							// The label comes from the estimate_time_cost_list_label format,
							// filled with the formatted start and end times and the minute count.
							displayRule.setMinute(rentalTotalDuration); // 两个时间之差得出的分钟数
							displayRule.setPrice(price); // 单价
							displayRule.setIsGrey(true);
							displayRules.add(displayRule);
							return displayRules;
						} else {// 计时开始在规则范围内，活动时间超过规则范围
							// 时长取到规则结束处
							if (startTimeDate.getTime() < endRuleDate.getTime()) {
								// The trip starts inside the period but runs past it, so only
								// minutes up to the period's end count. For a 20:00:00 to 23:00:00
								// period and the 22:00 trip above, that is 60.
								minuteStartToEnd = minutesBetween(endRuleDate, startTimeDate);
							} else { // 计算跨天的分钟数变为了负值，用下面的计算求得
								minuteStartToEnd = minutesBetween(startTimeDate, endRuleDate);
							}
							displayRule
									.setLabel(context
											.getResources()
											.getString(
													R.string.estimate_time_cost_list_label,
													findYMDHMS
															.format(startTimeDate),
													findYMDHMS
															.format(endRuleDate),
													String.valueOf(minuteStartToEnd)));
							displayRule.setMinute(minuteStartToEnd); // 两个时间之差得出的分钟数
							displayRule.setPrice(price); // 单价
							displayRule.setIsGrey(true);
							displayRules.add(displayRule);

							// 往totalCost上累加
							if (totalCost != null) {
								totalCost = totalCost.add(
										new BigDecimal(minuteStartToEnd)
												.multiply(
														new BigDecimal(price)
																.setScale(
																		2,
																		BigDecimal.ROUND_HALF_UP))
												.setScale(2,
														BigDecimal.ROUND_HALF_UP));
							} else {
								totalCost = new BigDecimal(minuteStartToEnd)
										.multiply(
												new BigDecimal(price).setScale(
														2,
														BigDecimal.ROUND_HALF_UP))
										.setScale(2, BigDecimal.ROUND_HALF_UP);
							}
						}
					} else if (isEndEmbraced) { 

						// The trip starts before the period and ends inside it, so minutes run
						// from the period's start to the trip's end. A 23:00:00 to 07:00:00 period
						// and the trip ending at 01:00:00 give 120.
						int minuteRuleBeginToEnd = 0;

						if (startRuleDate.getTime() < endUseDate.getTime()) { 
							minuteRuleBeginToEnd = minutesBetween(endUseDate, startRuleDate);
						} else { // 计算跨天的分钟数变为了负值，用下面的计算求得
							minuteRuleBeginToEnd =minutesBetween(startRuleDate,
									endUseDate);
						}

						// 计时开始时间虽然在规则范围之前，但是活动时间在规则范围内
						// 时长从规则开始处算起
						displayRule
								.setLabel(context
										.getResources()
										.getString(
												R.string.estimate_time_cost_list_label,
												findYMDHMS.format(startRuleDate),
												findYMDHMS.format(endUseDate),
												String.valueOf(minuteRuleBeginToEnd)));
						displayRule.setMinute(minuteRuleBeginToEnd); // 两个时间之差得出的分钟数
						displayRule.setPrice(price); // 单价
						displayRule.setIsGrey(true);
						displayRules.add(displayRule);

						// 往totalCost上累加
						if (totalCost != null) {
							totalCost = totalCost.add(
									new BigDecimal(minuteRuleBeginToEnd)
											.multiply(
													new BigDecimal(price)
															.setScale(2,
																	BigDecimal.ROUND_HALF_UP))
											.setScale(2, BigDecimal.ROUND_HALF_UP));

						} else {
							totalCost = new BigDecimal(minuteRuleBeginToEnd)
									.multiply(
											new BigDecimal(price).setScale(2,
													BigDecimal.ROUND_HALF_UP))
									.setScale(2, BigDecimal.ROUND_HALF_UP);
						}
					} else if (startTimeDate.getTime() < startRuleDate
							.getTime()
							&& endUseDate.getTime() > endRuleDate.getTime()) {
						// 活动时间完整跨越了规则时段
						int minuteRuleBeginToEnd = 0;

						// The trip covers the whole period, so the period's full length is
						// charged. A 12:00:00 to 14:00:00 period inside a trip from 11:00 to 15:00
						// gives 120.
						if (startRuleDate.getTime() < endRuleDate.getTime()) {
							// 计算分钟数
							minuteRuleBeginToEnd = minutesBetween(endRuleDate,
									startRuleDate);
						} else { // 计算跨天的分钟数变为了负值，用下面的计算求得
							minuteRuleBeginToEnd = minutesBetween(
									startRuleDate, endRuleDate);
						}

						displayRule
								.setLabel(context
										.getResources()
										.getString(
												R.string.estimate_time_cost_list_label,
												findYMDHMS.format(startRuleDate),
												findYMDHMS.format(endRuleDate),
												String.valueOf(minuteRuleBeginToEnd)));
						displayRule.setMinute(minuteRuleBeginToEnd); // 两个时间之差得出的分钟数
						displayRule.setPrice(price); // 单价
						displayRule.setIsGrey(true);
						displayRules.add(displayRule);

						// 往totalCost上累加
						if (totalCost != null) {
							totalCost = totalCost.add(
									new BigDecimal(minuteRuleBeginToEnd)
											.multiply(
													new BigDecimal(price)
															.setScale(2,
																	BigDecimal.ROUND_HALF_UP))
											.setScale(2, BigDecimal.ROUND_HALF_UP));
						} else {
							totalCost = new BigDecimal(minuteRuleBeginToEnd)
									.multiply(
											new BigDecimal(price).setScale(2,
													BigDecimal.ROUND_HALF_UP))
									.setScale(2, BigDecimal.ROUND_HALF_UP);
						}
					} 
				} catch (ParseException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		}
		return displayRules;
	}

	/**
	 * Ends the session in a fixed order. First the NIM service logs out. Then AppPreferences is
	 * reset: alias off, credentials set to -1, user id set to 0, and the IM flag cleared. Finally
	 * the UI kit and Unicorn sessions log out.
	 */
	public static void logoutAll() {
		// 登出云信
		NIMClient.getService(AuthService.class).logout();
		AppPreferences.getInstance().setAliasEnabled(false);
		AppPreferences.getInstance().setYunxinCredentials("-1", "-1");
		AppPreferences.getInstance().setUserId(0);
		AppPreferences.getInstance().setImLoggedIn(false); // 设置AppPreferences中是否登录过云信的标志
		
		// 登出客服系统
		NimUIKit.logout();
		Unicorn.logout();

	}

	/**
	 * 通用提示toast
	 * */
	public static void showErrorToast(final Activity activity, final String toast, final int duration) {
		// When the calling thread is named main, the toast is shown directly; otherwise the same
		// toast is posted to ApiConfig's second UI handler. The duration argument goes to
		// showRepeatedly, while the base toast length is always LENGTH_LONG.
		String threadName = Thread.currentThread().getName();

		if ("main".equals(threadName)) {
			ToastUtils toaster = ToastUtils.makeToast(activity,
					R.mipmap.error_toast_icon, toast, Toast.LENGTH_LONG);
			toaster.setToastGravity(Gravity.CENTER, 0, 0);
			toaster.showRepeatedly(duration);
		} else {
			ApiConfig.getUiHandler2().post(new Runnable() {
				@Override
				public void run() {
					ToastUtils toaster = ToastUtils.makeToast(activity,
							R.mipmap.error_toast_icon, toast, Toast.LENGTH_LONG);
					toaster.setToastGravity(Gravity.CENTER, 0, 0);
					toaster.showRepeatedly(duration);
				}
			});
		}

	}

	/**
	 * 用ToastUtils封装，造浮层
	 * */
	public static void showIconToast(final Context context, final int drawable,
			final String toast, final int duration) {

		String threadName = Thread.currentThread().getName();

		if ("main".equals(threadName)) {
			ToastUtils toaster = ToastUtils.makeToast(context, drawable, toast,
					Toast.LENGTH_LONG);
			toaster.setToastGravity(Gravity.CENTER, 0, 0);
			toaster.showRepeatedly(duration);
		} else {
			// Uses the same thread check as showErrorToast, but off-main calls post through the
			// application's getUiHandler instead.
			YCKApplication.getApp().getUiHandler().post(new Runnable() {
				@Override
				public void run() {
					ToastUtils toaster = ToastUtils.makeToast(context, drawable,
							toast, Toast.LENGTH_LONG);
					toaster.setToastGravity(Gravity.CENTER, 0, 0);
					toaster.showRepeatedly(duration);
				}
			});

		}

	}

	/**
	 * Launches the chosen map client with a URI built for its package name. The first scheme gets
	 * origin and destination, the second only the destination, and the third the origin, target
	 * address and destination, all in driving mode. A missing client shows go_map_fail. A null
	 * currentLatlng throws at the log call before any intent is built, which shows the no-location
	 * toast.
	 */
	public static void startMapNavigation(Context context, LatLng currentLatlng,
			LatLng targetLatlng, String targetAddress, String packageName) {
		// 终点经纬度
		try {
			LogUtils.logError(
					"goMap",
					"lat ==>" + currentLatlng.latitude + " lng ==>"
							+ currentLatlng.longitude);

			Intent mapIntent = new Intent();
			// Switching on a String compares with equals, so the package names must match exactly,
			// as returned by getInstalledMapApps.
			switch (packageName) {
			case "com.baidu.BaiduMap":
				// ①百度地图——通过URI scheme方式直接调启百度地图客户端
				mapIntent
						.setData(Uri
								.parse("baidumap://map/direction?origin="
										+ currentLatlng.latitude
										+ ","
										+ currentLatlng.longitude
										+ "&destination="
										+ targetLatlng.latitude
										+ ","
										+ targetLatlng.longitude
										+ "&mode=driving&src=webapp.navi.telvalin.lease&coord_type=gcj02"));
				break;

			case "com.autonavi.minimap":
				// ②高德地图
				mapIntent
						.setData(Uri
								.parse("androidamap://navi?sourceApplication=TelvaLin&lat="
										+ targetLatlng.latitude
										+ "&lon="
										+ targetLatlng.longitude + "&dev=0&style=2"));
				break;

			case "com.tencent.map":
				// ③腾讯地图
				mapIntent
						.setData(Uri
								.parse("qqmap://map/routeplan?type=drive&from=我的位置&fromcoord="
										+ currentLatlng.latitude
										+ ","
										+ currentLatlng.longitude
										+ "&to="
										+ targetAddress
										+ "&tocoord="
										+ targetLatlng.latitude
										+ ","
										+ targetLatlng.longitude
										+ "&referer=TelvaLin"));

				break;
			default:
				break;
			}

			context.startActivity(mapIntent);
		} catch (ActivityNotFoundException ae) { // 没安装该地图
			YCKUtils.showIconToast(context, R.mipmap.error_toast_icon,
					context.getString(R.string.go_map_fail), 2);
		} catch (NullPointerException ne) {// 当前位置没有的话空指针异常
			YCKUtils.showIconToast(context, R.mipmap.error_toast_icon, "未获取到当前位置", 2);
		}
	}
	
	/**
	 * Builds the same URIs as the LatLng overload, but the destination coordinates come from
	 * getTotal and getDiscount and the third scheme's target name from getName. Only
	 * ActivityNotFoundException is caught, so a null currentLatlng propagates to the caller. The
	 * failure message uses a plain short Toast, which needs a thread with a Looper.
	 */
	public static void startMapNavigation(Context context, LatLng currentLatlng,
			PriceInfo2 targetLatlng, String packageName) {
		// 终点经纬度
		try {
			LogUtils.logError(
					"goMap",
					"lat ==>" + currentLatlng.latitude + " lng ==>"
							+ currentLatlng.longitude);

			Intent intent = new Intent();
			switch (packageName) {
			case "com.baidu.BaiduMap":
				// ①百度地图——通过URI scheme方式直接调启百度地图客户端
				intent.setData(Uri.parse("baidumap://map/direction?origin=" + currentLatlng.latitude
						+ "," + currentLatlng.longitude + "&destination=" + targetLatlng.getTotal()
						+ "," + targetLatlng.getDiscount() + "&mode=driving&src=webapp.navi.telvalin.lease&coord_type=gcj02"));

				break;

			case "com.autonavi.minimap": // 高德地图
				intent.setData(Uri.parse("androidamap://navi?sourceApplication=TelvaLin&lat="
						+ targetLatlng.getTotal() + "&lon=" + targetLatlng.getDiscount() + "&dev=0&style=2"));

				break;

			case "com.tencent.map": // 腾讯地图
				intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&from="
						+ "我的位置" + "&fromcoord=" + currentLatlng.latitude + "," + currentLatlng.longitude
						+ "&to=" + targetLatlng.getName() + "&tocoord=" + targetLatlng.getTotal()
						+ "," + targetLatlng.getDiscount() + "&referer=TelvaLin"));

				break;
			default:
				break;
			}

			context.startActivity(intent);
		} catch (ActivityNotFoundException ae) { // 没安装该地图
			Toast.makeText(context, R.string.go_map_fail, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Walking variant that takes its destination from CarInfo's getLat, getLng and getAddress. The
	 * first and third schemes request walking mode; the second URI is the same as in the driving
	 * overloads.
	 */
	public static void startMapNavigation(Context context, LatLng currentLatlng,
			CarInfo targetLatlng, String packageName) {
		// 终点经纬度
		try {
			LogUtils.logError(
					"goMap",
					"lat ==>" + currentLatlng.latitude + " lng ==>"
							+ currentLatlng.longitude);

			Intent intent = new Intent();
			switch (packageName) {
			case "com.baidu.BaiduMap":
				// ①百度地图——通过URI scheme方式直接调启百度地图客户端
				intent.setData(Uri.parse("baidumap://map/direction?origin=" + currentLatlng.latitude
						+ "," + currentLatlng.longitude + "&destination=" + targetLatlng.getLat()
						+ "," + targetLatlng.getLng() + "&mode=walking&src=webapp.navi.telvalin.lease&coord_type=gcj02"));

				break;

			case "com.autonavi.minimap": // 高德地图
				intent.setData(Uri.parse("androidamap://navi?sourceApplication=TelvaLin&lat="
						+ targetLatlng.getLat() + "&lon=" + targetLatlng.getLng() + "&dev=0&style=2"));

				break;

			case "com.tencent.map": // 腾讯地图
				intent.setData(Uri.parse("qqmap://map/routeplan?type=walk&from="
						+ "我的位置" + "&fromcoord=" + currentLatlng.latitude + "," + currentLatlng.longitude
						+ "&to=" + targetLatlng.getAddress() + "&tocoord=" + targetLatlng.getLat()
						+ "," + targetLatlng.getLng() + "&referer=TelvaLin"));

				break;
			default:
				break;
			}

			context.startActivity(intent);
		} catch (ActivityNotFoundException ae) { // 没安装该地图
			Toast.makeText(context, R.string.go_map_fail, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Short system toast with the same thread-name dispatch as showErrorToast. The arguments are
	 * copied into final locals so the posted Runnable can capture them.
	 */
	public static void showToast(Context context, String text) {

		final String threadName = Thread.currentThread().getName();

		final Context mContext = context;
		final String label = text;

		if ("main".equals(threadName)) {
			Toast.makeText(mContext, label, Toast.LENGTH_SHORT).show();
		} else {
			ApiConfig.getUiHandler2().post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, label, Toast.LENGTH_SHORT).show();
				}
			});
		}

	}

	/**
	 * Delegates to NimUIKit.startP2PSession with the given user id and list.
	 */
	public static void startP2PChat(Context context, String userId,
			ArrayList<String> userInfos) {
		NimUIKit.startP2PSession(context, userId, userInfos);
	}

	/**
	 * Set to true by ShowThenHideListener when its animation starts and back to false when
	 * slideInView ends, so it stays true through the whole show, wait, slide-out and slide-in
	 * cycle.
	 */
	static boolean animating = false;

	/**
	 * Shows a dialog listing up to three map clients from mapApps, in order. context must be an
	 * Activity, because its layout inflater is used. Exactly one, two or three apps fill the
	 * slots; any other list size leaves them all empty. Clicking a filled row starts navigation
	 * with that app's package and dismisses the dialog held in mapChooserDialog.
	 */
	public static void showMapChooser(Context context,
			List<PackageInfo> mapApps, final LatLng currentLatlng,
			final LatLng targetLatlng, final String targetAddress) {
		// The slots are cleared first so apps from an earlier call are not shown again.
		firstMapApp = null;
		secondMapApp = null;
		thirdMapApp = null;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.select_map_dialog_title);
		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.select_map_dialog, null);
		final PackageManager pm = context.getPackageManager();

		LinearLayout firstAppLayout = (LinearLayout) view
				.findViewById(R.id.first_app);
		ImageView firstAppImg = (ImageView) view.findViewById(R.id.first_app_icon);
		TextView firstAppText = (TextView) view.findViewById(R.id.first_app_name);
		LinearLayout secondAppLayout = (LinearLayout) view
				.findViewById(R.id.second_app);
		ImageView secondAppImg = (ImageView) view.findViewById(R.id.second_app_icon);
		TextView secondAppText = (TextView) view.findViewById(R.id.second_app_name);
		LinearLayout thirdAppLayout = (LinearLayout) view
				.findViewById(R.id.third_app);
		ImageView thirdAppImg = (ImageView) view.findViewById(R.id.third_app_icon);
		TextView thirdAppText = (TextView) view.findViewById(R.id.third_app_name);

		// getInstalledMapApps matches three package names, so its list never has more than three
		// entries.
		switch (mapApps.size()) {
		case 1:
			firstMapApp = mapApps.get(0);
			break;
		case 2:
			firstMapApp = mapApps.get(0);
			secondMapApp = mapApps.get(1);
			break;
		case 3:
			firstMapApp = mapApps.get(0);
			secondMapApp = mapApps.get(1);
			thirdMapApp = mapApps.get(2);
			break;
		default:
			break;
		}
		if (firstMapApp != null) {
			// Icon and label are loaded through the PackageManager from each app's
			// ApplicationInfo.
			firstAppImg.setImageDrawable(firstMapApp.applicationInfo.loadIcon(pm));
			firstAppText.setText(firstMapApp.applicationInfo
					.loadLabel(pm));
			firstAppLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					YCKUtils.startMapNavigation(context, currentLatlng,
							targetLatlng, targetAddress,
							firstMapApp.packageName);
					if (mapChooserDialog != null) {
						mapChooserDialog.dismiss();
					}
				}
			});
		}

		if (secondMapApp != null) {
			// Only the second and third rows are made visible here, and only when they hold an
			// app.
			secondAppLayout.setVisibility(View.VISIBLE);
			secondAppImg.setImageDrawable(secondMapApp.applicationInfo.loadIcon(pm));
			secondAppText.setText(secondMapApp.applicationInfo
					.loadLabel(pm));
			secondAppLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					YCKUtils.startMapNavigation(context, currentLatlng,
							targetLatlng, targetAddress,
							secondMapApp.packageName);
					if (mapChooserDialog != null) {
						mapChooserDialog.dismiss();
					}
				}
			});
		}

		if (thirdMapApp != null) {
			thirdAppLayout.setVisibility(View.VISIBLE);
			thirdAppImg.setImageDrawable(thirdMapApp.applicationInfo.loadIcon(pm));
			thirdAppText.setText(thirdMapApp.applicationInfo
					.loadLabel(pm));
			thirdAppLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					YCKUtils.startMapNavigation(context, currentLatlng,
							targetLatlng, targetAddress,
							thirdMapApp.packageName);
					if (mapChooserDialog != null) {
						mapChooserDialog.dismiss();
					}
				}
			});
		}
		builder.setView(view);
		// The dialog is stored before it is shown so the click handlers above can dismiss it.
		mapChooserDialog = builder.create();
		mapChooserDialog.show();
	}

	/**
	 * Requests the image decoded at 144 dp square in pixels (432 × 432 at density 3) to limit
	 * memory. The view's current controller is passed as the old one so Fresco can reuse it.
	 */
	public static void loadThumbnail(Uri imageUri, SimpleDraweeView draweeView) {
		int dip = 144;
		int imageWidth = YCKUtils.dpToPx(dip);

		dip = 144;
		int imageHeight = YCKUtils.dpToPx(dip);

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageUri)
                .setResizeOptions(new ResizeOptions(imageWidth, imageHeight)).build();
		// 构建draweeController

		AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
				.setOldController(draweeView.getController())
				.setControllerListener(new BaseControllerListener()).build();

		// 显示图片
		draweeView.setController(controller);

	}

	/**
	 * Starts the slide-out, which slideOutView chains into a slide-in. ShowThenHideListener calls
	 * this after its two-second wait.
	 */
	static void hideViewAnimated(View view) {
		slideOutView(view);
	}

	/**
	 * Applies the custom style file from the app's files directory. It first copies the file from
	 * the assets if the file is missing, empty, or was stored under a different app version code
	 * than the one now installed. The new version code is saved before the copy. The style path is
	 * applied afterwards in every case, including after an IOException. A null map does nothing.
	 */
	public static void loadMapStyle(AMap aMap) {
		if (aMap != null) {
			String path = YCKApplication.getApp().getFilesDir()
					.getAbsolutePath();
			FileOutputStream fos = null;
			InputStream inputStream = null;
			try {
				//加载自定义地图样式
				File mapStyleFile = new File(path + "/mystyle_sdk_3.data");
				int appVersionCode = AppSettings.getInstance().getAppVersionCode();
				LogUtils.logError("YCKUtils", "appVersionCode ==>" + appVersionCode);
				LogUtils.logError("YCKUtils", "versionCode ==>" + YCKUtils.getVersionCode());
				boolean fileExists = mapStyleFile.exists()
						&& mapStyleFile.length() > 0
						&& appVersionCode == getVersionCode();
				if (fileExists) {
					LogUtils.logError("YCKUtils", "fileExists ==>" + fileExists);
				} else {
					// Recording the version code here means later calls skip the copy while the
					// file is present and non-empty.
					AppSettings.getInstance().setAppVersionCode(YCKUtils.getVersionCode());
					inputStream = YCKApplication.getApp().getAssets()
							.open("mystyle_sdk_3.data");

					byte[] buffer = new byte[inputStream.available()];
					inputStream.read(buffer);
					if (mapStyleFile.exists()) {
						mapStyleFile.delete();
					}
					mapStyleFile.createNewFile();
					fos = new FileOutputStream(mapStyleFile);

					fos.write(buffer);
				}

			} catch (IOException e) {
				ThrowableExtension.printStackTrace(e);
			} finally {
				// Both streams are closed in finally so they are released whether the copy
				// succeeds or throws.
				try {
					if (inputStream != null)
						inputStream.close();
					if (fos != null)
						fos.close();
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			// The path points at the copied file whether or not this call rewrote it.
			aMap.setCustomMapStylePath(path + "/mystyle_sdk_3.data");
			aMap.showMapText(true);

		}

	}

	/**
	 * Opens the Unicorn service activity with a ConsultSource built from uid and name. When the
	 * service is not available, a failure toast is shown instead.
	 */
	public static void startCustomerService(String uid, String name,
			Context context) {
		ConsultSource source = new ConsultSource(uid, "友车开", name);

		if (!Unicorn.isServiceAvailable()) {
			YCKUtils.showIconToast(context, R.mipmap.error_toast_icon, "客服连接失败",
					2);
		} else {
			Unicorn.openServiceActivity(context, "客服中心", source);
		}

	}

	/**
	 * Adds one total row for the time charge with colour flag 3, then one detail row per period
	 * with flag 1 showing its label and per-minute price. Null entries are skipped, and a null
	 * list adds only the total row.
	 */
	private static void appendTimeCostRules(ArrayList<EstimateTimeCostInfo> displayRules,
			ArrayList<EstimateTimeCostInfo> timeCostRules, BigDecimal totalCost) {
		EstimateTimeCostInfo displayRule = new EstimateTimeCostInfo();
		displayRule.setLabel("车辆使用时长费");
		displayRule.setPrice(totalCost.toString() + "元");
		displayRule.setColorFlag(3);
		displayRules.add(displayRule);

		if (timeCostRules != null) {
			for (int i = 0; i < timeCostRules.size(); i++) {
				// 下面要用的数据在EstimateTimeCostInfo对象中
				EstimateTimeCostInfo costRule = timeCostRules.get(i);

				if(costRule == null){
					continue;
				}
				
				EstimateTimeCostInfo subDisplayRule = new EstimateTimeCostInfo();
				String displayRuleLabel = costRule.getLabel();
				subDisplayRule.setLabel(displayRuleLabel);

				String price = costRule.getPrice();
				subDisplayRule.setPrice(price + "元");
				subDisplayRule.setColorFlag(1);
				displayRules.add(subDisplayRule);
			}
		}
	}

	/**
	 * 手机号格式验证
	 * */
	public static boolean isValidPhone(String cellphone) {
		// Accepts exactly 11 digits starting with 1. Null or empty returns false, and any
		// separator, space or + prefix fails the match.
		if (TextUtils.isEmpty(cellphone)) {
			return false;
		}// 否则使用正则表达式

		Pattern p = Pattern.compile("^[1][0-9]{10}$");
		Matcher m = p.matcher(cellphone);
		return m.matches();
	}

	/**
	 * Parses all three HH:mm:ss strings onto the same epoch day and tests start < time < end,
	 * excluding both ends. A string that fails to parse is logged and leaves its calendar at the
	 * current instant from getInstance.
	 */
	private static boolean isTimeInRange(String time, String startTime,
			String endTime) {
		// 设置日期格式
		SimpleDateFormat findYMDHMS = new SimpleDateFormat("HH:mm:ss");

		Calendar calendar = Calendar.getInstance();
		Calendar startCalendar = Calendar.getInstance();
		Calendar endCalendar = Calendar.getInstance();

		try {
			calendar.setTime(findYMDHMS.parse(time));

			startCalendar.setTime(findYMDHMS.parse(startTime));

			endCalendar.setTime(findYMDHMS.parse(endTime));

		} catch (ParseException e) {
			ThrowableExtension.printStackTrace(e);
		}

		return calendar.after(startCalendar) && calendar.before(endCalendar);
	}

	// 判断两个Calendar是不是在同一天
	public static boolean isSameDay(Calendar day1, Calendar day2) {
		// Compares year, month and day of month, each read in that calendar's own time zone.
		return day1.get(Calendar.YEAR) == day2.get(Calendar.YEAR)
				&& day1.get(Calendar.MONTH) == day2.get(Calendar.MONTH)
				&& day1.get(Calendar.DATE) == day2.get(Calendar.DATE);
	}

	/**
	 *  判断指定的时间是否是今天
	 * @param  time 需要比较的时间
	 **/
	public static boolean isToday(Date time) {
		// Compares yyyy-MM-dd renderings in the default time zone, so any time on the current
		// local date counts as today.
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
		return formater.format(time).toString()
				.equals(formater.format(new Date()).toString());
	}

	// 两个时间之间的分钟数，向上取整
	private static int minutesBetween(Date startDate, Date endDate) {
		// 两个时间之间的毫秒数
		long diff = startDate.getTime() - endDate.getTime();
		// The first argument is the later time. The difference is rounded up, so 90,500 ms gives 2
		// and 60,000 ms gives 1; a negative difference rounds toward zero.
		return (int) Math.ceil(diff / (double) (1000 * 60));
	}

	/**
	 * Strict test: date must be after start and before end, so a date equal to either end returns
	 * false.
	 */
	private static boolean isBetween(Date date, Date startDate, Date endDate) {
		Calendar nowCalendar = Calendar.getInstance();
		nowCalendar.setTime(date);

		Calendar startCalendar = Calendar.getInstance();
		startCalendar.setTime(startDate);

		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTime(endDate);
		return nowCalendar.after(startCalendar)
				&& nowCalendar.before(endCalendar);
	}

	/**
	 * Starts from a PNG at quality 100. While the bytes exceed maxSize, it re-encodes as JPEG at
	 * quality 100, 90 and so on. The loop stops once options reaches 10, so the lowest quality
	 * tried is 20. If even that is too large, the last attempt is returned anyway. maxSize is in
	 * bytes.
	 */
	public static byte[] compressBitmap(Bitmap image, int maxSize) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, baos);// 100表示不压缩，把数据存放到baos中
		int options = 100;
		// Each pass replaces the buffer with a new encoding of the original bitmap, not of the
		// previous result.
		while (baos.toByteArray().length > maxSize && options != 10) { // 压缩后仍大于maxSize则继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}

		return baos.toByteArray();
	}

	/**
	 * 获取缺失的权限
	 */
	public static String[] getMissingPermissions(Context context) {
		// Below API 23 this returns null rather than an empty array, so callers must check for
		// null. Otherwise the array lists only the camera and storage permissions not yet granted,
		// and may be empty.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return null;
		}
		List<String> permissions = new ArrayList<>();
		if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			permissions.add(Manifest.permission.CAMERA);// 相机权限
		}

		if (context
				.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);// 读存储权限
		}

		if (context
				.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);// 写存储权限
		}

		return permissions.toArray(new String[0]);
	}

	/**
	 * dip转px
	 * 
	 */
	public static int dpToPx(float dpValue) {
		// Adding 0.5 before truncating rounds positive results to the nearest pixel: 10 dp at
		// density 2.75 is 27.5 + 0.5 = 28.
		final float scale = YCKApplication.getApp().getResources()
				.getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 构建客服需要的用户信息
	 */
	public static YSFUserInfo buildServiceUserInfo() {

		// Builds the YSFUserInfo from the stored user id and name. An empty name falls back to a
		// generic user label, and the id is sent as text.
		String userName = AppPreferences.getInstance().getUserName();

		int userId = AppPreferences.getInstance().getUserId();

		String realName;

		if (!TextUtils.isEmpty(userName)) {
			realName = "友车开-" + userName;
		} else {
			realName = "友车开-" + "用户";
		}

		YSFUserInfo userInfo = new YSFUserInfo();
		userInfo.userId = userId + ""; // 用户id
		userInfo.authToken = "auth-token-from-user-server";
		// Only the real_name entry changes between users; the other fields are fixed and mostly
		// empty.
		userInfo.data = "[{\"key\":\"real_name\", \"value\":\"" + realName + "\"},"
				+ "{\"key\":\"mobile_phone\", \"hidden\":true},"
				+ "{\"key\":\"email\", \"value\":\"\"},"
				+ "{\"key\":\"avatar\", \"value\": \"\"},"
				+ "{\"index\":0, \"key\":\"account\", \"label\":\"账号\", \"value\":\"\" , \"href\":\"\"},"
				+ "{\"index\":1, \"key\":\"sex\", \"label\":\"性别\", \"value\":\"\"},"
				+ "{\"index\":5, \"key\":\"reg_date\", \"label\":\"注册日期\", \"value\":\"\"},"
				+ "{\"index\":6, \"key\":\"last_login\", \"label\":\"上次登录时间\", \"value\":\"\"}]";
		return userInfo;

	}

	// 格式化距离：小于1000米显示米，否则显示公里（保留一位小数，整数时去掉.0）
	public static String formatDistance(double distance) {
		String distanceLabel = "";

		// Under 1000 the value is truncated and shown with the short unit, so 999.9 shows as 999.
		// Otherwise it is divided by 1000 and shown with one decimal, so 1534 gives 1.5.
		if (distance < 1000) {
			distanceLabel = (int) distance
					+ YCKApplication.getApp().getResources()
							.getString(R.string.distance_format_mi);
		} else {// 米转成公里
			DecimalFormat decimalFormat = new DecimalFormat("#0.0"); // 构造方法的字符格式这里如果小数不足1位,会以0补足.
			distanceLabel = decimalFormat.format(distance / 1000); // format
																// 返回的是字符串
			// 6.0 去掉.0
			if (distanceLabel.endsWith(".0")) {
				// A whole result such as 6000 formats as 6.0 and is shown as 6.
				distanceLabel = distanceLabel.substring(0, distanceLabel.length() - 2);
			}
			distanceLabel += YCKApplication.getApp().getResources()
					.getString(R.string.distance_format);
		}
		return distanceLabel;
	}

	/**
	 * ACTION_CALL dials at once and needs the CALL_PHONE permission. Without it, startActivity
	 * throws SecurityException, which is not caught here.
	 */
	public static void callCustomerService(Context context) {
		// 拨打指定电话，获取拨打电话的intent
		Intent phoneIntent = new Intent();
		phoneIntent.setAction(Intent.ACTION_CALL);
		phoneIntent.setData(Uri.parse(context
				.getString(R.string.customer_phone_number_uri)));
		context.startActivity(phoneIntent);
	}

	/**
	 * Counterpart to hideViewAnimated, reached from the end listener in slideOutView.
	 */
	static void showViewAnimated(View view) {
		slideInView(view);
	}

	public static boolean hasPermission(Context mContext, String permission) {
		// Runtime permissions start at API 23, so older versions treat every permission as
		// granted.
		if (Build.VERSION.SDK_INT < 23) {
			return true;
		} else {
			return mContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		}
	}

	/**
	 * px转dp
	 * 
	 */
	public static int pxToDp(float pxValue) {
		// Inverse of dpToPx, with the same half-up rounding for positive values.
		final float scale = YCKApplication.getApp().getResources()
				.getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static String formatDateTimeSeconds(long timeInMillis) {
		// Negative times return an empty string; otherwise the date and time to the second in the
		// default time zone.
		if (timeInMillis < 0) {
			return "";
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(timeInMillis));
	}

	// 返回订单时间文本，例如：3月6日 周二 18:00 送达
	public static String formatOrderTime(Calendar orderDate) {
		// 获取月份
		int orderMonth = orderDate.get(Calendar.MONTH);
		// 获取日期
		int orderDay = orderDate.get(Calendar.DAY_OF_MONTH);
		// 获取小时
		int orderHour = orderDate.get(Calendar.HOUR_OF_DAY);
		// 获取分钟
		int orderMinute = orderDate.get(Calendar.MINUTE);

		String orderDateStr;

		// Calendar.MONTH starts at 0, hence the + 1. On the current day, the word for today
		// replaces the short weekday name.
		if (isSameDay(orderDate, Calendar.getInstance())) {
			orderDateStr = String
					.format(Locale.getDefault(),
							(orderMonth + 1) + "月" + orderDay + "日 "
									+ "今天" + " " + orderHour + ":"
									+ ((orderMinute < 10) ? "0" + orderMinute
											: orderMinute) + " 送达");

		} else {
			orderDateStr = String.format(Locale.getDefault(), (orderMonth + 1)
					+ "月"
					+ orderDay
					+ "日"
					+ " "
					+ orderDate.getDisplayName(Calendar.DAY_OF_WEEK,
							Calendar.SHORT, Locale.getDefault()) + " "
					+ orderHour + ":" + ((orderMinute < 10) ? "0" + orderMinute : orderMinute)
					+ " 送达");
		}
		return orderDateStr;
	}

	// 格式化日期为时间文本，例如 2015-03-27 15:00
	public static String formatDateMinuteText(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		return sdf.format(date);
	}

	// 解析具有特定格式的时间字符串
	public static Calendar parseCalendar(String text) {
		// Text that does not match yyyy-MM-dd HH:mm:ss is logged and leaves date null, and
		// setTime(null) then throws NullPointerException.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sdf.parse(text);
		} catch (ParseException e) {
			ThrowableExtension.printStackTrace(e);
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		return calendar;
	}

	/**
	 * Slides the view up by its own height over 500 ms, then hides it and immediately starts
	 * slideInView, which moves it back to its resting position while it is invisible.
	 */
	private static void slideOutView(View view) {
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view,
				"translationY", view.getTranslationY(), -view.getHeight());
		objectAnimator.setDuration(500);
		objectAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {

				view.setVisibility(View.INVISIBLE);

				showViewAnimated(view);

			}

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		objectAnimator.start();
	}

	private static void slideInView(View view) {
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view,
				"translationY", view.getTranslationY(), 0.0f);
		// The return slide lasts 100 ms, and its end clears the shared animating flag to finish
		// the cycle.
		objectAnimator.setDuration(100);
		objectAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {

				animating = false;

			}

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		objectAnimator.start();
	}

	// 返回交易类型文本
	public static String getTradeModeName(int tradeMode) {
		// Maps a transaction code to its string resource. Codes 8, 9 and 11, and any others
		// outside the listed set, give an empty string.
		String tradeModeName = "";
		switch (tradeMode) {
		case 1: // 充值
			tradeModeName = YCKApplication.getApp().getResources()
					.getString(R.string.trade_mode_recharge);
			break;

		case 2: // 系统扣款
			tradeModeName = YCKApplication.getApp().getResources()
					.getString(R.string.trade_mode_system_consume);
			break;

		case 3: // 消费
			tradeModeName = YCKApplication.getApp().getResources()
					.getString(R.string.trade_mode_user_consume);
			break;

		case 4: // 支付押金
			tradeModeName = YCKApplication.getApp().getResources()
					.getString(R.string.trade_mode_deposite_pay);
			break;

		case 5: // 退押金
			tradeModeName = YCKApplication.getApp().getResources()
					.getString(R.string.trade_mode_deposite_refund);
			break;

		case 6: // 违章处理
			tradeModeName = YCKApplication.getApp().getResources()
					.getString(R.string.trade_mode_peccancy);
			break;

		case 7: // 折扣
			tradeModeName = YCKApplication.getApp().getResources()
					.getString(R.string.trade_mode_discount);
			break;

		case 10: // 充值奖励
			tradeModeName = YCKApplication.getApp().getResources()
					.getString(R.string.trade_mode_recharge_return_money);
			break;

		case 12: // 注册奖励
			tradeModeName = YCKApplication.getApp().getResources()
					.getString(R.string.trade_mode_register_return_money);
			break;

		default:
			break;
		}

		return tradeModeName;
	}

	// 格式化余额为两位小数，如“200.00”
	public static String formatMoney(String source) {
		// Empty or null text counts as 0 and prints 0.00. Other text must parse as a BigDecimal,
		// or the constructor throws NumberFormatException. DecimalFormat rounds to two places with
		// HALF_EVEN.
		DecimalFormat df = new DecimalFormat("0.00");
		BigDecimal bd;
		if (TextUtils.isEmpty(source)) {
			bd = new BigDecimal("0");
		} else {
			bd = new BigDecimal(source);
		}
		return df.format(bd);
	}

	// 格式化为“今天yyyy-MM-dd HH:mm”或“周X yyyy-MM-dd HH:mm”
	public static String formatCalendarRelative(Calendar calendar) {

		// Today gets the today prefix and any other date the short weekday name, each followed
		// directly by the date and minute with no separator.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		if (isSameDay(calendar, Calendar.getInstance())) { // 今天

			return String.format(Locale.getDefault(),
					"今天" + sdf.format(calendar.getTime()));
		} else { // 其他
			return String.format(
					Locale.getDefault(),
					calendar.getDisplayName(Calendar.DAY_OF_WEEK,
							Calendar.SHORT, Locale.getDefault())
							+ sdf.format(calendar.getTime()));
		}
	}

	// 格式化日期为时间文本，例如 2015-03-27
	public static String formatDate(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		return sdf.format(date);
	}

	// 格式化为XXXX年XX月
	public static String formatYearMonth(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
		return format.format(date);
	}

	/**
	 * dismiss对话框
	 * */
	public static void dismissLoadingDialog() {
		// Does nothing when no dialog has been stored.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			LogUtils.logVerbose("dismissYCKLoadingDialog");
		}
	}

	// 格式化时间戳（单位为毫秒）为：XXXX年XX月XX日 小时:分钟:秒钟
	public static String formatDateTimeChinese(long timeInMillis) {

		Date date = new Date();
		date.setTime(timeInMillis);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		return sdf.format(date).toString();
	}

	/*
	 * 显示通知栏提醒，点击后打开主界面
	 * */
	public static void showChargeNotification(Context context, String chargeContent) {

		// Sets CarLeaseManager's isLocked flag before building the notification. Tapping the
		// notification reopens MainActivity with CLEAR_TOP and SINGLE_TOP, so an existing instance
		// is reused and activities above it are cleared. FLAG_UPDATE_CURRENT updates any earlier
		// pending intent with request code 0.
		LogUtils.logError("exampledev", "showChargeNotification ~");
		CarLeaseManager.getInstance().isLocked = true;
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 获取NotificationManager对象

		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(R.mipmap.ic_launcher);
		builder.setContentTitle(context.getString(R.string.app_name));
		builder.setContentText(chargeContent);
		builder.setWhen(System.currentTimeMillis());
		builder.setDefaults(Notification.DEFAULT_ALL);// 属性为声音、闪灯和振动
		builder.setAutoCancel(true);// 点击后取消

		Intent intent = new Intent(context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);

		Notification notification = null;
		if (Build.VERSION.SDK_INT >= 16) {
			notification = builder.build();
		}
		// Posted under id 123, the same id that cancelChargeNotification removes, so a new call
		// replaces the earlier notification instead of adding another.
		manager.notify(123, notification);
	}

	/**
	 * False when there is no active network; otherwise the result of isAvailable on the active
	 * network.
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) YCKApplication
				.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
		if (activeNetwork != null) {
			return activeNetwork.isAvailable();
		}
		return false;
	}

	// 格式化为：HH:mm:ss
	private static String formatTimeOfDay(long millis) {
		// Time of day as HH:mm:ss in the default time zone, the form that getPeakRatio passes to
		// isTimeInRange.
		Date date = new Date();
		date.setTime(millis);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

		return sdf.format(date).toString();

	}

	// 获取今日零点偏移offset天的日期
	public static Date getDayOffset(int offset) {
		// Midnight today shifted by offset days; negative offsets go back, and Calendar.add rolls
		// over month and year boundaries.
		Calendar c = new GregorianCalendar();
		c.setTime(getTodayStart());
		c.add(Calendar.DATE, offset);

		return c.getTime();
	}

	// 返回今日零点时间
	public static Date getTodayStart() {
		// Zeroes the hour, minute, second and millisecond of the current local time.
		Calendar calendarStart = new GregorianCalendar();
		calendarStart.set(Calendar.HOUR_OF_DAY, 0);
		calendarStart.set(Calendar.MINUTE, 0);
		calendarStart.set(Calendar.SECOND, 0);
		calendarStart.set(Calendar.MILLISECOND, 0);
		return calendarStart.getTime();
	}

	/**
	 * Fetches the URL with GET and a 2-second read timeout, reads the whole body into memory in 8
	 * KB chunks and decodes it. A status other than 200 is logged and returns null, any exception
	 * returns null, and BitmapFactory itself returns null for data it cannot decode. Android
	 * forbids network calls on the main thread, so this must run elsewhere.
	 */
	public static Bitmap downloadBitmap(String url) {
		HttpURLConnection urlConnection = null;
		InputStream is = null;
		ByteArrayOutputStream os = null;
		try {
			URL mUrl = new URL(url);
			urlConnection = (HttpURLConnection) mUrl.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setReadTimeout(2000);
			urlConnection.connect();
			if (urlConnection.getResponseCode() == 200) {
				is = urlConnection.getInputStream();
				os = new ByteArrayOutputStream();
				byte[] b = new byte[1024 * 8];
				int count = 0;
				// 获取图片的字节码流
				while ((count = is.read(b)) != -1) { // -1表示读完了
					os.write(b, 0, count);
				}
				// 将读完之后的图片转换成字节数组
				byte[] data = os.toByteArray();
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
						data.length);
				return bitmap;
			} else {
				LogUtils.logError("Hero", "网络连接失败----"
						+ urlConnection.getResponseCode());
			}
		} catch (Exception e) {
			return null;
		} finally {
			// Both streams are closed in finally on every path, including the return right after
			// decoding.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		}
		return null;
	}

	// 格式化日期为时间文本，例如 2015-03-27 15:00
	public static String formatDateMinute(long timeInMillis) {
		// Negative input returns an empty string.
		if (timeInMillis < 0) {
			return "";
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(new Date(timeInMillis));
	}

	// 格式化时间戳（单位为毫秒）为：分钟:秒钟
	public static String formatMinuteSecond(long timeInMillis) {

		// Non-positive values show 00:00. Only the minute and second fields are printed, so
		// durations of an hour or more wrap: in a whole-hour time zone, 3,900,000 ms shows 05:00.
		if (timeInMillis <= 0) {
			return "00:00";
		}

		SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
		return sdf.format(new Date(timeInMillis));
	}

	// 格式化时间为“月.日”，例如06.08
	public static String formatMonthDay(long timeInMillis) {
		if (timeInMillis < 0) {
			return "";
		}

		SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
		return sdf.format(new Date(timeInMillis));
	}

	public static void copyToClipboard(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copies plain text under a fixed clip label.
		ClipData clip = ClipData.newPlainText("Label", text);
		clipboard.setPrimaryClip(clip);

	}

	// 格式化为xx分xx秒
	public static String formatMinuteSecondChinese(long timeInMillis) {

		// Same wrap-around as formatMinuteSecond, with the units in Chinese and no special case
		// for zero or negative values.
		Date date = new Date();
		date.setTime(timeInMillis);

		SimpleDateFormat sdf = new SimpleDateFormat("mm分ss秒");
		return sdf.format(date).toString();
	}

	// 列出可用的地图应用（百度，高德，腾讯）
	public static List<PackageInfo> getInstalledMapApps() {

		// Keeps only installed packages matching the three supported map package names, in the
		// order PackageManager lists them. The result has at most three entries, the list
		// showMapChooser expects.
		List<PackageInfo> targetMapApps = new ArrayList<>();

		Context context = YCKApplication.getApp();
		// 获取包管理器
		PackageManager manager = context.getPackageManager();
		// 获取应用信息
		List<PackageInfo> mapApps = manager.getInstalledPackages(0);

		if (mapApps != null) {
			for (int i = 0; i < mapApps.size(); i++) {
				String packageName = mapApps.get(i).packageName;
				if ("com.baidu.BaiduMap".equals(packageName)
						|| "com.autonavi.minimap".equals(packageName)
						|| "com.tencent.map".equals(packageName)) {
					targetMapApps.add(mapApps.get(i)); // 选取出目标地图
				}
			}
		}

		return targetMapApps;

	}

	public static void cancelChargeNotification(Context context) {
        NotificationManager systemService = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the notification that showChargeNotification posted under the same id.
        systemService.cancel(123);
    }

	public static void dialPhone(Context context, String phoneNumber){
		// Dials the number directly through ACTION_CALL, which needs the CALL_PHONE permission.
		Intent phoneIntent = new Intent();  
		phoneIntent.setAction(Intent.ACTION_CALL);  
		phoneIntent.setData(Uri.parse("tel:" + phoneNumber));
		context.startActivity(phoneIntent);
	}
	
	// 格式化时间，今年省略年份，例如 03月06日18:00:00
	public static String formatDateTime(long timeInMillis) {

		// Negative input returns an empty string. Otherwise the year is left out when the time
		// falls in the current year.
		if (timeInMillis < 0) {
			return "";
		}

		Date date = new Date(timeInMillis);

		Calendar calendarNow = Calendar.getInstance();

		int yearNow = calendarNow.get(Calendar.YEAR);

		// One Calendar is reused: the current year is read first, then the calendar is set to the
		// target date.
		calendarNow.setTime(date);

		int yearTime = calendarNow.get(Calendar.YEAR);

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(yearNow == yearTime ? "MM月dd日HH:mm:ss"
				: "yyyy年MM月dd日HH:mm:ss");

		return simpleDateFormat.format(date);
	}
	
	public static String formatRelativeTime(long time) {  

		  
	    Date date = new Date();
	    date.setTime(time);

	    // Times today read as the today string plus HH:mm; other days use MM-dd with the 24-hour
	    // HH field.
	    return  isToday(date) ?
	    		 YCKApplication.getApp().getString(R.string.today) + " " 
	    		+ new SimpleDateFormat("HH:mm").format(date).toString()
	    		: new SimpleDateFormat("MM-dd HH:mm").format(date).toString();

	}
  /***
   * 
   * @return 返回版本名称
   */
    public static String getVersionName() {
        // Reads versionName from this app's own package info.
        PackageManager pckMan = YCKApplication.getApp().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pckMan.getPackageInfo(YCKApplication.getApp().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return packageInfo.versionName;
    }

	public static int getVersionCode() {
		// loadMapStyle compares this with the stored code to decide whether to copy the map style
		// file again.
		PackageManager pckMan = YCKApplication.getApp().getPackageManager();
		PackageInfo packageInfo = null;
		try {
			 packageInfo = pckMan.getPackageInfo(YCKApplication.getApp().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return packageInfo.versionCode;
	}

	// 读取清单中的渠道号
	public static String getUmengChannel() {
		// Reads the UMENG_CHANNEL meta-data string from the manifest. If the package lookup fails,
		// the empty string is returned.
		String channel = "";
		try {
			channel = YCKApplication.getApp().getPackageManager()
					.getApplicationInfo(YCKApplication.getApp().getPackageName(),
							PackageManager.GET_META_DATA).metaData
					.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return channel;
	}

	    // 格式化为小时：分钟，例如 20:40 ,12:05，11:12
	    public static String formatHourMinute(long millis){
	        // 24-hour HH:mm in the default time zone.
	        Date date = new Date();
	        date.setTime(millis);
	
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			return sdf.format(date).toString();
	        
	    }
	    
	    // 格式化为小时:分钟（不补零）
	    private static String formatStartHourMinute(long millis){
	    	// Hour and minute without zero padding; see getHoursOfDay for how millis is read.
	    	return getHoursOfDay(millis) + ":" + getMinutesOfHour(millis);
	    }
	    
	    // 格式化为小时:分钟（不补零）
	    private static String formatEndHourMinute(long millis){
	    	return getHoursOfDay(millis) + ":" + getMinutesOfHour(millis);
	    }
	    
		// 毫秒数对应的小时数（0-23）
		private static int getHoursOfDay(long millis) {
			// Works on the raw millisecond count with no time zone applied, so 34,200,000 gives 9.
			// For an epoch timestamp this is the hour in UTC.
			return (int) ((millis / (1000 * 60 * 60)) % 24);
		}
		
		// 毫秒数对应的分钟数（0-59）
		private static int getMinutesOfHour(long millis) {
			// Minutes within the hour of the raw count: 34,200,000 ms is 570 minutes, and 570 % 60
			// is 30.
			return (int) ((millis / (1000 * 60)) % 60);
		}
	    
	    /**
	     * True on Saturday or Sunday in the default time zone.
	     */
	    private static boolean isWeekend(long mills){
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(mills);
	    	return calendar.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY
	    			||calendar.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY;
	    }
	    
	    // 格式化为“昨天/今天/明天 HH:mm”，否则为“MM-dd HH:mm”
	    public static String formatRelativeDay(long mills){
	        // Compares the year and day of year (pattern D) of the time with those of now. Within
	        // the same year, a day difference of 1, 0 or −1 gives yesterday, today or tomorrow.
	        // Across a year boundary, only the last day of the year seen on 1 January counts as
	        // yesterday. Anything else falls back to MM-dd HH:mm.
	        Date date = new Date(mills);
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
	        int calYear = Integer.valueOf(sdf.format(date));
	        sdf = new SimpleDateFormat("D");
	        int calDay = Integer.valueOf(sdf.format(date));

	        Date calendarNow = new Date(System.currentTimeMillis());
	        sdf = new SimpleDateFormat("yyyy");
	        int nowYear = Integer.valueOf(sdf.format(calendarNow));
	        sdf = new SimpleDateFormat("D");
	        int nowDay = Integer.valueOf(sdf.format(calendarNow));

	        String day = "";

	        if(nowYear -calYear == 1){
	            if (nowDay == 1) {
	                // Gregorian leap rule: divisible by 400, or by 4 but not by 100, which makes
	                // the last day of the year 366 instead of 365.
	                boolean isLeap = (calYear%400 ==0) ||(calYear%4 ==0 &&calYear%100 !=0);

	                if (calDay == (isLeap?366:365)) {
	                day = "昨天";
	                }
	            }
	        }else if (nowYear == calYear) {

			if (nowDay - calDay == 1) {
					day = "昨天";
			}
				if (nowDay - calDay == 0) {
					day = "今天";
				}
				if (nowDay - calDay == -1) {
					day = "明天";
				}

	        }

	        // A matched label is followed by HH:mm; otherwise month and day are added in front of
	        // the time.
	        return TextUtils.isEmpty(day) ? new SimpleDateFormat("MM-dd HH:mm").format(date):
                    day + " " + new SimpleDateFormat("HH:mm").format(date);
	    }

}
