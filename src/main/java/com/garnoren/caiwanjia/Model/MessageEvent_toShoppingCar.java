/*
 * Event object with a flag for whether it came from the home page, a View and an image URL string.
 */
package com.garnoren.caiwanjia.Model;

import android.view.View;

public class MessageEvent_toShoppingCar {
    /**
     * Defaults to false, so the empty constructor marks the event as not from the home page until
     * setFromHomePage(true) is called.
     */
    private boolean isFromHomePage;
    /**
     * Kept by reference like the other fields, and nothing here checks that it is non-null.
     */
    private View view;
    private String imageUrl;

    public MessageEvent_toShoppingCar() {
    }

    public MessageEvent_toShoppingCar(boolean isFromHomePage, View view, String imageUrl) {
        this.isFromHomePage = isFromHomePage;
        this.view = view;
        this.imageUrl = imageUrl;
    }

    public boolean isFromHomePage() {
        return isFromHomePage;
    }

    public void setFromHomePage(boolean fromHomePage) {
        isFromHomePage = fromHomePage;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
