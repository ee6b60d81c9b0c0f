/*
 * Binds each settings option row by writing the item's getSName() text into tv_option_name; the
 * constructor only passes the layout and data to BaseQuickAdapter.
 */
package com.garnoren.caiwanjia.Adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garnoren.caiwanjia.Model.SystemSettingsListModel;
import com.garnoren.caiwanjia.R;

import java.util.List;

public class SystemSettingsListAdapter extends BaseQuickAdapter<SystemSettingsListModel.SystemSettingsListData, BaseViewHolder> {
    public SystemSettingsListAdapter(int layoutResId, List<SystemSettingsListModel.SystemSettingsListData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, SystemSettingsListModel.SystemSettingsListData systemSettingsListData) {
        baseViewHolder.setText(R.id.tv_option_name, systemSettingsListData.getSName());
    }
}
