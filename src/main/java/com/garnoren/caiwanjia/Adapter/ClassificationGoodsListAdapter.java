/*
 * Renders a sectioned goods list: header rows show a group name and item rows show one product
 * with its image, text, buy controls and collect box. Which buy control appears depends on the
 * spec count and on the matching cart entry. The cart list and the selling status come in from
 * outside through refreshData and refreshGoodsSellStatus, and each call rebinds every row. The
 * sell row or the closed-selling hint is set last, so it applies on top of the buy controls.
 */
package com.garnoren.caiwanjia.Adapter;

import android.annotation.SuppressLint;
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
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garnoren.caiwanjia.Model.ClassificationTabToGoodsListModel;
import com.garnoren.caiwanjia.Model.HomeGoodsListData;
import com.garnoren.caiwanjia.Model.ShoppingCarGoodsListData;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.Utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class ClassificationGoodsListAdapter extends BaseSectionQuickAdapter<ClassificationTabToGoodsListModel, BaseViewHolder> {

    /**
     * Starts as an empty list; convert tests it with Tools.notNull before looking through it for
     * this row's product.
     */
    private List<ShoppingCarGoodsListData> shoppingCarGoodsListData=new ArrayList<>();
    /**
     * Starts true, so the sell row shows and the hint stays hidden until refreshGoodsSellStatus is
     * called.
     */
    private boolean isCanSell=true;
    private String sellHint;

    /**
     * The new list is kept by reference; the previous one is left as it is, since the cart event
     * that brought it is shared with other screens.
     */
    public void refreshData(List<ShoppingCarGoodsListData> shoppingCarGoodsListData) {
        this.shoppingCarGoodsListData=shoppingCarGoodsListData;
        notifyDataSetChanged();
    }

    /**
     * Both values are stored together; sellHint is only visible while isCanSell is false.
     */
    public void refreshGoodsSellStatus(boolean isCanSell,String sellHint){
        this.isCanSell=isCanSell;
        this.sellHint=sellHint;
        notifyDataSetChanged();
    }

    public ClassificationGoodsListAdapter(int sectionHeadResId, int layoutResId, List<ClassificationTabToGoodsListModel> data) {
        super(sectionHeadResId,layoutResId, data);
        // Registers layoutResId as the layout for the non-header rows; header rows use
        // sectionHeadResId.
        setNormalLayout(layoutResId);
    }

    @Override
    protected void convertHeader(@NonNull BaseViewHolder baseViewHolder, ClassificationTabToGoodsListModel classificationTabToGoodsListModel) {
        baseViewHolder.setText(R.id.tv_goods_type,classificationTabToGoodsListModel.getGroupName());
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ClassificationTabToGoodsListModel classificationTabToGoodsListModel) {
        // Rows are never recycled. The visibility checks below read the row's current state, so a
        // reused row could keep buy controls left over from an earlier product.
        baseViewHolder.setIsRecyclable(false);
        HomeGoodsListData homeGoodsListData = classificationTabToGoodsListModel.getHomeGoodsListData();
        // A non-header entry with no goods data is left exactly as inflated.
        if (homeGoodsListData == null) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(getContext()).load(homeGoodsListData.getG_imglist()).apply(requestOptions).into(((ImageView) baseViewHolder.getView(R.id.iv_goods_icon)));
        baseViewHolder.setText(R.id.tv_goods_name,homeGoodsListData.getG_name());
        baseViewHolder.setText(R.id.tv_goods_remark,homeGoodsListData.getG_remark());
        baseViewHolder.setText(R.id.tv_goods_price,homeGoodsListData.getG_price());
        baseViewHolder.setText(R.id.tv_goods_unit,"/"+homeGoodsListData.getG_unit());

        LinearLayout llGoodsBuy = baseViewHolder.findView(R.id.ll_goods_buy);
        ImageView ivGoodsBuy = baseViewHolder.findView(R.id.iv_goods_buy);
        FrameLayout flGoodsGuigeBuy = baseViewHolder.findView(R.id.fl_goods_guige_buy);
        TextView tvGuigeCount = baseViewHolder.findView(R.id.tv_guige_count);
        // Runs only while the quantity row is hidden. With gui_count 3, the spec button shows and
        // the plus icon hides; with gui_count 1, the plus icon shows instead.
        if (llGoodsBuy.getVisibility()==View.GONE){
            if (homeGoodsListData.getGui_count()>1){
                flGoodsGuigeBuy.setVisibility(View.VISIBLE);
                ivGoodsBuy.setVisibility(View.GONE);
            }else {
                flGoodsGuigeBuy.setVisibility(View.GONE);
                ivGoodsBuy.setVisibility(View.VISIBLE);
            }
        }

        CheckBox cbCollect = baseViewHolder.findView(R.id.cb_collect);
        cbCollect.setVisibility(View.VISIBLE);
        // The box is checked only when gcollect is exactly "1"; any other value leaves it
        // unchecked.
        cbCollect.setChecked(homeGoodsListData.getGcollect().equals("1"));

        // Scans the whole cart for entries whose g_gId equals this product's g_sysno, and only
        // entries with g_num above 0 change the row. For example, a match with g_num 2 and
        // gui_count 1 shows the quantity row with tv_count "2". A match with gui_count 2 shows the
        // spec button with a badge of "2". If nothing matches, the row keeps what was set above.
        if (Tools.notNull(shoppingCarGoodsListData)){
            for (int i = 0; i < shoppingCarGoodsListData.size(); i++) {
                if (homeGoodsListData.getG_sysno().equals(shoppingCarGoodsListData.get(i).getG_gId())){
                    if (shoppingCarGoodsListData.get(i).getG_num()>0){
                        if (homeGoodsListData.getGui_count()>1){
                            flGoodsGuigeBuy.setVisibility(View.VISIBLE);
                            tvGuigeCount.setVisibility(View.VISIBLE);
                            ivGoodsBuy.setVisibility(View.GONE);
                            baseViewHolder.setText(R.id.tv_guige_count,String.valueOf(shoppingCarGoodsListData.get(i).getG_num()));
                        }else {
                            ivGoodsBuy.setVisibility(View.GONE);
                            flGoodsGuigeBuy.setVisibility(View.GONE);
                            llGoodsBuy.setVisibility(View.VISIBLE);
                            baseViewHolder.setText(R.id.tv_count,String.valueOf(shoppingCarGoodsListData.get(i).getG_num()));
                        }
                    }
                }
            }
        }else {
            // Reached when the cart fails Tools.notNull: counts reset to "0" and the spec badge is
            // hidden.
            if (homeGoodsListData.getGui_count()>1){// 规格商品
                ivGoodsBuy.setVisibility(View.GONE);
                flGoodsGuigeBuy.setVisibility(View.VISIBLE);
                tvGuigeCount.setVisibility(View.GONE);
                baseViewHolder.setText(R.id.tv_guige_count,"0");
            }else {
                ivGoodsBuy.setVisibility(View.VISIBLE);
                flGoodsGuigeBuy.setVisibility(View.GONE);
                llGoodsBuy.setVisibility(View.GONE);
                baseViewHolder.setText(R.id.tv_count,"0");
            }
        }

        LinearLayout llSell = baseViewHolder.findView(R.id.ll_sell);
        TextView tvSellHint = baseViewHolder.findView(R.id.tv_sell_hint);

        // While selling is closed, the hint from refreshGoodsSellStatus replaces the sell row.
        llSell.setVisibility(isCanSell ? View.VISIBLE : View.GONE);
        tvSellHint.setVisibility(isCanSell ? View.GONE : View.VISIBLE);
        // If refreshGoodsSellStatus was never called, sellHint is null and TextView shows empty
        // text.
        tvSellHint.setText(sellHint);
    }
}
