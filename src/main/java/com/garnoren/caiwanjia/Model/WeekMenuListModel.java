/*
 * Keeps the reply's state, msg and a list of WeekMenuListData, one element per dish, in plain
 * fields. Every field is null until set.
 */
package com.garnoren.caiwanjia.Model;

import java.util.List;

/**
 * Reply of goods.ashx menu_list: the dishes of the week menu.
 */
public class WeekMenuListModel {

    private String state;
    private String msg;
    private List<WeekMenuListData> data;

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
    public List<WeekMenuListData> getData() {
        return data;
    }

    public void setData(List<WeekMenuListData> data) {
        this.data = data;
    }
}
