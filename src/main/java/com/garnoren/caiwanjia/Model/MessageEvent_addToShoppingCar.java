package com.garnoren.caiwanjia.Model;

import android.view.View;

public class MessageEvent_addToShoppingCar {
    /**
     * Holding this event keeps the View reachable.
     */
    private View view;
    /**
     * These fields start with "get", so their accessors are named getGetG_sysno and
     * getGetG_gui_no. Renaming a field changes those method names for every caller.
     */
    private String getG_sysno;
    private String getG_gui_no;

    public MessageEvent_addToShoppingCar() {
    }

    public MessageEvent_addToShoppingCar(View view, String getG_sysno, String getG_gui_no) {
        this.view = view;
        this.getG_sysno = getG_sysno;
        this.getG_gui_no = getG_gui_no;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public String getGetG_sysno() {
        return getG_sysno;
    }

    public void setGetG_sysno(String getG_sysno) {
        this.getG_sysno = getG_sysno;
    }

    public String getGetG_gui_no() {
        return getG_gui_no;
    }

    public void setGetG_gui_no(String getG_gui_no) {
        this.getG_gui_no = getG_gui_no;
    }
}
