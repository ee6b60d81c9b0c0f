/*
 * Holds one goods entry for a list built with the imported multi-item adapter library, as twelve
 * fields that each have a getter and a setter. getItemType gives that adapter the view type for
 * this entry. Fields declared int hold numbers, while the rest, g_price among them, hold text.
 * Callers that compute with those values must parse the text themselves, and a null or non-numeric
 * String will fail to parse.
 */
package com.garnoren.caiwanjia.Model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HomeGoodsListData implements MultiItemEntity {

    private String g_name;
    private String g_sysno;
    private String g_imglist;
    /**
     * g_type_f and g_type_s are ints, so both read 0 when never set, which cannot be told apart
     * from a real 0.
     */
    private int g_type_f;
    private int g_type_s;
    /**
     * The price is a String, so arithmetic on it needs parsing first.
     */
    private String g_price;
    /**
     * gui_count is an int that defaults to 0. It is separate from the String g_gui_no, and nothing
     * here keeps the two consistent.
     */
    private int gui_count;
    private String g_gui_no;
    private String gg_name;
    private String g_unit;
    private String g_remark;
    private String gcollect;

    public HomeGoodsListData(){

    }

    /**
     * Assigns every field as given. Ten of the twelve parameters are Strings, so swapping two of
     * them still compiles; check the argument order against the parameter list.
     */
    public HomeGoodsListData(String g_name, String g_sysno, String g_imglist, int g_type_f, int g_type_s, String g_price, int gui_count, String g_gui_no, String gg_name, String g_unit, String g_remark, String gcollect){
        this.g_name = g_name;
        this.g_sysno = g_sysno;
        this.g_imglist = g_imglist;
        this.g_type_f = g_type_f;
        this.g_type_s = g_type_s;
        this.g_price = g_price;
        this.gui_count = gui_count;
        this.g_gui_no = g_gui_no;
        this.gg_name = gg_name;
        this.g_unit = g_unit;
        this.g_remark = g_remark;
        this.gcollect = gcollect;
    }

    public String getG_name() {
        return g_name;
    }

    public void setG_name(String g_name) {
        this.g_name = g_name;
    }

    public String getG_sysno() {
        return g_sysno;
    }

    public void setG_sysno(String g_sysno) {
        this.g_sysno = g_sysno;
    }

    public String getG_imglist() {
        return g_imglist;
    }

    public void setG_imglist(String g_imglist) {
        this.g_imglist = g_imglist;
    }

    public int getG_type_f() {
        return g_type_f;
    }

    public void setG_type_f(int g_type_f) {
        this.g_type_f = g_type_f;
    }

    public int getG_type_s() {
        return g_type_s;
    }

    public void setG_type_s(int g_type_s) {
        this.g_type_s = g_type_s;
    }

    public String getG_price() {
        return g_price;
    }

    public void setG_price(String g_price) {
        this.g_price = g_price;
    }

    public int getGui_count() {
        return gui_count;
    }

    public void setGui_count(int gui_count) {
        this.gui_count = gui_count;
    }

    public String getG_gui_no() {
        return g_gui_no;
    }

    public void setG_gui_no(String g_gui_no) {
        this.g_gui_no = g_gui_no;
    }

    public String getGg_name() {
        return gg_name;
    }

    public void setGg_name(String gg_name) {
        this.gg_name = gg_name;
    }

    public String getG_unit() {
        return g_unit;
    }

    public void setG_unit(String g_unit) {
        this.g_unit = g_unit;
    }

    public String getG_remark() {
        return g_remark;
    }

    public void setG_remark(String g_remark) {
        this.g_remark = g_remark;
    }

    public String getGcollect() {
        return gcollect;
    }

    public void setGcollect(String gcollect) {
        this.gcollect = gcollect;
    }

    /**
     * Every instance reports the fixed type 2, so a multi-type adapter places all these entries
     * under whatever layout is registered for 2. Entries needing another layout need another
     * entity type or a different return value.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
