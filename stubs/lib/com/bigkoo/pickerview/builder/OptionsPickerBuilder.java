// A small replacement for the Android-PickerView library (com.bigkoo.pickerview), which no registry here
// serves: sets up an OptionsPickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private String title;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    /** Accepted for the caller's sake; the platform picker keeps its own divider. */
    public OptionsPickerBuilder setDividerColor(int color) {
        return this;
    }

    /** Accepted for the caller's sake; the platform picker keeps its own text colour. */
    public OptionsPickerBuilder setTextColorCenter(int color) {
        return this;
    }

    /** Accepted for the caller's sake; the dialog title keeps its theme size. */
    public OptionsPickerBuilder setTitleSize(int size) {
        return this;
    }

    /** Accepted for the caller's sake; the dialog buttons keep their theme size. */
    public OptionsPickerBuilder setSubCalSize(int size) {
        return this;
    }

    /** Accepted for the caller's sake; the platform picker keeps its own text size. */
    public OptionsPickerBuilder setContentTextSize(int size) {
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, title, listener);
    }
}
