/*
 * Event object carrying one public, mutable flag, isVisible, set at construction.
 */
package com.garnoren.caiwanjia.Model;

public class MessageEvent_KeyboardVisible {
    public boolean isVisible;

    public MessageEvent_KeyboardVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }
}
