/*
 * Event object with a tab position and a refresh flag. Its four constructors set one, both or
 * neither, and unset values keep their defaults of 0 and false.
 */
package com.garnoren.caiwanjia.Model;

public class MessageEvent_OpenOrderPage {
    private int tabPosition;
    private boolean isRefresh;



    /**
     * Leaves tabPosition at 0, so this event targets position 0 unless setTabPosition is called.
     */
    public MessageEvent_OpenOrderPage() {
    }

    /**
     * Sets only the flag; tabPosition stays 0 here as well.
     */
    public MessageEvent_OpenOrderPage(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }


    public MessageEvent_OpenOrderPage(int tabPosition, boolean isRefresh) {
        this.tabPosition = tabPosition;
        this.isRefresh = isRefresh;
    }

    public MessageEvent_OpenOrderPage(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
