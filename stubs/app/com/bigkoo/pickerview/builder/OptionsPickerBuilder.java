// Small working replacement of Android-PickerView's OptionsPickerBuilder (library not served), under the short method names its callers use.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final PickerOptions mPickerOptions = new PickerOptions();

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        mPickerOptions.context = context;
        mPickerOptions.optionsSelectListener = listener;
    }

    /** Title of the plain top bar. */
    public OptionsPickerBuilder a(String titleText) {
        mPickerOptions.titleText = titleText;
        return this;
    }

    /** The option selected when the picker opens. */
    public OptionsPickerBuilder c(int option1) {
        mPickerOptions.option1 = option1;
        return this;
    }

    /** Colour of the plain bar's ok button. */
    public OptionsPickerBuilder a(int submitColor) {
        mPickerOptions.submitColor = submitColor;
        return this;
    }

    /** Colour of the plain bar's cancel button. */
    public OptionsPickerBuilder b(int cancelColor) {
        mPickerOptions.cancelColor = cancelColor;
        return this;
    }

    public OptionsPickerBuilder a(int res, CustomListener customListener) {
        mPickerOptions.layoutRes = res;
        mPickerOptions.customListener = customListener;
        return this;
    }

    public OptionsPickerBuilder a(float lineSpacingMultiplier) {
        mPickerOptions.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    public <T> OptionsPickerView<T> a() {
        return new OptionsPickerView<>(mPickerOptions);
    }
}
