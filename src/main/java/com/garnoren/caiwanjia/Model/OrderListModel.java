/*
 * Keeps one page of orders as a list of OrderListData beside the reply's state and msg. All three
 * are plain fields with a getter and a setter and no checks.
 */
package com.garnoren.caiwanjia.Model;

import java.util.List;

/**
 * Reply of orders.ashx my_order: one page of orders.
 */
public class OrderListModel {

    private String state;
    private String msg;
    private List<OrderListData> data;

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
    public List<OrderListData> getData() {
        return data;
    }

    public void setData(List<OrderListData> data) {
        this.data = data;
    }
}
