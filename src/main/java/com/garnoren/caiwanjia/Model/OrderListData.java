/*
 * Holds one order entry as fifteen fields, fourteen Strings and one double (mustpay), each with a
 * getter and a setter. The empty constructor leaves every String null and mustpay 0.0. Only
 * mustpay is numeric, so code that combines it with any String field must parse that String first.
 * A String that is null or not a number will fail to parse, and the caller has to handle that
 * case.
 */
package com.garnoren.caiwanjia.Model;

public class OrderListData {

    private String o_no;
    private String o_addtime;
    private String o_username;
    private String o_ImgList;
    private String o_goodnum;
    private String o_orderpay;
    private String o_yunfei;
    private String o_orderyj;
    private String o_orderyh;
    /**
     * ostatus and o_paystatus are Strings, so status checks are text comparisons: "1" and "01"
     * differ, and calling equals on a field that is null throws.
     */
    private String ostatus;
    private String o_paystatus;
    private String order_info;
    private String gopay;
    /**
     * mustpay reads 0.0 when never set, so 0.0 cannot show whether a value was given.
     */
    private double mustpay;
    /**
     * payh5 also appears in PlaceOrderListModel.PlaceOrderListData. The two are separate fields,
     * and nothing here copies one into the other.
     */
    private String payh5;

    public OrderListData() {

    }


    /**
     * Takes all fifteen values by position, thirteen adjacent Strings, then mustpay, then payh5.
     * Two swapped String arguments compile without error, so check the order against the
     * parameters.
     */
    public OrderListData(String o_no, String o_addtime, String o_username, String o_ImgList, String o_goodnum, String o_orderpay, String o_yunfei, String o_orderyj, String o_orderyh, String ostatus, String o_paystatus, String order_info, String gopay, double mustpay, String payh5) {
        this.o_no = o_no;
        this.o_addtime = o_addtime;
        this.o_username = o_username;
        this.o_ImgList = o_ImgList;
        this.o_goodnum = o_goodnum;
        this.o_orderpay = o_orderpay;
        this.o_yunfei = o_yunfei;
        this.o_orderyj = o_orderyj;
        this.o_orderyh = o_orderyh;
        this.ostatus = ostatus;
        this.o_paystatus = o_paystatus;
        this.order_info = order_info;
        this.gopay = gopay;
        this.mustpay = mustpay;
        this.payh5 = payh5;
    }

    public String getO_no() {
        return o_no;
    }

    public void setO_no(String o_no) {
        this.o_no = o_no;
    }

    public String getO_addtime() {
        return o_addtime;
    }

    public void setO_addtime(String o_addtime) {
        this.o_addtime = o_addtime;
    }

    public String getO_username() {
        return o_username;
    }

    public void setO_username(String o_username) {
        this.o_username = o_username;
    }

    public String getO_ImgList() {
        return o_ImgList;
    }

    public void setO_ImgList(String o_ImgList) {
        this.o_ImgList = o_ImgList;
    }

    public String getO_goodnum() {
        return o_goodnum;
    }

    public void setO_goodnum(String o_goodnum) {
        this.o_goodnum = o_goodnum;
    }

    public String getO_orderpay() {
        return o_orderpay;
    }

    public void setO_orderpay(String o_orderpay) {
        this.o_orderpay = o_orderpay;
    }

    public String getO_yunfei() {
        return o_yunfei;
    }

    public void setO_yunfei(String o_yunfei) {
        this.o_yunfei = o_yunfei;
    }

    public String getO_orderyj() {
        return o_orderyj;
    }

    public void setO_orderyj(String o_orderyj) {
        this.o_orderyj = o_orderyj;
    }

    public String getO_orderyh() {
        return o_orderyh;
    }

    public void setO_orderyh(String o_orderyh) {
        this.o_orderyh = o_orderyh;
    }

    public String getOstatus() {
        return ostatus;
    }

    public void setOstatus(String ostatus) {
        this.ostatus = ostatus;
    }

    public String getO_paystatus() {
        return o_paystatus;
    }

    public void setO_paystatus(String o_paystatus) {
        this.o_paystatus = o_paystatus;
    }

    public String getOrder_info() {
        return order_info;
    }

    public void setOrder_info(String order_info) {
        this.order_info = order_info;
    }

    public String getGopay() {
        return gopay;
    }

    public void setGopay(String gopay) {
        this.gopay = gopay;
    }

    public double getMustpay() {
        return mustpay;
    }

    /**
     * Stores the double as given; negative or NaN values are not rejected.
     */
    public void setMustpay(double mustpay) {
        this.mustpay = mustpay;
    }

    public String getPayh5() {
        return payh5;
    }

    public void setPayh5(String payh5) {
        this.payh5 = payh5;
    }


}
