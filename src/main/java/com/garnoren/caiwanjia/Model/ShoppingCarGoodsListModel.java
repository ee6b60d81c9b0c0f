/*
 * Holds the cart reply as state, msg and a list of ShoppingCarGoodsListData, one element per cart
 * entry. All three fields are plain, null until set.
 */
package com.garnoren.caiwanjia.Model;

import java.util.List;

/**
 * Reply of goods.ashx goods_mycart: the goods in the cart.
 */
public class ShoppingCarGoodsListModel {

    private String state;
    private String msg;
    private List<ShoppingCarGoodsListData> data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the list itself, so changes to it show in this model.
     */
    public List<ShoppingCarGoodsListData> getData() {
        return data;
    }

    public void setData(List<ShoppingCarGoodsListData> data) {
        this.data = data;
    }
}
