/*
 * Carries the reply's state, msg and a list of FreightPayData in plain fields, each with a getter
 * and a setter. Nothing is checked or converted, and every field is null until set.
 */
package com.garnoren.caiwanjia.Model;

import java.util.List;

/**
 * Reply of orders.ashx freight_order: the freight for the current cart.
 */
public class FreightPayModel {

    private String state;
    private String msg;
    private List<FreightPayData> data;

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
    public List<FreightPayData> getData() {
        return data;
    }

    public void setData(List<FreightPayData> data) {
        this.data = data;
    }
}
