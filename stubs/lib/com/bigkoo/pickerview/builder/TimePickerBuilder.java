// A small replacement for the Android-PickerView library (com.bigkoo.pickerview), which no registry here
// serves: sets up a TimePickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener listener;
    private String title;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    /** Accepted for the caller's sake; the dialog title keeps its theme size. */
    public TimePickerBuilder setTitleSize(int size) {
        return this;
    }

    /** Accepted for the caller's sake; the dialog buttons keep their theme size. */
    public TimePickerBuilder setSubCalSize(int size) {
        return this;
    }

    /** Accepted for the caller's sake; the platform picker keeps its own text size. */
    public TimePickerBuilder setContentTextSize(int size) {
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, title, listener);
    }
}
