package com.garnoren.caiwanjia.Model;

/**
 * Asks the main page to switch to the category tab and select the category at tabPosition.
 */
public class MessageEvent_OpenClassificationPage {
    private int tabPosition;

    public MessageEvent_OpenClassificationPage(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public int getTabPosition() {
        return tabPosition;
    }
}
