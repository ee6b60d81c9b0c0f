/*
 * Wraps one String, sArea, with an empty constructor that leaves it null and a setter to fill it
 * later.
 */
package com.garnoren.caiwanjia.Model;

public class AreaListData {

    private String sArea;

    public AreaListData(){

    }


    public AreaListData(String sArea){
        this.sArea = sArea;
    }

    public String getsArea() {
        return sArea;
    }


    public void setsArea(String sArea) {
        this.sArea = sArea;
    }

}
