/*
 * Binds each order row: buyer name, status, time and a total prefixed with "￥". It then picks the
 * pay button and status colour from the status and the amount still owed, and builds a horizontal
 * strip of goods images from the order's image list. Every one of these views is set on each bind,
 * so a reused row keeps nothing from the order it showed before.
 */
package com.garnoren.caiwanjia.Adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garnoren.caiwanjia.Model.OrderListData;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.Utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表适配器
 */
public class OrderListAdapter extends BaseQuickAdapter<OrderListData, BaseViewHolder> implements LoadMoreModule {
    /**
     * Holds only the image adapter from the latest bind; each bind that has images replaces it
     * with a new one for that row.
     */
    private OrderGoodsImageListAdapter orderGoodsImageListAdapter;
    public OrderListAdapter(int layoutResId, List<OrderListData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, OrderListData orderListData) {
        baseViewHolder.setText(R.id.tv_user_name,orderListData.getO_username());
        baseViewHolder.setText(R.id.tv_status,orderListData.getOstatus());
        baseViewHolder.setText(R.id.tv_time,orderListData.getO_addtime());
        baseViewHolder.setText(R.id.tv_sum_price,"￥" + orderListData.getO_orderyj());

        TextView tv_pay = baseViewHolder.findView(R.id.tv_pay);
        TextView tv_status = baseViewHolder.findView(R.id.tv_status);
        // The pay button and red status appear only for the "待分拣" status with a positive amount
        // owed. For example, getMustpay() of 5 shows them, while 0 or any other status hides the
        // button and uses the c_333 colour.
        switch (orderListData.getOstatus()) {
            case "待分拣":
                if (orderListData.getMustpay() > 0) {
                    tv_pay.setVisibility(View.VISIBLE);
                    tv_status.setTextColor(getContext().getColor(R.color.red));
                } else {
                    tv_pay.setVisibility(View.GONE);
                    tv_status.setTextColor(getContext().getColor(R.color.c_333));
                }
                break;
            default:
                tv_pay.setVisibility(View.GONE);
                tv_status.setTextColor(getContext().getColor(R.color.c_333));
                break;
        }
        // The goods count and the image strip are set only when there is an image list; without
        // one they are emptied. The count is the number of image entries, e.g. three entries show
        // "共3件".
        if(!Tools.isEmpty(orderListData.getO_ImgList())){
            List<String> orderImgList = Tools.getStringList(orderListData.getO_ImgList());
            // not a list: treat the whole value as a single image
            if(orderImgList == null){
                orderImgList = new ArrayList<>();
                orderImgList.add(orderListData.getO_ImgList());
            }
            baseViewHolder.setText(R.id.tv_goods_sum, "共" + orderImgList.size() + "件");
            RecyclerView rv_goods_image = baseViewHolder.findView(R.id.rv_goods_image);
            // A new horizontal layout manager and a new OrderGoodsImageListAdapter are set on each
            // bind, so the strip always shows this order's own list.
            rv_goods_image.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            orderGoodsImageListAdapter = new OrderGoodsImageListAdapter(R.layout.item_order_goods_image, orderImgList);
            rv_goods_image.setAdapter(orderGoodsImageListAdapter);
        } else {
            // Clearing the adapter keeps a reused row from showing a previous order's images.
            baseViewHolder.setText(R.id.tv_goods_sum, "");
            ((RecyclerView) baseViewHolder.findView(R.id.rv_goods_image)).setAdapter(null);
        }
    }
}
