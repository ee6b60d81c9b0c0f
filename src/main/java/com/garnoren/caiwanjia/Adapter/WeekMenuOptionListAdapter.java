/*
 * Binds the week-menu tab options as check boxes labelled with each option's name, and checks only
 * the one whose label equals the name passed to setCheck. setCheck rebinds every row, so the
 * previously chosen tab is unchecked.
 */
package com.garnoren.caiwanjia.Adapter;

import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garnoren.caiwanjia.Model.WeekMenuOptionListData;
import com.garnoren.caiwanjia.R;

import java.util.List;

public class WeekMenuOptionListAdapter extends BaseQuickAdapter<WeekMenuOptionListData, BaseViewHolder> {
    private String checkTabName;
    public void setCheck(String checkTabName) {
        this.checkTabName = checkTabName;
        notifyDataSetChanged();
    }
    public WeekMenuOptionListAdapter(int layoutResId, List<WeekMenuOptionListData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, WeekMenuOptionListData weekMenuOptionListData) {
        CheckBox cb_check = baseViewHolder.findView(R.id.cb_type_tab);
        cb_check.setText(weekMenuOptionListData.getmName());
        // Until setCheck is called the name is null, so no box is checked.
        cb_check.setChecked(cb_check.getText().toString().equals(checkTabName));
    }
}
