/*
 * Renders a plain list of goods with a rounded image, name, remark, price and unit. It picks the
 * spec button or the plus icon by spec count while the quantity row is hidden. refreshData and
 * refreshGoodsSellStatus store outside state and rebind every row. The selling status decides
 * whether the sell row or the hint text is shown.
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
import com.garnoren.caiwanjia.Model.HomeGoodsListData;
import com.garnoren.caiwanjia.Model.ShoppingCarGoodsListData;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.View.GlideRoundTransform;

import java.util.List;

public class HomeTypeGoodsListAdapter extends BaseQuickAdapter<HomeGoodsListData, BaseViewHolder> {

    private List<ShoppingCarGoodsListData> shoppingCarGoodsListData;
    private boolean isCanSell=true;
    private String sellHint;

    /**
     * Keeps the caller's list by reference and rebinds every row.
     */
    public void refreshData(List<ShoppingCarGoodsListData> shoppingCarGoodsListData) {
        this.shoppingCarGoodsListData = shoppingCarGoodsListData;
        notifyDataSetChanged();
    }

    public HomeTypeGoodsListAdapter(int layoutResId, List<HomeGoodsListData> data) {
        super(layoutResId, data);
    }

    /**
     * The hint only becomes visible when isCanSell is false.
     */
    public void refreshGoodsSellStatus(boolean isCanSell,String sellHint){
        this.isCanSell=isCanSell;
        this.sellHint=sellHint;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, HomeGoodsListData homeGoodsListData) {
        GlideRoundTransform glideRoundTransform = new GlideRoundTransform(10);
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transforms(glideRoundTransform);
        Glide.with(getContext()).load(homeGoodsListData.getG_imglist()).apply(requestOptions).into((ImageView) baseViewHolder.getView(R.id.iv_goods_icon));

        baseViewHolder.setText(R.id.tv_goods_name,homeGoodsListData.getG_name());
        baseViewHolder.setText(R.id.tv_goods_remark,homeGoodsListData.getG_remark());
        baseViewHolder.setText(R.id.tv_goods_price,homeGoodsListData.getG_price());
        baseViewHolder.setText(R.id.tv_goods_unit,"/"+homeGoodsListData.getG_unit());

        LinearLayout llGoodsBuy = baseViewHolder.findView(R.id.ll_goods_buy);
        ImageView ivGoodsBuy = baseViewHolder.findView(R.id.iv_goods_buy);
        FrameLayout flGoodsGuigeBuy = baseViewHolder.findView(R.id.fl_goods_guige_buy);
        TextView tvGuigeCount = baseViewHolder.findView(R.id.tv_guige_count);
        // Holders here stay recyclable, so the visibility read here can be left over from the
        // product the row showed before. With gui_count 2, the spec button shows and the plus icon
        // hides.
        if (llGoodsBuy.getVisibility()==View.GONE){
            if (homeGoodsListData.getGui_count()>1){
                flGoodsGuigeBuy.setVisibility(View.VISIBLE);
                ivGoodsBuy.setVisibility(View.GONE);
            }else {
                flGoodsGuigeBuy.setVisibility(View.GONE);
                ivGoodsBuy.setVisibility(View.VISIBLE);
            }
        }

        LinearLayout llSell = baseViewHolder.findView(R.id.ll_sell);
        TextView tvSellHint = baseViewHolder.findView(R.id.tv_sell_hint);

        // While selling is closed, the hint from refreshGoodsSellStatus replaces the sell row.
        llSell.setVisibility(isCanSell ? View.VISIBLE : View.GONE);
        tvSellHint.setVisibility(isCanSell ? View.GONE : View.VISIBLE);
        // A null hint, the state before refreshGoodsSellStatus is called, shows as empty text.
        tvSellHint.setText(sellHint);
    }
}
