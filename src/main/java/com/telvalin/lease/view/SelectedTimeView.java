/*
 * Provides a three-column day/hour/minute picker for choosing a booking time within the next three
 * days, in 5-minute steps, no earlier than about ten minutes from now. Construction inflates the
 * three NumberPickerViews. initData must then be called to derive the hour bounds from the service
 * constants, fill the columns and attach listeners, and it calls initValue to limit the columns to
 * times not yet passed. Each column change re-limits the dependent columns and reports the chosen
 * time and its label to the registered OnTimeValueChangeListener.
 */
package com.telvalin.lease.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.util.YCKUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SelectedTimeView extends FrameLayout {

    //最快服务时间
    private static final long RESERVE_TIME = 10 * 60 * 1000;

    //可预约的时间的总天数
    private static final int SERVICE_DAYS = 3;

    //服务开始时间
    private static final long SERVICE_BEGIN_TIME = 0;

    //服务结束时间（用户可以选择的结束时间）
    private static final long SERVICE_END_TIME = (23 * 60 * 60 + 55 * 60) * 1000;

    //分钟时间间隔
    private static final int MINUTE_INTERVAL = 5;

    /**
     * Milliseconds as int: HOUR is 3,600,000, so even 23 * HOUR (82,800,000) in getSelectTime
     * stays within int range.
     */
    private static final int MINUTE = 1000*60;

    private static final int HOUR = 60*MINUTE;

    private NumberPickerView pickerDay;

    private NumberPickerView pickerHour;

    private NumberPickerView pickerMinute;

    /**
     * initData sets these from SERVICE_BEGIN_TIME and SERVICE_END_TIME, giving 0:00 and 23:55.
     * Until initData runs, all four are 0.
     */
    private int beginHour;

    private int beginMinute;

    private int endHour;

    private int endMinute;

    /**
     * Earliest selectable time in ms since midnight on the earliest selectable day. It is set to 0
     * when today has no slots left and tomorrow becomes the first day.
     */
    private long recentReserveTime;

    public SelectedTimeView(Context context) {
        super(context);
        initLayout(context);

    }

    public SelectedTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public SelectedTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     * Index 0 is "今天" and index 1 is "明天". Later days are formatted as MM-dd from
     * YCKUtils.getDayOffset(i).
     */
    private String[] getDayDisplay(int day) {
        String[] strs = new String[day];
        for (int i = 0; i< day; i++) {
            if (i == 0) {
                strs[i] = "今天";
            } else if(i == 1) {
                strs[i] = "明天";
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
                strs[i] = sdf.format(YCKUtils.getDayOffset(i));
            }
        }
        return strs;
    }

    private String[] getHourDisplay() {
        // The +1 makes both ends inclusive. With beginHour 0 and endHour 23 the labels run "00" to
        // "23", so a picker value equals the hour minus beginHour.
        int hours = endHour - beginHour + 1;
        String[] strs = new String[hours];
        for (int i=0; i<strs.length; i++) {
            int h = beginHour + i;
            strs[i] = h < 10 ? "0" + h : String.valueOf(h);
        }
        return strs;
    }

    private String[] getMinuteDisplay(int minutesInterval) {
        // Intervals outside 1..30 fall back to 1 minute (60 labels). With 5, 60 / 5 gives 12
        // labels, "00" to "55", so the picker value times the interval is the minute.
        if (minutesInterval <= 0 || minutesInterval > 30) {
            minutesInterval = 1;
        }
        int mins = 60 / minutesInterval;
        String[] strs = new String[mins];
        for (int i=0; i<strs.length; i++) {
            int m = minutesInterval * i;
            strs[i] = m < 10 ? "0" + m : String.valueOf(m);
        }
        return strs;
    }

    private void initLayout(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with a null root drops the layout root's own layout_ attributes; addView then
        // applies this FrameLayout's default params.
        View view = layoutInflater.inflate(R.layout.selected_time_view_layout, null);
        pickerDay = (NumberPickerView) view.findViewById(R.id.picker_day);
        pickerHour = (NumberPickerView) view.findViewById(R.id.picker_hour);
        pickerMinute = (NumberPickerView) view.findViewById(R.id.picker_minute);
        addView(view);
    }

    public long getSelectTime() {
        // Adds the time returned by YCKUtils.getDayOffset for the day value to the picked hour and
        // minute in ms. For example, hour value 14 and minute value 7 add 14 * 3,600,000 + 7 * 5 *
        // 60,000 = 52,500,000 ms.
        long day = YCKUtils.getDayOffset(pickerDay.getValue()).getTime();
        long hour = (beginHour + pickerHour.getValue()) * HOUR;
        long minute = pickerMinute.getValue() * MINUTE_INTERVAL * 60 * 1000;
        LogUtils.logInfo("day = " + pickerDay.getValue() + " hour = " + pickerHour.getValue() + " minute = " +
                pickerMinute.getValue());
        return day + hour+minute;
    }


    public String getSelectTimeText() {
        return pickerDay.getContentByCurrValue() + " " + pickerHour.getContentByCurrValue() + ":" + pickerMinute.getContentByCurrValue();
    }

    public String getSelectTripTimeText() {
        // Later days already carry an MM-dd label. For 今天 and 明天, the month-day of getSelectTime
        // is added in full-width parentheses, with no space before the hour.
        String dayStr =  pickerDay.getContentByCurrValue();
        if (!"今天".equals(dayStr) && !"明天".equals(dayStr)) {
            return dayStr + " " + pickerHour.getContentByCurrValue() + ":" + pickerMinute.getContentByCurrValue();
        } else {
            return dayStr +"（" + YCKUtils.formatMonthDay(getSelectTime()) + "）" + pickerHour.getContentByCurrValue() + ":" + pickerMinute.getContentByCurrValue();
        }
    }


    public void initData() {
        // Must run before initValue and before any getter. Until then the hour bounds are 0 and
        // the columns have no labels.
        beginHour = getHour(SERVICE_BEGIN_TIME);
        beginMinute = getMinute(SERVICE_BEGIN_TIME);
        endHour = getHour(SERVICE_END_TIME);
        endMinute = getMinute(SERVICE_END_TIME);
        LogUtils.logError("Hero", "beginHour = " + beginHour + " beginMinute = " + beginMinute + " endHour = " + endHour + " endMinute = " + endMinute);
        pickerDay.setDisplayedValues(getDayDisplay(SERVICE_DAYS));
        pickerHour.setDisplayedValues(getHourDisplay());
        pickerMinute.setDisplayedValues(getMinuteDisplay(MINUTE_INTERVAL));

        pickerDay.setOnValueChangedListener(dayValueChangeListener);
        pickerHour.setOnValueChangedListener(hourValueChangeListener);
        pickerMinute.setOnValueChangedListener(minuteValueChangeListener);
        initValue();

    }

    public void initValue() {
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        // Rounds the current minute up by MINUTE_INTERVAL - 1 and adds RESERVE_TIME. For example,
        // at 14:23 this gives (23 + 4) * 60,000 + 14 * 3,600,000 + 600,000 = 52,620,000 ms, which
        // is 14:37.
        recentReserveTime = currentMinute + MINUTE_INTERVAL - 1;
        recentReserveTime = recentReserveTime*MINUTE + currentHour*HOUR + RESERVE_TIME;
        LogUtils.logError("Hero", "recentReserveTime = " + recentReserveTime);
        int dayIndex;
        // At 23:50 the sum is 86,640,000, past SERVICE_END_TIME (86,100,000, or 23:55). dayIndex 2
        // then makes the day range 1..2, and recentReserveTime 0 lets tomorrow start at 00:00.
        // Otherwise dayIndex 3 keeps the range 0..2.
        if(recentReserveTime >= SERVICE_END_TIME) {
            //今天已无可选时间，从明天开始
            recentReserveTime = 0;
            dayIndex = SERVICE_DAYS - 1;
        } else {
            dayIndex = SERVICE_DAYS;
        }

        // The day picker value doubles as the day offset that getSelectTime passes to
        // YCKUtils.getDayOffset. Index 0 is today and index SERVICE_DAYS - 1 is the last day.
        pickerDay.setMinValue(SERVICE_DAYS - dayIndex);
        pickerDay.setMaxValue(SERVICE_DAYS - 1);
        pickerDay.setMinAndMaxShowIndex(SERVICE_DAYS - dayIndex, SERVICE_DAYS - 1);
        pickerDay.setValue(SERVICE_DAYS - dayIndex);
        if(dayIndex == SERVICE_DAYS) {
            if(recentReserveTime < 0) {
                recentReserveTime = 0;
            }
            // Limits the hour column from the earliest hour on, and the minute column from that
            // minute's 5-minute index. For 14:37 this means hours 14..23 and minute index 37 / 5 =
            // 7, which shows "35".
            int recentReserveHour = getHour(recentReserveTime);
            int recentReserveMinute = getMinute(recentReserveTime);
            LogUtils.logError("Hero", "recentReserveHour = " + recentReserveHour + " recentReserveMinute = " + recentReserveMinute);
            pickerHour.setMinAndMaxShowIndex(recentReserveHour - beginHour, endHour - beginHour);
            pickerHour.setValue(0);
            pickerMinute.setMinAndMaxShowIndex(recentReserveMinute / MINUTE_INTERVAL, 60 / MINUTE_INTERVAL - 1);
        } else {
            // Tomorrow is the first day, so every hour is open and minutes start at beginMinute /
            // 5 = 0.
            pickerHour.setMinAndMaxShowIndex(0, endHour - beginHour);
            pickerHour.setValue(0);
            pickerMinute.setMinAndMaxShowIndex(beginMinute / MINUTE_INTERVAL, 60 / MINUTE_INTERVAL - 1);
        }
    }


    private int getHour(long times) {
        // Treats times as ms since midnight. The % 24 and % 60 wrap values that pass a day or an
        // hour.
        return (int) ((times / HOUR) % 24);
    }

    private int getMinute(long times) {
        return (int)((times / MINUTE) % 60);
    }

    private NumberPickerView.OnValueChangeListener dayValueChangeListener = new NumberPickerView.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            LogUtils.logError("Hero", "dayValueChange oldVal = " + oldVal + " newVal = " + newVal);
            // Compares with getMinValue rather than 0, so the earliest selectable day is
            // restricted whether it is today or tomorrow. When it is tomorrow, recentReserveTime
            // is 0 and these limits equal the full range.
            if (newVal == pickerDay.getMinValue()) { //选中今天时，最早可选时间为当前时间+10分钟
                pickerHour.setMinAndMaxShowIndex(getHour(recentReserveTime) - beginHour, endHour - beginHour);
                pickerMinute.setMinAndMaxShowIndex(getMinute(recentReserveTime) / MINUTE_INTERVAL, 60 / MINUTE_INTERVAL - 1);
            } else {
                pickerHour.setMinAndMaxShowIndex(0, endHour - beginHour);
                pickerMinute.setMinAndMaxShowIndex(beginMinute / MINUTE_INTERVAL, 60 / MINUTE_INTERVAL - 1);
            }
            // The listener is called without a null check, so setOnTimeValueChangedListener must
            // be called before the user can change any column.
            mOnTimeValueChangeListener.onTimeValueChanged(getSelectTime(), getSelectTimeText());
        }
    };

    private NumberPickerView.OnValueChangeListener hourValueChangeListener = new NumberPickerView.OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            LogUtils.logError("Hero", "hourValueChange oldVal = " + oldVal + " newVal = " + newVal +
                    "hourPicker.getMaxValue() = " + picker.getMaxValue());

            //由于有分钟这一项，所以，分钟的最大值不为59。
            if(pickerDay.getValue() == pickerDay.getMinValue() && newVal == getHour(recentReserveTime) - beginHour) {//最近的服务时间
                pickerMinute.setMinAndMaxShowIndex(getMinute(recentReserveTime) / MINUTE_INTERVAL, 60 / MINUTE_INTERVAL - 1);
            } else if(newVal == endHour - beginHour) {
                pickerMinute.setMinAndMaxShowIndex(0, endMinute / MINUTE_INTERVAL);
            } else {
                pickerMinute.setMinAndMaxShowIndex(0, 60 / MINUTE_INTERVAL - 1);
            }
            mOnTimeValueChangeListener.onTimeValueChanged(getSelectTime(), getSelectTimeText());
        }
    };

    private NumberPickerView.OnValueChangeListener minuteValueChangeListener = new NumberPickerView.OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            LogUtils.logError("Hero", "minuteValueChange oldVal = " + oldVal + " newVal = " + newVal +
                    "hourPicker.getMaxValue() = " + picker.getMaxValue());
            // A minute change alters no other column's limits and only reports the new time.
            mOnTimeValueChangeListener.onTimeValueChanged(getSelectTime(), getSelectTimeText());
        }
    };

    /**
     * Receives every column change. It is assigned through setOnTimeValueChangedListener.
     */
    private OnTimeValueChangeListener mOnTimeValueChangeListener;

    public interface OnTimeValueChangeListener {
       /**
        * time is the result of getSelectTime, and timeStr is the label from getSelectTimeText,
        * such as "明天 09:05".
        */
       abstract public void onTimeValueChanged(long time, String timeStr);
    }

    public void setOnTimeValueChangedListener(OnTimeValueChangeListener onTimeValueChangedListener) {
        mOnTimeValueChangeListener = onTimeValueChangedListener;
    }

}
