package com.garnoren.caiwanjia.Model;

import java.util.List;

/**
 * Reply of goods.ashx goods_attribute: the properties of one goods item, each a name and a value.
 */
public class GoodsDetailsPropertyListModel {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private String a_name;
        private String a_value;

        public String getA_name() {
            return a_name;
        }

        public void setA_name(String a_name) {
            this.a_name = a_name;
        }

        public String getA_value() {
            return a_value;
        }

        public void setA_value(String a_value) {
            this.a_value = a_value;
        }
    }
}
