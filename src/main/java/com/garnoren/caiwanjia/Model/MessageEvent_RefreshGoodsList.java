/*
 * Event object bundling a refresh flag, an item count, a summed price and a list of
 * ShoppingCarGoodsListData.
 */
package com.garnoren.caiwanjia.Model;

import java.util.List;

public class MessageEvent_RefreshGoodsList {
    private boolean isRefresh;
    private int goodsCount;
    /**
     * Unlike the String prices in the goods models, goodsSumPrice is a double, so whoever builds
     * the event has already converted and summed them. Binary doubles show rounding (0.1 + 0.2
     * gives 0.30000000000000004), so format the value before display.
     */
    private double goodsSumPrice;
    private List<ShoppingCarGoodsListData> shoppingCarGoodsListData;



    public MessageEvent_RefreshGoodsList() {
    }

    public MessageEvent_RefreshGoodsList(boolean isRefresh, int goodsCount, double goodsSumPrice, List<ShoppingCarGoodsListData> shoppingCarGoodsListData) {
        this.isRefresh = isRefresh;
        this.goodsCount = goodsCount;
        this.goodsSumPrice = goodsSumPrice;
        // The list reference is stored as passed, so any later change the sender makes to that
        // list is seen by every holder of this event.
        this.shoppingCarGoodsListData = shoppingCarGoodsListData;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public double getGoodsSumPrice() {
        return goodsSumPrice;
    }

    public void setGoodsSumPrice(double goodsSumPrice) {
        this.goodsSumPrice = goodsSumPrice;
    }

    public List<ShoppingCarGoodsListData> getShoppingCarGoodsListData() {
        return shoppingCarGoodsListData;
    }

    public void setShoppingCarGoodsListData(List<ShoppingCarGoodsListData> shoppingCarGoodsListData) {
        this.shoppingCarGoodsListData = shoppingCarGoodsListData;
    }
}
