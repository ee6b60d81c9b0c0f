/*
 * Binds week-menu cart lines, each showing its dish image, name, remark, price per portion and buy
 * controls. The count shown comes from the separate list copied in by refreshData and matched on
 * getMId(), not from the bound line itself. A match with a count above zero swaps the buy icon for
 * the counter layout. Both refresh methods rebind every row with notifyDataSetChanged.
 */
package com.garnoren.caiwanjia.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garnoren.caiwanjia.Model.ShoppingCarWeekMenuListModel;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.Utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class WeekMenuShoppingCarListAdapter extends BaseQuickAdapter<ShoppingCarWeekMenuListModel.ShoppingCarWeekMenuListData, BaseViewHolder> {
    /**
     * Starts empty and is only cleared and refilled, so the reference never changes.
     */
    private List<ShoppingCarWeekMenuListModel.ShoppingCarWeekMenuListData> shoppingCarGoodsListData = new ArrayList<>();
    private boolean isCanSell = true;
    private String sellHint;
    public WeekMenuShoppingCarListAdapter(int layoutResId, List<ShoppingCarWeekMenuListModel.ShoppingCarWeekMenuListData> data) {
        super(layoutResId, data);
    }

    /**
     * The adapter's own list is emptied and refilled from the given one; the caller's list is left
     * as it is.
     */
    public void refreshData(List<ShoppingCarWeekMenuListModel.ShoppingCarWeekMenuListData> shoppingCarGoodsListData) {
        this.shoppingCarGoodsListData.clear();
        this.shoppingCarGoodsListData.addAll(shoppingCarGoodsListData);
        notifyDataSetChanged();
    }

    /**
     * Stores the sell flag and hint and rebinds all rows; the sell row is shown on every bind
     * whatever the flag.
     */
    public void refreshGoodsSellStatus(boolean isCanSell, String sellHint) {
        this.isCanSell = isCanSell;
        this.sellHint = sellHint;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ShoppingCarWeekMenuListModel.ShoppingCarWeekMenuListData weekMenuListData) {
        //禁止复用
        baseViewHolder.setIsRecyclable(false);

        // A null line binds nothing.
        if (weekMenuListData != null) {
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            Glide.with(getContext()).load(weekMenuListData.getMImg()).apply(requestOptions).into((ImageView) baseViewHolder.getView(R.id.iv_goods_icon));
            baseViewHolder.setText(R.id.tv_goods_name, weekMenuListData.getMName());
            baseViewHolder.setText(R.id.tv_goods_remark, weekMenuListData.getMRemark());
            baseViewHolder.setText(R.id.tv_goods_price, String.valueOf(weekMenuListData.getMPrice()));
            // The unit is always the fixed "/份", not a per-line unit.
            baseViewHolder.setText(R.id.tv_goods_unit, "/份");

            LinearLayout ll_goods_buy = baseViewHolder.findView(R.id.ll_goods_buy);
            /**购买，增加*/
            ImageView iv_goods_buy = baseViewHolder.findView(R.id.iv_goods_buy);

            LinearLayout ll_sell = baseViewHolder.findView(R.id.ll_sell);
            ll_sell.setVisibility(View.VISIBLE);

            // For example, an entry with the same id and getMNum() 4 hides the buy icon and shows
            // "4", while entries with a count of 0 change nothing. The else branch, taken when
            // Tools.notNull rejects the list, shows the buy icon with a count of "0".
            if (Tools.notNull(shoppingCarGoodsListData)) {
                for (int i = 0; i < shoppingCarGoodsListData.size(); i++) {
                    if (weekMenuListData.getMId().equals(shoppingCarGoodsListData.get(i).getMId())) {
                        if (shoppingCarGoodsListData.get(i).getMNum() > 0) {

                            iv_goods_buy.setVisibility(View.GONE);
                            ll_goods_buy.setVisibility(View.VISIBLE);
                            baseViewHolder.setText(R.id.tv_count, String.valueOf(shoppingCarGoodsListData.get(i).getMNum()));
                        }
                    }
                }
            } else {
                iv_goods_buy.setVisibility(View.VISIBLE);
                ll_goods_buy.setVisibility(View.GONE);
                baseViewHolder.setText(R.id.tv_count, "0");
            }
        }
    }

}
