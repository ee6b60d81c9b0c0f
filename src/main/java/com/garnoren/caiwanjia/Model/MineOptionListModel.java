/*
 * Holds the reply's state, msg and a list of MineOptionListData, each element an option's name,
 * link and icon. The fields are plain and null until set.
 */
package com.garnoren.caiwanjia.Model;

import java.util.List;

/**
 * Reply of sys_config.ashx sys_appmenu: the options of the mine page.
 */
public class MineOptionListModel {

    private String state;
    private String msg;
    private List<MineOptionListData> data;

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
     * Returns the list itself, so edits to it change this reply.
     */
    public List<MineOptionListData> getData() {
        return data;
    }

    public void setData(List<MineOptionListData> data) {
        this.data = data;
    }
}
