/*
 * Holds only the reply's data list, with no state or message, and each ListData element carries a
 * group's id and tName. Both are kept as strings and stored by the setters as given.
 */
package com.garnoren.caiwanjia.Model;

import java.util.List;

/**
 * Reply of goods.ashx my_goods_collect_type: the user's collection groups.
 */
public class CollectionGroupListModel {

    private List<ListData> data;

    public List<ListData> getData() {
        return data;
    }

    public void setData(List<ListData> data) {
        this.data = data;
    }

    public static class ListData {
        /**
         * A String here, while the category ids in HomeOptionListData and WeekMenuOptionListData
         * are int.
         */
        private String id;
        private String tName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Named getTName for the field tName, with a capital T after "get".
         */
        public String getTName() {
            return tName;
        }

        public void setTName(String tName) {
            this.tName = tName;
        }
    }
}
