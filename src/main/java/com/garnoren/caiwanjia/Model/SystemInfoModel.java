/*
 * Holds the reply's state, msg and a list of SystemInfoData carrying the version and links. Each
 * field is plain, with a getter and a setter and no checks.
 */
package com.garnoren.caiwanjia.Model;

import java.util.List;

/**
 * Reply of sys_config.ashx sys_config: app version and page links.
 */
public class SystemInfoModel {

    private String state;
    private String msg;
    private List<SystemInfoData> data;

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
    public List<SystemInfoData> getData() {
        return data;
    }

    public void setData(List<SystemInfoData> data) {
        this.data = data;
    }
}
