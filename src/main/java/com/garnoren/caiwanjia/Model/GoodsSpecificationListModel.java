/*
 * Keeps the reply's state, msg and a list of GoodsSpecificationListData in plain fields, each with
 * a getter and a setter. The setters store what they are given, and every field is null until set.
 */
package com.garnoren.caiwanjia.Model;

import java.util.List;

/**
 * Reply of goods.ashx goods_guige: the specifications of one goods item.
 */
public class GoodsSpecificationListModel {

    private String state;
    private String msg;
    private List<GoodsSpecificationListData> data;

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
     * Returns the list itself, not a copy.
     */
    public List<GoodsSpecificationListData> getData() {
        return data;
    }

    public void setData(List<GoodsSpecificationListData> data) {
        this.data = data;
    }
}
