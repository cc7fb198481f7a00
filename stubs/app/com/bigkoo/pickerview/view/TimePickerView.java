// Small working replacement of Android-PickerView's TimePickerView (library not served): year to second wheels, kept inside the start and end dates.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final WheelView[] wheels = new WheelView[FIELDS.length];
    private final int[] minValues = new int[FIELDS.length];
    private final Calendar current = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        LinearLayout row = wheelsRow();
        for (int i = 0; i < FIELDS.length; i++) {
            final int field = i;
            // A null label here leaves the wheel with no unit text, whereas the library's time
            // picker falls back to its own year, month, day, hour, minute and second strings when
            // a label is not set.
            wheels[i] = newWheel(row, options.labels[i], options.textXOffsets[i]);
            wheels[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    set(field, minValues[field] + index);
                    refresh(field + 1);
                }
            });
        }
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    public void setDate(Calendar date) {
        current.setTimeInMillis(date.getTimeInMillis());
        current.set(Calendar.MILLISECOND, 0);
        refresh(0);
    }

    @Override
    public void returnData() {
        returnData2();
    }

    /** Hands the chosen time to the listener, like returnData, and also returns it. */
    public Date returnData2() {
        Date date = current.getTime();
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(date, clickView);
        }
        return date;
    }

    /** Sets one field; a year or month change keeps the day inside the new month. */
    private void set(int field, int value) {
        if (field <= 1) {
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(FIELDS[field], value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(FIELDS[field], value);
        }
    }

    /** Recomputes the range and position of each wheel from the given one down. */
    private void refresh(int from) {
        Calendar start = mPickerOptions.startDate;
        Calendar end = mPickerOptions.endDate;
        for (int i = from; i < FIELDS.length; i++) {
            int low = i == 0 ? 1900 : i == 2 ? 1 : 0;
            int high = i == 0 ? 2100 : i == 1 ? 11 : i == 2 ? current.getActualMaximum(Calendar.DAY_OF_MONTH) : i == 3 ? 23 : 59;
            if (start != null && sameAbove(start, i)) {
                low = Math.max(low, start.get(FIELDS[i]));
            }
            if (end != null && sameAbove(end, i)) {
                high = Math.min(high, end.get(FIELDS[i]));
            }
            high = Math.max(low, high);
            int value = Math.max(low, Math.min(high, current.get(FIELDS[i])));
            set(i, value);
            List<String> items = new ArrayList<>();
            for (int v = low; v <= high; v++) {
                items.add(String.valueOf(i == 1 ? v + 1 : v));
            }
            minValues[i] = low;
            wheels[i].setAdapter(new ArrayWheelAdapter<>(items));
            wheels[i].setCurrentItem(value - low);
        }
    }

    private boolean sameAbove(Calendar bound, int field) {
        for (int j = 0; j < field; j++) {
            if (bound.get(FIELDS[j]) != current.get(FIELDS[j])) {
                return false;
            }
        }
        return true;
    }
}
