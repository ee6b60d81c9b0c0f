/*
 * Keeps the reply's state, msg and a list of HomeTabOptionListData in plain fields, each with a
 * getter and a setter. Nothing is checked, and every field is null until set.
 */
package com.garnoren.caiwanjia.Model;

import java.util.List;

/**
 * Reply of sys_config.ashx sys_index_menu: the tabs of the home page.
 */
public class HomeTabOptionListModel {

    private String state;
    private String msg;
    private List<HomeTabOptionListData> data;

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
     * Returns the list itself, so changes to it show here.
     */
    public List<HomeTabOptionListData> getData() {
        return data;
    }

    public void setData(List<HomeTabOptionListData> data) {
        this.data = data;
    }
}
