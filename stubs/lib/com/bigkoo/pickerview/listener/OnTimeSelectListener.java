// A small replacement for the Android-PickerView library (com.bigkoo.pickerview), which no registry here
// serves: told which date was picked.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    /** The picked day, at midnight local time; v may be null. */
    void onTimeSelect(Date date, View v);
}
