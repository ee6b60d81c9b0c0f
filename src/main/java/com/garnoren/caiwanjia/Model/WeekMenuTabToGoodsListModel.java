/*
 * One row type for a sectioned list, where each row carries a header flag, a group name and a
 * WeekMenuListData together.
 */
package com.garnoren.caiwanjia.Model;

import com.chad.library.adapter.base.entity.JSectionEntity;

public class WeekMenuTabToGoodsListModel extends JSectionEntity {

    private boolean isHeader;

    private String groupName;
    private WeekMenuListData weekMenuListData;

    /**
     * Leaves the flag false, so a row built this way counts as an item.
     */
    public WeekMenuTabToGoodsListModel() {
    }

    public WeekMenuTabToGoodsListModel(boolean isHeader, String groupName, WeekMenuListData weekMenuListData) {
        this.isHeader = isHeader;
        this.groupName = groupName;
        this.weekMenuListData = weekMenuListData;
    }

    /**
     * Replaces JSectionEntity's header check with the stored flag, so header or item layout
     * follows whatever setHeader or the constructor set.
     */
    @Override
    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public WeekMenuListData getWeekMenuListData() {
        return weekMenuListData;
    }

    public void setWeekMenuListData(WeekMenuListData weekMenuListData) {
        this.weekMenuListData = weekMenuListData;
    }

}
