/*
 * Shows each keyword string of its list as one row by writing it into the tv_content view of the
 * item layout passed to the constructor.
 */
package com.garnoren.caiwanjia.Adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garnoren.caiwanjia.R;

import java.util.List;

/**
 * Search history chips, one per earlier keyword.
 */
public class HistorySearchListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HistorySearchListAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, String keyword) {
        baseViewHolder.setText(R.id.tv_content, keyword);
    }
}
