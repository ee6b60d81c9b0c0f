/*
 * Binds a sectioned week-menu list: header items show a group name, and normal items show one dish
 * with its image, name, goods text, price per portion and buy controls. Cart lines given to
 * refreshData are copied into the adapter's own list and matched to dishes by menu id. A dish with
 * a positive cart count shows that count in the counter layout in place of the buy icon. Both
 * refresh methods rebind every row.
 */
package com.garnoren.caiwanjia.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garnoren.caiwanjia.Model.ShoppingCarWeekMenuListModel;
import com.garnoren.caiwanjia.Model.WeekMenuListData;
import com.garnoren.caiwanjia.Model.WeekMenuTabToGoodsListModel;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.Utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 周菜单列表商品列表适配器
 */
public class WeekMenuListAdapter extends BaseSectionQuickAdapter<WeekMenuTabToGoodsListModel, BaseViewHolder> {

    /**
     * Starts empty and is only cleared and refilled, never replaced, so the field is never null.
     */
    private List<ShoppingCarWeekMenuListModel.ShoppingCarWeekMenuListData> shoppingCarGoodsListData = new ArrayList<>();
    private boolean isCanSell = true;
    private String sellHint;

    public WeekMenuListAdapter(int sectionHeadResId, int layoutResId, List<WeekMenuTabToGoodsListModel> data) {
        super(sectionHeadResId, layoutResId, data);
        setNormalLayout(layoutResId);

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
     * Stores the sell flag and hint and rebinds all rows; convert here always shows the sell row.
     */
    public void refreshGoodsSellStatus(boolean isCanSell, String sellHint) {
        this.isCanSell = isCanSell;
        this.sellHint = sellHint;
        notifyDataSetChanged();
    }

    /**
     * Header rows show only the group name from getGroupName().
     */
    @Override
    protected void convertHeader(@NonNull BaseViewHolder baseViewHolder, WeekMenuTabToGoodsListModel weekMenuTabToGoodsListModel) {
        baseViewHolder.setText(R.id.tv_goods_type, weekMenuTabToGoodsListModel.getGroupName());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, WeekMenuTabToGoodsListModel weekMenuTabToGoodsListModel) {
        //禁止复用
        baseViewHolder.setIsRecyclable(false);

        // Items without week-menu data bind nothing, and their views keep whatever they already
        // held.
        WeekMenuListData weekMenuListData = weekMenuTabToGoodsListModel.getWeekMenuListData();
        if (weekMenuListData != null) {
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            Glide.with(getContext()).load(weekMenuListData.getmImg()).apply(requestOptions).into((ImageView) baseViewHolder.getView(R.id.iv_goods_icon));
            baseViewHolder.setText(R.id.tv_goods_name, weekMenuListData.getmName());
            // The remark slot shows the getGlist() text, and the unit is always the fixed "/份".
            baseViewHolder.setText(R.id.tv_goods_remark, weekMenuListData.getGlist());
            baseViewHolder.setText(R.id.tv_goods_price, String.valueOf(weekMenuListData.getmPrice()));
            baseViewHolder.setText(R.id.tv_goods_unit, "/份");

            LinearLayout ll_goods_buy = baseViewHolder.findView(R.id.ll_goods_buy);
            /**购买，增加*/
            ImageView iv_goods_buy = baseViewHolder.findView(R.id.iv_goods_buy);

            LinearLayout ll_sell = baseViewHolder.findView(R.id.ll_sell);
            ll_sell.setVisibility(View.VISIBLE);

            // Each cart line with the same menu id and a count above zero switches to the counter
            // layout; for example, getMNum() 2 hides the buy icon and shows "2". The else branch,
            // taken when Tools.notNull rejects the list, resets the row to the buy icon and a
            // count of "0".
            if (Tools.notNull(shoppingCarGoodsListData)) {
                for (int i = 0; i < shoppingCarGoodsListData.size(); i++) {
                    if (weekMenuListData.getmId().equals(shoppingCarGoodsListData.get(i).getMId())) {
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
