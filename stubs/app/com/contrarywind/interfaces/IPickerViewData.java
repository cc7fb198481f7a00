// Small working replacement of Android-PickerView's item text interface (library not served).
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
