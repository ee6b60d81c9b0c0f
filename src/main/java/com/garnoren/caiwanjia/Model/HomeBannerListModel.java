/*
 * Holds the reply's state, msg and a list of HomeBannerListData in plain fields with getters and
 * setters. Every field is null until set, and no value is checked.
 */
package com.garnoren.caiwanjia.Model;

import java.util.List;

/**
 * Reply of sys_config.ashx sys_banner: the home page banner images.
 */
public class HomeBannerListModel {

    private String state;
    private String msg;
    private List<HomeBannerListData> data;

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
     * Returns the stored list as is, without copying.
     */
    public List<HomeBannerListData> getData() {
        return data;
    }

    public void setData(List<HomeBannerListData> data) {
        this.data = data;
    }
}
