/*
 * Binds one cart line: a Glide image, name, price, unit and count, with the counter layout always
 * shown and the spec frame always hidden. In cart mode the remark is shown as plain text and the
 * remark input view is hidden. Otherwise the input view is shown and filled with the remark when
 * there is one.
 */
package com.garnoren.caiwanjia.Adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garnoren.caiwanjia.Model.ShoppingCarGoodsListData;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.Utils.Tools;

import java.util.List;

/**
 * 购物车商品列表适配器
 */
public class ShoppingCarGoodsListAdapter extends BaseQuickAdapter<ShoppingCarGoodsListData, BaseViewHolder> {

    /**
     * Chooses between the plain remark and the remark input view; it is set once, by the
     * constructor.
     */
    private boolean isFromShoppingCar;
    private boolean isCanSell = true;
    private String sellHint;

    public ShoppingCarGoodsListAdapter(int layoutResId, List<ShoppingCarGoodsListData> data, boolean isFromShoppingCar) {
        super(layoutResId, data);
        this.isFromShoppingCar = isFromShoppingCar;
    }

    /**
     * Stores the sell flag and hint and rebinds every row with notifyDataSetChanged.
     */
    public void refreshGoodsSellStatus(boolean isCanSell, String sellHint) {
        this.isCanSell = isCanSell;
        this.sellHint = sellHint;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ShoppingCarGoodsListData shoppingCarGoodsListData) {
        //禁止复用
        baseViewHolder.setIsRecyclable(false);
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(getContext()).load(shoppingCarGoodsListData.getG_imglist()).apply(requestOptions).into((ImageView) baseViewHolder.getView(R.id.iv_goods_icon));
        baseViewHolder.setText(R.id.tv_goods_name, shoppingCarGoodsListData.getG_name());
        baseViewHolder.setText(R.id.tv_goods_price, String.valueOf(shoppingCarGoodsListData.getG_price()));
        baseViewHolder.setText(R.id.tv_goods_unit, "/" + shoppingCarGoodsListData.getG_unit());
        TextView tv_input_remark = baseViewHolder.findView(R.id.tv_input_remark);
        if(isFromShoppingCar == true){
            tv_input_remark.setVisibility(View.GONE);
            baseViewHolder.setText(R.id.tv_goods_remark, shoppingCarGoodsListData.getG_remark());
        }else {
            tv_input_remark.setVisibility(View.VISIBLE);
            // An empty remark leaves the input view's current text as it was.
            if(!Tools.isEmpty(shoppingCarGoodsListData.getG_remark())){
                tv_input_remark.setText(shoppingCarGoodsListData.getG_remark());
            }
        }

        LinearLayout ll_goods_buy = baseViewHolder.findView(R.id.ll_goods_buy);

        FrameLayout fl_goods_guige_buy = baseViewHolder.findView(R.id.fl_goods_guige_buy);
        // Each cart line always shows its own count, for example getG_num() 2 shows "2".
        ll_goods_buy.setVisibility(View.VISIBLE);
        fl_goods_guige_buy.setVisibility(View.GONE);
        baseViewHolder.setText(R.id.tv_count, String.valueOf(shoppingCarGoodsListData.getG_num()));

        LinearLayout ll_sell = baseViewHolder.findView(R.id.ll_sell);
        TextView tv_sell_hint = baseViewHolder.findView(R.id.tv_sell_hint);
        // In this adapter the sell row is always shown and the hint always hidden.
        ll_sell.setVisibility(View.VISIBLE);
        tv_sell_hint.setVisibility(View.GONE);
    }
}
