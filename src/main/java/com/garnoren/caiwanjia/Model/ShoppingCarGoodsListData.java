/*
 * Holds one shopping-cart item as a serializable bean: identifying strings, a double price and
 * total, an int quantity and a double limit, each exposed through a plain getter and setter with
 * no checks or derived values.
 */
package com.garnoren.caiwanjia.Model;

import java.io.Serializable;

public class ShoppingCarGoodsListData implements Serializable {

    /**
     * g_gId 商品id
     * g_name  商品名称
     * g_gui_name 商品规格名称
     * g_imglist 商品图片
     * g_price 商品价格
     * g_num 商品数量
     * c_total 商品总价
     * g_unit 单位
     * g_limit 普通用户每天上限
     * g_gui_no 规格id
     * g_remark 商品备注
     */

    private String g_gId;
    private String g_name;
    private String g_gui_name;
    private String g_imglist;
    private double g_price;
    private int g_num;
    /**
     * c_total is stored on its own rather than computed; setting g_price or g_num never updates
     * it, so after changing the quantity from 2 to 3 at price 4.5 a caller must also move it from
     * 9.0 to 13.5.
     */
    private double c_total;
    private String g_unit;
    /**
     * g_limit is a double while g_num is an int, so comparing them widens the quantity to double.
     */
    private double g_limit;
    private String g_gui_no;
    private String g_remark;

    /**
     * Leaves strings null and numbers at 0, so an unset total reads as 0.0.
     */
    public ShoppingCarGoodsListData() {
    }

    /**
     * Parameters run in field order; neighbouring String parameters such as g_gui_name and
     * g_imglist can be swapped without a compile error, so argument order must be checked against
     * the field order.
     */
    public ShoppingCarGoodsListData(String g_gId, String g_name, String g_gui_name, String g_imglist, double g_price, int g_num, double c_total, String g_unit, double g_limit, String g_gui_no, String g_remark) {
        this.g_gId = g_gId;
        this.g_name = g_name;
        this.g_gui_name = g_gui_name;
        this.g_imglist = g_imglist;
        this.g_price = g_price;
        this.g_num = g_num;
        this.c_total = c_total;
        this.g_unit = g_unit;
        this.g_limit = g_limit;
        this.g_gui_no = g_gui_no;
        this.g_remark = g_remark;
    }

    public String getG_gId() {
        return g_gId;
    }

    public void setG_gId(String g_gId) {
        this.g_gId = g_gId;
    }

    public String getG_name() {
        return g_name;
    }

    public void setG_name(String g_name) {
        this.g_name = g_name;
    }

    public String getG_gui_name() {
        return g_gui_name;
    }

    public void setG_gui_name(String g_gui_name) {
        this.g_gui_name = g_gui_name;
    }

    public String getG_imglist() {
        return g_imglist;
    }

    public void setG_imglist(String g_imglist) {
        this.g_imglist = g_imglist;
    }

    public double getG_price() {
        return g_price;
    }

    public void setG_price(double g_price) {
        this.g_price = g_price;
    }

    public int getG_num() {
        return g_num;
    }

    public void setG_num(int g_num) {
        this.g_num = g_num;
    }

    public double getC_total() {
        return c_total;
    }

    public void setC_total(double c_total) {
        this.c_total = c_total;
    }

    public String getG_unit() {
        return g_unit;
    }

    public void setG_unit(String g_unit) {
        this.g_unit = g_unit;
    }

    public double getG_limit() {
        return g_limit;
    }

    public void setG_limit(double g_limit) {
        this.g_limit = g_limit;
    }

    public String getG_gui_no() {
        return g_gui_no;
    }

    public void setG_gui_no(String g_gui_no) {
        this.g_gui_no = g_gui_no;
    }

    public String getG_remark() {
        return g_remark;
    }

    public void setG_remark(String g_remark) {
        this.g_remark = g_remark;
    }
}
