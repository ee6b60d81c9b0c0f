/*
 * Wraps a reply made of a msg, a state and a list of PlaceOrderListData entries, each holding the
 * Strings mode, oId and payh5. No constructors are declared, so instances start with all fields
 * null.
 */
package com.garnoren.caiwanjia.Model;

import java.util.List;

public class PlaceOrderListModel {

    private String msg;
    private String state;
    /**
     * data stays null until setData is called, so callers must check for null as well as for an
     * empty list.
     */
    private List<PlaceOrderListData> data;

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

    public List<PlaceOrderListData> getData() {
        return data;
    }

    public void setData(List<PlaceOrderListData> data) {
        this.data = data;
    }



    /**
     * Declared static, so entries can be created without an enclosing PlaceOrderListModel
     * instance.
     */
    public static class PlaceOrderListData {

        private String mode;
        private String oId;
        private String payh5;

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getOId() {
            return oId;
        }

        public void setOId(String oId) {
            this.oId = oId;
        }

        public String getPayh5() {
            return payh5;
        }

        public void setPayh5(String payh5) {
            this.payh5 = payh5;
        }
    }
}
