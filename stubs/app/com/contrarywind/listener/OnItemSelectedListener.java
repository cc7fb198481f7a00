// Small working replacement of Android-PickerView's wheel listener (library not served).
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
