/*
 * Lets the user pick a day, hour and minute, in 5-minute steps, inside a daily service window, and
 * turns the choice back into a millisecond time or a display string. setData stores the window and
 * the day count, derives the begin and end hour and minute, fills the three NumberPickerView
 * labels and calls initValue. initValue finds the earliest slot from the current clock plus
 * reserveTime, hides the pickers behind an error message when no day remains, and otherwise sets
 * the show ranges. The day and hour listeners then narrow the hour and minute ranges so the
 * earliest offered day starts at that slot and the last hour stops at the end minute. Hour values
 * are indexes counted from beginHour, and minute values are indexes of MINUTE_INTERVAL steps.
 */
package com.telvalin.lease.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.util.YCKUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Describe:
 * * 最小间隔的时间选择
 * * 上手选择的时间由预约车时传进来的时间算
 * * 其他由起始时间算
 */
public class SendCarTimePickerView extends RelativeLayout implements NumberPickerView.OnValueChangeListener {
    /**
     * 时间间隔，5分钟
     */
    private final int MINUTE_INTERVAL = 5;

    /**
     * Millisecond lengths; getHour and getMinute divide by them, so every time passed in is read
     * as a millisecond count whose hour is taken modulo 24.
     */
    private final int HOUR = 60 * 60 * 1000;
    private final int MINUTE = 60 * 1000;

    private NumberPickerView dayPicker;

    private NumberPickerView hourPicker;

    private NumberPickerView minutePicker;

    /**
     * 选择时间的layout
     */
    private View selectTimeLayout;

    private View errorLayout;

    private TextView notInServiceTime;

    private int beginHour;

    private int beginMinute;

    private int endHour;

    private int endMinute;

    /**
     * Changed only by initValue, so it stays false until setData has run.
     */
    private boolean isAvailable = false;


    private int serviceDays;

    private long serviceBeginTime;

    private long serviceEndTime;

    private long reserveTime;

    /**
     * Earliest slot as a millisecond value built from the clock's hour and minute plus
     * reserveTime; initValue computes it and both listeners read it to bound the first offered
     * day.
     */
    private long recentReserveTime;

    public SendCarTimePickerView(Context context) {
        super(context);
        initLayout(context);
    }

    public SendCarTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public SendCarTimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private String TAG = "SendCarTimePickerView";

    /**
     * 通过天数获取日期
     */
    private String[] getDayDisplay(int length) {
        // Index 0 is labelled 今天, 1 is 明天 and later indexes are the MM-dd of
        // YCKUtils.getDayOffset(i), so labels line up with dayPicker values; e.g. length 4 gives
        // 今天, 明天 and two dates.
        String[] temp = new String[length];

        for (int i = 0; i < length; i++) {
            if (i == 0) {
                temp[i] = "今天";
                continue;
            }
            if (i == 1) {
                temp[i] = "明天";
                continue;
            }

            temp[i] = new SimpleDateFormat("MM-dd").format(YCKUtils.getDayOffset(i));
        }

        return temp;
    }

    private void initLayout(Context context) {
        // Must run before setData, since every other method uses these pickers; only the day and
        // hour pickers get listeners because they drive the minute range.
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_send_car_time_picker, null);

        dayPicker = (NumberPickerView) v.findViewById(R.id.picker_day);

        hourPicker = (NumberPickerView) v.findViewById(R.id.picker_hour);

        minutePicker = (NumberPickerView) v.findViewById(R.id.picker_minute);

        dayPicker.setOnValueChangedListener(dayValueChangeListener);

        hourPicker.setOnValueChangedListener(hourValueChangeListener);

        selectTimeLayout = v.findViewById(R.id.time_pickers);

        errorLayout = v.findViewById(R.id.error_layout);

        notInServiceTime = (TextView) v.findViewById(R.id.not_in_service_time);

        addView(v);
    }

    /**
     * 返回选择的时间
     */
    public long getSelectTime() {
        // Adds the date for the chosen day index, the hour index shifted by beginHour and the
        // minute index times 5 minutes; e.g. beginHour 8, hour index 3 and minute index 3 add 11
        // hours 15 minutes to that date's millisecond value.
        long time = 0;
        //day
        time += YCKUtils.getDayOffset(dayPicker.getValue()).getTime();

        //hour
        time += (hourPicker.getValue() + beginHour) * HOUR;

        time += minutePicker.getValue() * MINUTE_INTERVAL * MINUTE;
        LogUtils.logInfo("day = " + dayPicker.getValue() + " hour = " + hourPicker.getValue() + " minute = " + minutePicker.getValue());
        return time;
    }

    public String getSelectTimeText() {
        String day = dayPicker.getContentByCurrValue();
        // Only 明天 is replaced by its MM-dd date; 今天 and dated labels are kept, giving e.g. "今天
        // 11点15分".
        if (day.equals("明天")) {
            day = new SimpleDateFormat("MM-dd").format(YCKUtils.getDayOffset(1));
        }
        return day + " " + hourPicker.getContentByCurrValue() + minutePicker.getContentByCurrValue();
    }

    /**
     * 根据时间戳返回时间的小时
     */
    private int getHour(long time) {
        // Whole hours in the value, wrapped to 0..23; e.g. 11 hours 16 minutes in milliseconds
        // gives 11.
        return (int) ((time / HOUR) % 24);
    }

    private String[] getHourDisplay() {
        // One label per hour from beginHour to endHour inclusive, e.g. 8 to 20 gives 13 entries;
        // an end hour below the begin hour makes a negative array size and throws.
        String[] temp = new String[endHour - beginHour + 1];

        for (int i = 0; i < endHour - beginHour + 1; i++) {
            temp[i] = (beginHour + i) + "点";
        }

        return temp;
    }

    /**
     * 根据时间戳，返回分钟数
     */
    private int getMinute(long time) {
        return (int) ((time / MINUTE) % 60);
    }

    /**
     * 根据间隔返回分钟显示
     */
    private String[] getMinuteDisplay(int interval) {
        // Intervals outside 1..30 fall back to one-minute steps; with 5 the labels run from 0分 to
        // 55分, 12 entries, so a minute value times the interval gives the minute.
        if (interval <= 0 || interval > 30) {
            interval = 1;
        }
        String[] temp = new String[60 / interval];
        for (int i = 0; i < 60 / interval; i++) {
            temp[i] = (i * interval) + "分";
        }
        return temp;
    }

    /**
     * 初始化值
     */
    public void initValue() {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // Adding MINUTE_INTERVAL - 1 minutes makes the later division by MINUTE_INTERVAL round up;
        // e.g. at 10:12 with a reserveTime of one hour the value is 11:16, giving hour 11 and
        // minute index 3, which is 15分.
        recentReserveTime = hour * HOUR + (minute + MINUTE_INTERVAL - 1) * MINUTE + reserveTime;
        LogUtils.logError(TAG, "recentReserveTime = " + recentReserveTime);
        //根据预约的时间重新计算天数
        int realDays = 0;
        // If the earliest slot is at or past the service end, today drops out: one day fewer is
        // offered and that day starts at the service begin time.
        if (recentReserveTime >= serviceEndTime) {
            realDays = serviceDays - 1;
            recentReserveTime = serviceBeginTime;
        } else {
            realDays = serviceDays;
        }

        // With no day left, e.g. serviceDays 1 and today already past the end, the error layout
        // shows the service window and isTimeAvailable reports false.
        if (realDays <= 0) {
            //显示错误
            selectTimeLayout.setVisibility(GONE);
            errorLayout.setVisibility(VISIBLE);

            notInServiceTime.setText(getResources().getString
                    (R.string.not_in_service_time, YCKUtils.formatTimeRange(serviceBeginTime, serviceEndTime)));

            isAvailable = false;
        } else {
            isAvailable = true;
            selectTimeLayout.setVisibility(VISIBLE);
            errorLayout.setVisibility(GONE);

            // Day values stay indexes into all serviceDays labels; dropping today only raises the
            // minimum to 1, so getSelectTime still maps a value to its day offset.
            dayPicker.setMinValue(serviceDays - realDays);
            dayPicker.setMaxValue(serviceDays - 1);
            dayPicker.setMinAndMaxShowIndex(serviceDays - realDays, serviceDays - 1);
            dayPicker.setValue(serviceDays - realDays);

            if (realDays == serviceDays) {
                // Before opening time the first slot is the service begin time.
                if (recentReserveTime < serviceBeginTime) {
                    recentReserveTime = serviceBeginTime;
                }

                int recentReserveHour = getHour(recentReserveTime);
                int recentReserveMinute = getMinute(recentReserveTime);
                LogUtils.logError(TAG, "recentReserveHour = " + recentReserveHour + " recentReserveMinute = " + recentReserveMinute);
                hourPicker.setMinAndMaxShowIndex(recentReserveHour - beginHour, endHour - beginHour);
                hourPicker.setValue(0);


                // The minute maximum stops at endMinute only when the first slot falls in the last
                // hour.
                minutePicker.setMinAndMaxShowIndex(recentReserveMinute / MINUTE_INTERVAL,
                        recentReserveHour == endHour ? endMinute / MINUTE_INTERVAL : 60 / MINUTE_INTERVAL - 1);
            } else {
                hourPicker.setMinAndMaxShowIndex(0, endHour - beginHour);
                hourPicker.setValue(0);

                // This branch runs when today was dropped, so the first offered day opens at
                // beginMinute.
                minutePicker.setMinAndMaxShowIndex(beginMinute / MINUTE_INTERVAL, 60 / MINUTE_INTERVAL - 1);
            }

        }
    }

    public boolean isTimeAvailable() {
        return isAvailable;
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        // Only logs; the pickers report to the two listener fields below, which initLayout
        // registers.
        LogUtils.logError(TAG, "onValueChange() picker getId() +" + picker.getId() + picker + " oldVal = " + oldVal + "newVal = " + newVal);
    }

    /**
     * 设置数据
     *
     * @param serviceDays      预约的天数
     * @param serviceBeginTime 服务开始时间
     * @param serviceEndTime   服务截止时间
     * @param reserveTime      预约基准时间
     */
    public void setData(int serviceDays, long serviceBeginTime, long serviceEndTime, long reserveTime) {
        // The window is stored and its boundary hours and minutes derived before any labels are
        // built, since getHourDisplay and initValue read them; calling setData again rebuilds all
        // labels and ranges.
        this.serviceDays = serviceDays;
        this.serviceBeginTime = serviceBeginTime;
        this.serviceEndTime = serviceEndTime;
        this.reserveTime = reserveTime;

        beginHour = getHour(serviceBeginTime);
        beginMinute = getMinute(serviceBeginTime);
        endHour = getHour(serviceEndTime);
        endMinute = getMinute(serviceEndTime);

        LogUtils.logError(TAG, "beginHour = " + beginHour + " beginMinute = " + beginMinute + " endHour = " + endHour + " endMinute = " + endMinute);
        //根据预约时间重新计算时间
        dayPicker.setDisplayedValues(getDayDisplay(serviceDays));

        hourPicker.setDisplayedValues(getHourDisplay());

        minutePicker.setDisplayedValues(getMinuteDisplay(MINUTE_INTERVAL));

        initValue();
    }

    /**
     * 时间选择上手的监听
     */
    private NumberPickerView.OnValueChangeListener dayValueChangeListener = new NumberPickerView.OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            LogUtils.logError(TAG, "dayValueChange oldVal = " + oldVal + " newVal = " + newVal);
            // On the earliest offered day the ranges start at recentReserveTime; once today is
            // dropped that value equals serviceBeginTime, so both branches give hour index 0 and
            // beginMinute.
            if (newVal == dayPicker.getMinValue()) {
                hourPicker.setMinAndMaxShowIndex(getHour(recentReserveTime) - beginHour, endHour - beginHour);
                minutePicker.setMinAndMaxShowIndex(getMinute(recentReserveTime) / MINUTE_INTERVAL,
                        hourPicker.getValue() == (endHour - beginHour) ? endMinute / MINUTE_INTERVAL : 60 / MINUTE_INTERVAL - 1);
            } else {
                hourPicker.setMinAndMaxShowIndex(0, endHour - beginHour);
                // On later days minutes start at beginMinute whatever hour is selected and end at
                // endMinute only while the last hour is selected.
                minutePicker.setMinAndMaxShowIndex(beginMinute / MINUTE_INTERVAL,
                        hourPicker.getValue() == (endHour - beginHour) ? endMinute / MINUTE_INTERVAL : 60 / MINUTE_INTERVAL - 1);

            }
        }
    };


    private NumberPickerView.OnValueChangeListener hourValueChangeListener = new NumberPickerView.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            LogUtils.logError(TAG, "hourValueChange oldVal = " + oldVal + " newVal = " + newVal + "hourPicker.getMaxValue() = " + picker.getMaxValue());
            // The reserve-minute start applies only to the earliest hour of the earliest day;
            // every other hour, including a later day's first hour, opens at 0分.
            if (dayPicker.getValue() == dayPicker.getMinValue() && newVal == (getHour(recentReserveTime) - beginHour)) {
                minutePicker.setMinAndMaxShowIndex(getMinute(recentReserveTime) / MINUTE_INTERVAL,
                        newVal == (endHour - beginHour) ? endMinute / MINUTE_INTERVAL : 60 / MINUTE_INTERVAL - 1);
            } else if (newVal == (endHour - beginHour)) {
                // In the last hour minutes end at endMinute, e.g. an end of 20:30 leaves 0分 to
                // 30分.
                minutePicker.setMinAndMaxShowIndex(0, (endMinute / MINUTE_INTERVAL));
            } else {
                minutePicker.setMinAndMaxShowIndex(0, 60 / MINUTE_INTERVAL - 1);
            }
        }
    };
}
