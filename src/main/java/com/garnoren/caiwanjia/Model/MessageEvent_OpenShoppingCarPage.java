package com.garnoren.caiwanjia.Model;

/**
 * Asks the main page to switch to the cart tab.
 */
public class MessageEvent_OpenShoppingCarPage {

    public MessageEvent_OpenShoppingCarPage() {
    }
}
