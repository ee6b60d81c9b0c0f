/*
 * Holds the reply's state, msg and a list of WeekMenuOptionListData, each element a category id
 * and name. All three fields are plain and stored without checks.
 */
package com.garnoren.caiwanjia.Model;

import java.util.List;

/**
 * Reply of goods.ashx menu_type: the week-menu categories.
 */
public class WeekMenuOptionListModel {

    private String state;
    private String msg;
    private List<WeekMenuOptionListData> data;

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
     * Returns the stored list itself, so changes to it show in this model.
     */
    public List<WeekMenuOptionListData> getData() {
        return data;
    }

    public void setData(List<WeekMenuOptionListData> data) {
        this.data = data;
    }
}
