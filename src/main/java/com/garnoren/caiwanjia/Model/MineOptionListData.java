/*
 * Plain holder of three strings, mName, mLink and mIcon, with no checks. The getters and setters
 * are named getmName, setmName and so on, after the fields.
 */
package com.garnoren.caiwanjia.Model;

/**
 * One option of the mine page: name, link and icon.
 */
public class MineOptionListData {

    private String mName;
    private String mLink;
    private String mIcon;

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmLink() {
        return mLink;
    }

    public void setmLink(String mLink) {
        this.mLink = mLink;
    }

    public String getmIcon() {
        return mIcon;
    }

    public void setmIcon(String mIcon) {
        this.mIcon = mIcon;
    }
}
