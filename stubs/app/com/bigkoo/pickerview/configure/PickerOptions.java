// Small working replacement of Android-PickerView's picker settings (library not served): what the builders collect for the picker views.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Holds only these builders' settings; the library's class has far more and takes a picker type.
 */
public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public int layoutRes;
    public CustomListener customListener;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = new String[6];
    public int[] textXOffsets = new int[6];
    public float lineSpacingMultiplier = 1.6f;
    public int textSizeContent = 18;
    public boolean centerLabel = true;
    public boolean outSideCancelable = true;
    public String titleText;
    public int option1;
    public int submitColor;
    public int cancelColor;
}
