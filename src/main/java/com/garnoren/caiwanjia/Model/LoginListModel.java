/*
 * Holds the reply's state, msg and a list of LoginListData, each element holding only a user_token
 * string. A caller reads the token from an element of that list.
 */
package com.garnoren.caiwanjia.Model;

import java.util.List;

/**
 * Reply of users.ashx user_login and user_login_sms.
 */
public class LoginListModel {

    private String state;
    private String msg;
    private List<LoginListData> data;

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
    public List<LoginListData> getData() {
        return data;
    }

    public void setData(List<LoginListData> data) {
        this.data = data;
    }
}
