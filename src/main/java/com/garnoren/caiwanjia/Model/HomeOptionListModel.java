/*
 * Both category replies fill the same state, msg and list of HomeOptionListData, each element an
 * id, name and icon. Every field is a plain value with a getter and a setter.
 */
package com.garnoren.caiwanjia.Model;

import java.util.List;

/**
 * Reply of goods.ashx goods_type_f and goods_type_s: the goods categories.
 */
public class HomeOptionListModel {

    private String state;
    private String msg;
    private List<HomeOptionListData> data;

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
     * Returns the stored list itself, not a copy.
     */
    public List<HomeOptionListData> getData() {
        return data;
    }

    public void setData(List<HomeOptionListData> data) {
        this.data = data;
    }
}
