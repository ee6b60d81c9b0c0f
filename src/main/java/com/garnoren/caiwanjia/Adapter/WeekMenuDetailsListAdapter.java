/*
 * Binds each week-menu detail row by writing the item's getRemark() text into tv_area; no other
 * view is bound.
 */
package com.garnoren.caiwanjia.Adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garnoren.caiwanjia.Model.WeekMenuDetailsListModel;
import com.garnoren.caiwanjia.R;

import java.util.List;

/**
 * Items are the nested WeekMenuDetailsListData type of WeekMenuDetailsListModel.
 */
public class WeekMenuDetailsListAdapter extends BaseQuickAdapter<WeekMenuDetailsListModel.WeekMenuDetailsListData, BaseViewHolder> {
    public WeekMenuDetailsListAdapter(int layoutResId, List<WeekMenuDetailsListModel.WeekMenuDetailsListData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, WeekMenuDetailsListModel.WeekMenuDetailsListData weekMenuDetailsListData) {
        baseViewHolder.setText(R.id.tv_area, weekMenuDetailsListData.getRemark());
    }
}
