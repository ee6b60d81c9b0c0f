/*
 * Event object carrying an Android View plus the g_sysno and g_gui_no Strings of one goods entry.
 */
package com.garnoren.caiwanjia.Model;

import android.view.View;

public class MessageEvent_addToShoppingCar {
    /**
     * The View is kept by reference, so receivers see its live state rather than a snapshot taken
     * when the event was made.
     */
    private View view;
    private String g_sysno;
    private String g_gui_no;

    public MessageEvent_addToShoppingCar() {
    }

    /**
     * Stores all three values as given, with no null checks.
     */
    public MessageEvent_addToShoppingCar(View view, String g_sysno, String g_gui_no) {
        this.view = view;
        this.g_sysno = g_sysno;
        this.g_gui_no = g_gui_no;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public String getG_sysno() {
        return g_sysno;
    }

    public void setG_sysno(String g_sysno) {
        this.g_sysno = g_sysno;
    }

    public String getG_gui_no() {
        return g_gui_no;
    }

    public void setG_gui_no(String g_gui_no) {
        this.g_gui_no = g_gui_no;
    }
}
