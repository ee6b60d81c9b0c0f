/*
 * Keeps the reply's state, msg and a list of SellStatusListData, which carries the hours, fee and
 * closed message. The fields are plain and stored without checks.
 */
package com.garnoren.caiwanjia.Model;

import java.util.List;

/**
 * Reply of orders.ashx sys_yytime: opening hours, service fee and closed message.
 */
public class SellStatusListModel {

    private String state;
    private String msg;
    private List<SellStatusListData> data;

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
    public List<SellStatusListData> getData() {
        return data;
    }

    public void setData(List<SellStatusListData> data) {
        this.data = data;
    }
}
