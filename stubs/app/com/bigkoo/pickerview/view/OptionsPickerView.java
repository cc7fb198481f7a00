// Small working replacement of Android-PickerView's OptionsPickerView (library not served): one wheel of options.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView wheel;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel = newWheel(wheelsRow(), null, 0);
    }

    /**
     * This stub has only one wheel, so the listener always gets 0 for the second and third
     * options, while the library's setPicker can also take second and third lists for linked
     * wheels.
     */
    public void setPicker(List<T> items) {
        wheel.setAdapter(new ArrayWheelAdapter<>(items));
        wheel.setCurrentItem(mPickerOptions.option1);
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, clickView);
        }
    }
}
