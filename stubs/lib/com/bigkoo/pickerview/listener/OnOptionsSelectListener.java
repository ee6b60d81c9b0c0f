// A small replacement for the Android-PickerView library (com.bigkoo.pickerview), which no registry here
// serves: told which options were picked.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    /** The picked index at each level (0 for a level that has no options); v may be null. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
