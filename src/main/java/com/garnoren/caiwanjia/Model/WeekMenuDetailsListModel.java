/*
 * Holds the reply's state, msg and a list of the nested WeekMenuDetailsListData, where each
 * element carries a single remark string. The nested class is static, so Java can create its
 * elements without an outer instance. Every field is plain and null until set.
 */
package com.garnoren.caiwanjia.Model;

import java.util.List;

/**
 * Reply of goods.ashx menu_info: what one dish of the week menu contains.
 */
public class WeekMenuDetailsListModel {

    private String state;
    private String msg;
    private List<WeekMenuDetailsListData> data;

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
     * Returns the stored list itself, so edits to it change this reply.
     */
    public List<WeekMenuDetailsListData> getData() {
        return data;
    }

    public void setData(List<WeekMenuDetailsListData> data) {
        this.data = data;
    }

    /**
     * One line of a dish's contents.
     */
    public static class WeekMenuDetailsListData {

        /**
         * The line's only field, null until setRemark runs.
         */
        private String remark;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
