/*
 * Lists the specifications of a product, each showing a name and a price with a yuan sign. The
 * option whose name equals the one from setCheck gets the selected background and text colour, and
 * the rest get the plain style. setCheck stores the name and rebinds every row so the highlight
 * moves.
 */
package com.garnoren.caiwanjia.Adapter;

import android.annotation.SuppressLint;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garnoren.caiwanjia.Model.GoodsSpecificationListData;
import com.garnoren.caiwanjia.R;

import java.util.List;

public class GoodsSpecificationListAdapter extends BaseQuickAdapter<GoodsSpecificationListData, BaseViewHolder> {

    /**
     * Must be called before the first bind, because convert dereferences checkSpecName directly.
     */
    public void setCheck(String checkSpecName){
        this.checkSpecName=checkSpecName;
        this.notifyDataSetChanged();
    }

    /**
     * Compared against each option's g_name, using exact, case-sensitive String.equals.
     */
    private String checkSpecName;

    public GoodsSpecificationListAdapter(int layoutResId, List<GoodsSpecificationListData> data) {
        super(layoutResId, data);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, GoodsSpecificationListData goodsSpecificationListData) {
        LinearLayout llOption = baseViewHolder.findView(R.id.ll_option);
        TextView tvGoodsName = baseViewHolder.findView(R.id.tv_goods_name);
        TextView tvPrice = baseViewHolder.findView(R.id.tv_price);

        tvGoodsName.setText(goodsSpecificationListData.getG_name());
        // The yuan sign is prepended to the price string as given; no number formatting is
        // applied.
        tvPrice.setText("￥"+goodsSpecificationListData.getG_price());

        // For example, with checkSpecName "500g" the "500g" row gets shape_circlecorner_ll4 with
        // the background colour for text, and every other row gets shape_circlecorner_ll2 with
        // c_333. Both branches set both values, so a reused row never keeps the old highlight.
        if (checkSpecName.equals(goodsSpecificationListData.getG_name())){
            llOption.setBackground(getContext().getDrawable(R.drawable.shape_circlecorner_ll4));
            tvGoodsName.setTextColor(getContext().getColor(R.color.background));
        }else {
            llOption.setBackground(getContext().getDrawable(R.drawable.shape_circlecorner_ll2));
            tvGoodsName.setTextColor(getContext().getColor(R.color.c_333));
        }
    }
}
