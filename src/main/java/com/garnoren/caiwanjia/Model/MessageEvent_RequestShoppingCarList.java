package com.garnoren.caiwanjia.Model;

/**
 * Asks the cart page to load the cart again. With isRefresh true it reloads the whole page, not
 * only the cart.
 */
public class MessageEvent_RequestShoppingCarList {
    private boolean isRefresh;

    public MessageEvent_RequestShoppingCarList() {
    }

    public MessageEvent_RequestShoppingCarList(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }
}
