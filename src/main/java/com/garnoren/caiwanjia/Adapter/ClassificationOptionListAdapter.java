/*
 * Shows each option as a CheckBox labelled with its t_name. Only the box whose label equals the
 * name last given to setCheck is checked, and setCheck rebinds every row so the previous choice
 * clears.
 */
package com.garnoren.caiwanjia.Adapter;

import android.annotation.SuppressLint;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garnoren.caiwanjia.Model.HomeOptionListData;
import com.garnoren.caiwanjia.R;

import java.util.List;

public class ClassificationOptionListAdapter extends BaseQuickAdapter<HomeOptionListData, BaseViewHolder> {

    public void setCheck(String checkTabName){
        this.checkTabName=checkTabName;
        this.notifyDataSetChanged();
    }

    private String checkTabName;

    public ClassificationOptionListAdapter(int layoutResId, List<HomeOptionListData> data) {
        super(layoutResId, data);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, HomeOptionListData homeOptionListData) {
        CheckBox checkBox = baseViewHolder.findView(R.id.cb_type_tab);
        checkBox.setText(homeOptionListData.getT_name());
        // The box's own text is compared after setText, and String.equals is false for null, so
        // before setCheck every box is unchecked.
        checkBox.setChecked(checkBox.getText().toString().equals(checkTabName));
    }
}
