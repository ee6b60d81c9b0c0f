/*
 * Event object carrying an address id, an address text and a refresh flag.
 */
package com.garnoren.caiwanjia.Model;

public class MessageEvent_RefreshAddress {
    private String addressId;
    private String address;
    private boolean isRefresh;




    /**
     * Leaves both Strings null and the flag false, so receivers must handle null address data.
     */
    public MessageEvent_RefreshAddress() {
    }

    /**
     * isRefresh stays false here; use the three-argument constructor or setRefresh to send true.
     */
    public MessageEvent_RefreshAddress(String addressId, String address) {
        this.addressId = addressId;
        this.address = address;
    }

    public MessageEvent_RefreshAddress(boolean isRefresh, String addressId, String address) {
        this.isRefresh = isRefresh;
        this.addressId = addressId;
        this.address = address;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
