/*
 * Binds one goods row: a Glide image, name, remark, price and unit, an optional favourite check
 * box, and buy controls that depend on the goods' spec count and on its cart count. All rows share
 * the cart lines set through refreshData and the sell flag and hint set through
 * refreshGoodsSellStatus. Each setter stores its values and rebinds every row with
 * notifyDataSetChanged. Goods are matched to cart lines by comparing getG_sysno() with getG_gId().
 */
package com.garnoren.caiwanjia.Adapter;

import android.view.View;
import android.widget.CheckBox;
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
import com.garnoren.caiwanjia.Utils.Tools;

import java.util.List;

/**
 * 商品列表适配器
 */
public class SearchGoodsListAdapter extends BaseQuickAdapter<HomeGoodsListData, BaseViewHolder> {
    /**
     * Holds the cart lines last passed to refreshData, kept by reference; it is null until
     * refreshData is first called.
     */
    private List<ShoppingCarGoodsListData> shoppingCarGoodsListData;

    /**
     * Starts true, so rows show the sell row until refreshGoodsSellStatus says otherwise.
     */
    private boolean isCanSell = true;
    private String sellHint;
    /**
     * Decides whether the favourite check box is shown; it is set once, by the constructor.
     */
    private boolean isFromSearch = true;

    public void refreshData(List<ShoppingCarGoodsListData> shoppingCarGoodsListData) {
        this.shoppingCarGoodsListData = shoppingCarGoodsListData;
        notifyDataSetChanged();
    }

    public SearchGoodsListAdapter(int layoutResId, List<HomeGoodsListData> data, boolean isFromSearch) {
        super(layoutResId, data);
        this.isFromSearch = isFromSearch;
    }

    public void refreshGoodsSellStatus(boolean isCanSell, String sellHint) {
        this.isCanSell = isCanSell;
        this.sellHint = sellHint;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, HomeGoodsListData homeGoodsListData) {
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(getContext()).load(homeGoodsListData.getG_imglist()).apply(requestOptions).into((ImageView) baseViewHolder.getView(R.id.iv_goods_icon));
        baseViewHolder.setText(R.id.tv_goods_name, homeGoodsListData.getG_name());
        baseViewHolder.setText(R.id.tv_goods_remark, homeGoodsListData.getG_remark());
        baseViewHolder.setText(R.id.tv_goods_price, homeGoodsListData.getG_price());
        baseViewHolder.setText(R.id.tv_goods_unit, "/" + homeGoodsListData.getG_unit());

        LinearLayout ll_goods_buy = baseViewHolder.findView(R.id.ll_goods_buy);
        /**购买，增加*/
        ImageView iv_goods_buy = baseViewHolder.findView(R.id.iv_goods_buy);

        FrameLayout fl_goods_guige_buy = baseViewHolder.findView(R.id.fl_goods_guige_buy);
        TextView tv_guige_count = baseViewHolder.findView(R.id.tv_guige_count);

        // Only while the counter layout is hidden does this choose between the spec frame (more
        // than one spec) and the single buy icon. The cart check below can override that choice.
        if (ll_goods_buy.getVisibility() == View.GONE) {
            if (homeGoodsListData.getGui_count() > 1) {
                fl_goods_guige_buy.setVisibility(View.VISIBLE);
                iv_goods_buy.setVisibility(View.GONE);
            } else {
                fl_goods_guige_buy.setVisibility(View.GONE);
                iv_goods_buy.setVisibility(View.VISIBLE);
            }
        }

        CheckBox cb_collect = baseViewHolder.findView(R.id.cb_collect);
        // In search mode the box is checked when getGcollect() is "1"; any other value leaves it
        // unchecked.
        if(isFromSearch == true){
            cb_collect.setVisibility(View.VISIBLE);
            cb_collect.setChecked(homeGoodsListData.getGcollect().equals("1"));
        }else {
            cb_collect.setVisibility(View.GONE);
        }

        // Every cart line is scanned, and a matching line with a count above zero sets inCart and
        // shows that count. For example, a line with getG_num() 3 on goods with 2 specs shows "3"
        // in the spec badge, while single-spec goods show it in the counter layout. Matching lines
        // with a count of zero are ignored.
        boolean inCart = false;
        if (Tools.notNull(shoppingCarGoodsListData)) {
            for (int i = 0; i < shoppingCarGoodsListData.size(); i++) {
                if (homeGoodsListData.getG_sysno().equals(shoppingCarGoodsListData.get(i).getG_gId())) {
                    if (shoppingCarGoodsListData.get(i).getG_num() > 0) {
                        inCart = true;
                        if (homeGoodsListData.getGui_count() > 1) {
                            fl_goods_guige_buy.setVisibility(View.VISIBLE);
                            tv_guige_count.setVisibility(View.VISIBLE);
                            iv_goods_buy.setVisibility(View.GONE);
                            baseViewHolder.setText(R.id.tv_guige_count, String.valueOf(shoppingCarGoodsListData.get(i).getG_num()));
                        } else {
                            iv_goods_buy.setVisibility(View.GONE);
                            fl_goods_guige_buy.setVisibility(View.GONE);
                            ll_goods_buy.setVisibility(View.VISIBLE);
                            baseViewHolder.setText(R.id.tv_count, String.valueOf(shoppingCarGoodsListData.get(i).getG_num()));
                        }

                    }
                }
            }
        }
        if (!inCart) {
            // With no cart line for it the row returns to its zero state with a count of "0".
            // Multi-spec goods keep the spec frame but hide its count badge.
            if(homeGoodsListData.getGui_count() > 1){
                iv_goods_buy.setVisibility(View.GONE);
                fl_goods_guige_buy.setVisibility(View.VISIBLE);
                tv_guige_count.setVisibility(View.GONE);
                baseViewHolder.setText(R.id.tv_guige_count,"0");
            }else {
                iv_goods_buy.setVisibility(View.VISIBLE);
                fl_goods_guige_buy.setVisibility(View.GONE);
                ll_goods_buy.setVisibility(View.GONE);
                baseViewHolder.setText(R.id.tv_count,"0");
            }

        }

        LinearLayout ll_sell = baseViewHolder.findView(R.id.ll_sell);
        TextView tv_sell_hint = baseViewHolder.findView(R.id.tv_sell_hint);
        // While selling is closed, the hint from refreshGoodsSellStatus replaces the sell row.
        ll_sell.setVisibility(isCanSell ? View.VISIBLE : View.GONE);
        tv_sell_hint.setVisibility(isCanSell ? View.GONE : View.VISIBLE);
        // The hint text is set even while the hint is hidden, and it stays null until
        // refreshGoodsSellStatus supplies one.
        tv_sell_hint.setText(sellHint);
    }
}
