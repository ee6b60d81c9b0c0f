package com.garnoren.caiwanjia.Model;

/**
 * A reply that carries only its state and message, such as goods_collect or menu_tocart.
 */
public class StringModel {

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
