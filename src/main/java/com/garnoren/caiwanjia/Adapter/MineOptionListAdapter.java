/*
 * Shows entries of the "mine" option list as a name with an icon loaded by Glide.
 */
package com.garnoren.caiwanjia.Adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garnoren.caiwanjia.Model.MineOptionListData;
import com.garnoren.caiwanjia.R;

import java.util.List;

public class MineOptionListAdapter extends BaseQuickAdapter<MineOptionListData, BaseViewHolder> {

    public MineOptionListAdapter(int layoutResId, List<MineOptionListData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, MineOptionListData mineOptionListData) {
        baseViewHolder.setText(R.id.tv_option_name,mineOptionListData.getmName());

        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // Whatever getmIcon returns goes to Glide's load. AUTOMATIC lets Glide pick disk caching
        // by data source, so remote icons are not fetched again on each bind.
        Glide.with(getContext()).load(mineOptionListData.getmIcon()).apply(requestOptions).into(((ImageView) baseViewHolder.getView(R.id.iv_option_icon)));
    }
}
