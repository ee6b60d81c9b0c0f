/*
 * Shows a row of order goods images from a list of URL strings, each cropped to fill its view and
 * given rounded corners.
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
import com.garnoren.caiwanjia.R;

import java.util.List;

public class OrderGoodsImageListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public OrderGoodsImageListAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, String imageUrl) {
        // CenterCrop runs before RoundedCorners(10), so the 10 px rounding applies to the edges of
        // the already cropped image.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transforms(new CenterCrop(),new RoundedCorners(10));
        Glide.with(getContext()).load(imageUrl).apply(options).into(((ImageView) baseViewHolder.getView(R.id.iv_goods)));
    }
}
