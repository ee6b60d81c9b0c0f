// A small replacement for the wheel view of the Android-PickerView library (com.contrarywind), which no
// registry here serves: an option that gives its own text to the picker.
package com.contrarywind.interfaces;

public interface IPickerViewData {

    String getPickerViewText();
}
