package com.garnoren.caiwanjia.Model;

/**
 * Reply of orders.ashx order_again: only the message is read.
 */
public class OrderAgainModel {

    private String state;
    private String msg;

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
}
