/*
 * Plain holder for one category: an int id, 0 until set, and a String mName, null until set.
 */
package com.garnoren.caiwanjia.Model;

/**
 * One week-menu category: id and name.
 */
public class WeekMenuOptionListData {

    private int id;
    private String mName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }
}
