// A small replacement for the Android-PickerView library (com.bigkoo.pickerview), which no registry here
// serves: a dialog with up to three linked option wheels that reports the picked indexes when confirmed.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {

    private final Context context;
    private final String title;
    private final OnOptionsSelectListener listener;

    private List<T> options1 = Collections.emptyList();
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;

    public OptionsPickerView(Context context, String title, OnOptionsSelectListener listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    /**
     * Sets the options: the first level, then for each first-level option its second-level list, then
     * for each of those its third-level list. The second and third levels may be null.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        options1 = options1Items != null ? options1Items : Collections.<T>emptyList();
        options2 = options2Items;
        options3 = options3Items;
    }

    /**
     * Unlike the library, whose picker is its own wheel view with confirm and cancel in its title
     * bar, this stub shows a platform AlertDialog of three NumberPickers with the system OK and
     * Cancel buttons.
     */
    public void show() {
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheel1 = addWheel(wheels);
        wheel2 = addWheel(wheels);
        wheel3 = addWheel(wheels);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillLevel2();
                fillLevel3();
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillLevel3();
            }
        });
        fill(wheel1, options1);
        fillLevel2();
        fillLevel3();

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(wheels)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onOptionsSelect(picked(wheel1), picked(wheel2), picked(wheel3), null);
                        }
                    }
                });
        if (title != null) {
            builder.setTitle(title);
        }
        builder.show();
    }

    private NumberPicker addWheel(LinearLayout parent) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private void fillLevel2() {
        fill(wheel2, itemAt(options2, picked(wheel1)));
    }

    private void fillLevel3() {
        fill(wheel3, itemAt(itemAt(options3, picked(wheel1)), picked(wheel2)));
    }

    /** Puts the options on the wheel, keeping the index where it can; an empty wheel is hidden. */
    private void fill(NumberPicker wheel, List<?> items) {
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            return;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = textOf(items.get(i));
        }
        int keep = Math.min(wheel.getValue(), texts.length - 1);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.max(keep, 0));
        wheel.setVisibility(View.VISIBLE);
    }

    private static int picked(NumberPicker wheel) {
        return wheel.getVisibility() == View.VISIBLE ? wheel.getValue() : 0;
    }

    private static <E> E itemAt(List<E> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private static String textOf(Object item) {
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return String.valueOf(item);
    }
}
