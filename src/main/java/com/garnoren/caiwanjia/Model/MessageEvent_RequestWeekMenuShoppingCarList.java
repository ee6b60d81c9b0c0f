package com.garnoren.caiwanjia.Model;

/**
 * Asks the week-menu page to load its cart again.
 */
public class MessageEvent_RequestWeekMenuShoppingCarList {

    public MessageEvent_RequestWeekMenuShoppingCarList() {
    }
}
