/*
 * Plain holder for one dish: strings for mId, mImg, mName and glist, a double mPrice and an int
 * tId. The setters store values as given, with no checks, and the getter names keep the field
 * names after "get".
 */
package com.garnoren.caiwanjia.Model;

/**
 * One dish of the week menu. glist names the goods it contains; tId is its category id.
 */
public class WeekMenuListData {

    private String mId;
    private String mImg;
    private String mName;
    /**
     * Kept as one String, not a list.
     */
    private String glist;
    /**
     * A double, so it is 0.0 until set and carries binary rounding, such as 0.1 + 0.2 giving
     * 0.30000000000000004.
     */
    private double mPrice;
    /**
     * An int, so it is 0 until set rather than null.
     */
    private int tId;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmImg() {
        return mImg;
    }

    public void setmImg(String mImg) {
        this.mImg = mImg;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getGlist() {
        return glist;
    }

    public void setGlist(String glist) {
        this.glist = glist;
    }

    public double getmPrice() {
        return mPrice;
    }

    public void setmPrice(double mPrice) {
        this.mPrice = mPrice;
    }

    /**
     * Named gettId and settId after the field tId.
     */
    public int gettId() {
        return tId;
    }

    public void settId(int tId) {
        this.tId = tId;
    }
}
