/*
 * Keeps the reply's state, msg and a list of UserInfoData for the user in plain fields. Every
 * field stays null until its setter runs.
 */
package com.garnoren.caiwanjia.Model;

import java.util.List;

/**
 * Reply of users.ashx user_info: the logged-in user.
 */
public class UserInfoModel {

    private String state;
    private String msg;
    private List<UserInfoData> data;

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
    public List<UserInfoData> getData() {
        return data;
    }

    public void setData(List<UserInfoData> data) {
        this.data = data;
    }
}
