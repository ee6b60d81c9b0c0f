/*
 * Shows home option entries as a name under a round-cornered icon. Each row's image is loaded with
 * Glide from the entry's t_img.
 */
package com.garnoren.caiwanjia.Adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garnoren.caiwanjia.Model.HomeOptionListData;
import com.garnoren.caiwanjia.R;

import java.util.List;

public class HomeOptionListAdapter extends BaseQuickAdapter<HomeOptionListData, BaseViewHolder> {

    public HomeOptionListAdapter(int layoutResId, List<HomeOptionListData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, HomeOptionListData homeOptionListData) {
        baseViewHolder.setText(R.id.tv_option_name,homeOptionListData.getT_name());

        // CenterCrop fills the view first and RoundedCorners(100) then rounds the cropped bitmap
        // by a 100 px radius. Android's canvas limits the radius to half the shorter side, so a
        // square of 200 px or less comes out as a circle.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transforms(new CenterCrop(),new RoundedCorners(100));
        Glide.with(getContext()).load(homeOptionListData.getT_img()).apply(options).into(((ImageView) baseViewHolder.getView(R.id.iv_option_icon)));
    }
}
