/*
 * Holds one String, yf_fee, kept as text rather than a number, so any arithmetic on it needs
 * parsing first.
 */
package com.garnoren.caiwanjia.Model;

public class FreightPayData {

    private String yf_fee;

    public FreightPayData(){

    }


    public FreightPayData(String yf_fee){
        this.yf_fee = yf_fee;
    }

    public String getYf_fee() {
        return yf_fee;
    }

    public void setYf_fee(String yf_fee) {
        this.yf_fee = yf_fee;
    }

}
