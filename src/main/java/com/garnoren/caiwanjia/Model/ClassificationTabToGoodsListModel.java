/*
 * Marks one row of a sectioned list as either a group header or a goods entry, and the imported
 * library's section adapter reads isHeader() to decide which kind of row to draw.
 */
package com.garnoren.caiwanjia.Model;

import com.chad.library.adapter.base.entity.JSectionEntity;

public class ClassificationTabToGoodsListModel extends JSectionEntity {
    /**
     * Defaults to false, so the no-argument constructor yields a non-header row until
     * setHeader(true) is called.
     */
    private boolean isHeader;
    private String groupName;
    private HomeGoodsListData homeGoodsListData;

    public ClassificationTabToGoodsListModel() {
    }

    public ClassificationTabToGoodsListModel(boolean isHeader, String groupName, HomeGoodsListData homeGoodsListData) {
        this.isHeader = isHeader;
        this.groupName = groupName;
        this.homeGoodsListData = homeGoodsListData;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    /**
     * Returns the stored flag, so a header row is any instance built with true or later set by
     * setHeader(true).
     */
    @Override
    public boolean isHeader() {
        return isHeader;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public HomeGoodsListData getHomeGoodsListData() {
        return homeGoodsListData;
    }

    public void setHomeGoodsListData(HomeGoodsListData homeGoodsListData) {
        this.homeGoodsListData = homeGoodsListData;
    }
}
