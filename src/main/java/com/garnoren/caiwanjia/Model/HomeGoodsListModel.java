/*
 * One class serves all three goods lists, so each reply fills the same state, msg and list of
 * HomeGoodsListData. The fields are plain, set and read through getters and setters without
 * checks.
 */
package com.garnoren.caiwanjia.Model;

import java.util.List;

/**
 * Reply of the goods lists: goods.ashx goods_list and my_goods_collect, sys_config.ashx
 * sys_tj_goods.
 */
public class HomeGoodsListModel {

    private String state;
    private String msg;
    private List<HomeGoodsListData> data;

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
     * Returns the list itself, so edits to it change this model.
     */
    public List<HomeGoodsListData> getData() {
        return data;
    }

    public void setData(List<HomeGoodsListData> data) {
        this.data = data;
    }
}
