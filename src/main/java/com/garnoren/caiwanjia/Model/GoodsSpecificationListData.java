/*
 * Carries one specification entry of six plain fields (g_gId, g_gui_no, g_name, g_unit, g_limit
 * and g_price), each read and written through its own getter and setter. The empty constructor
 * leaves every String null and g_limit 0.
 */
package com.garnoren.caiwanjia.Model;

public class GoodsSpecificationListData {

    private String g_gId;
    private String g_gui_no;
    private String g_name;
    private String g_unit;
    /**
     * g_limit reads 0 when left unset, so 0 cannot be told apart from a missing value.
     */
    private int g_limit;
    /**
     * g_price is kept as the backend sends it, a String as in HomeGoodsListData.
     */
    private String g_price;

    public GoodsSpecificationListData(){

    }


    /**
     * Stores each argument as given with no checks, so null Strings and a negative g_limit pass
     * straight through.
     */
    public GoodsSpecificationListData(String g_gId, String g_gui_no, String g_name, String g_unit, int g_limit, String g_price){
        this.g_gId = g_gId;
        this.g_gui_no = g_gui_no;
        this.g_name = g_name;
        this.g_unit = g_unit;
        this.g_limit = g_limit;
        this.g_price = g_price;
    }

    public String getG_gId() {
        return g_gId;
    }

    public void setG_gId(String g_gId) {
        this.g_gId = g_gId;
    }

    public String getG_gui_no() {
        return g_gui_no;
    }

    public void setG_gui_no(String g_gui_no) {
        this.g_gui_no = g_gui_no;
    }

    public String getG_name() {
        return g_name;
    }

    public void setG_name(String g_name) {
        this.g_name = g_name;
    }

    public String getG_unit() {
        return g_unit;
    }

    public void setG_unit(String g_unit) {
        this.g_unit = g_unit;
    }

    public int getG_limit() {
        return g_limit;
    }

    public void setG_limit(int g_limit) {
        this.g_limit = g_limit;
    }

    public String getG_price() {
        return g_price;
    }

    /**
     * Takes the price text as it is, and nothing here checks that it parses as a number.
     */
    public void setG_price(String g_price) {
        this.g_price = g_price;
    }

}
