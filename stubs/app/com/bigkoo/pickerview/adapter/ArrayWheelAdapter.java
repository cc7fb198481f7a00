// Small working replacement of Android-PickerView's ArrayWheelAdapter (library not served): a list shown on a wheel.
package com.bigkoo.pickerview.adapter;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class ArrayWheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int index) {
        return index >= 0 && index < getItemsCount() ? items.get(index) : null;
    }

    /** The text a wheel shows for an item. */
    public static String textOf(Object item) {
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return item == null ? "" : item.toString();
    }
}
