/*
 * Holds one reply in three plain fields, state, msg and a list of AreaListData, each with a getter
 * and a setter and no checks, so every field stays null until its setter runs.
 */
package com.garnoren.caiwanjia.Model;

import java.util.List;

/**
 * Reply of sys_config.ashx sys_area: the delivery areas offered at registration.
 */
public class AreaListModel {

    private String state;
    private String msg;
    private List<AreaListData> data;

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
     * Returns the stored list itself, not a copy, so changing it changes this reply.
     */
    public List<AreaListData> getData() {
        return data;
    }

    public void setData(List<AreaListData> data) {
        this.data = data;
    }
}
