/*
 * Wraps a set-meal list response: a state string, a message and a list of entries, where each
 * entry holds one set meal's id, image, name, remark, cart count and price.
 */
package com.garnoren.caiwanjia.Model;

import java.io.Serializable;
import java.util.List;

public class ShoppingCarWeekMenuListModel implements Serializable {

    /**
     * state and msg match the keys that doHttpPost reads to decide success and the failure text.
     */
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

    /**
     * Stays null until setData is called, so callers must guard before iterating.
     */
    private List<ShoppingCarWeekMenuListData> data;

    public List<ShoppingCarWeekMenuListData> getData() {
        return data;
    }

    public void setData(List<ShoppingCarWeekMenuListData> data) {
        this.data = data;
    }


    /**
     * Static, so entries are created without an outer instance; its accessors put a capital M
     * after get and set, unlike UserInfoData's getmName style.
     */
    public static class ShoppingCarWeekMenuListData {

        /**
         * mId 套餐id
         * mImg 套餐封面图
         * mName 套餐名称
         * mRemark 备注
         * mNum 购物车已添加数量
         * mPrice 套餐价格
         */

        private String mId;
        private String mImg;
        private String mName;
        private String mRemark;
        /**
         * mNum is an int count and mPrice a double; a line total such as 2 × 18.5 = 37.0 would
         * come from multiplying them, which nothing here does.
         */
        private int mNum;
        private double mPrice;

        public String getMName() {
            return mName;
        }

        public void setMName(String mName) {
            this.mName = mName;
        }

        public String getMImg() {
            return mImg;
        }

        public void setMImg(String mImg) {
            this.mImg = mImg;
        }

        public String getMRemark() {
            return mRemark;
        }

        public void setMRemark(String mRemark) {
            this.mRemark = mRemark;
        }

        public String getMId() {
            return mId;
        }

        public void setMId(String mId) {
            this.mId = mId;
        }

        public int getMNum() {
            return mNum;
        }

        public void setMNum(int mNum) {
            this.mNum = mNum;
        }

        public double getMPrice() {
            return mPrice;
        }

        public void setMPrice(double mPrice) {
            this.mPrice = mPrice;
        }
    }


}
