/*
 * Holds the reply's state, msg and the address inside a list of ReceiverAddressListData, all as
 * plain fields. Each field is null until its setter runs.
 */
package com.garnoren.caiwanjia.Model;

import java.util.List;

/**
 * Reply of users.ashx user_address_info: the receiver's address.
 */
public class ReceiverAddressListModel {

    private String state;
    private String msg;
    private List<ReceiverAddressListData> data;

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
     * The address is read as an element of this list. The list is returned itself, not copied.
     */
    public List<ReceiverAddressListData> getData() {
        return data;
    }

    public void setData(List<ReceiverAddressListData> data) {
        this.data = data;
    }
}
