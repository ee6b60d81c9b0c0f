/*
 * Carries the current selling status as four plain strings, each read and written through its own
 * getter and setter, with no validation or conversion.
 */
package com.garnoren.caiwanjia.Model;

public class SellStatusListData {

    /**
     * isOpen 是否正常出售（1是 2否）
     * t_service_fee 服务费
     * closeMsg 暂停出售的提示内容
     * recTime 预计恢复正常出售时间
     */

    private String isOpen;
    private String t_service_fee;
    private String closeMsg;
    private String recTime;

    /**
     * Leaves every field null, so a caller must check each getter's result before use.
     */
    public SellStatusListData() {
    }

    /**
     * Assigns the four values in parameter order; all are Strings, so swapping two arguments still
     * compiles.
     */
    public SellStatusListData(String isOpen, String t_service_fee, String closeMsg, String recTime) {
        this.isOpen = isOpen;
        this.t_service_fee = t_service_fee;
        this.closeMsg = closeMsg;
        this.recTime = recTime;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getT_service_fee() {
        return t_service_fee;
    }

    public void setT_service_fee(String t_service_fee) {
        this.t_service_fee = t_service_fee;
    }

    public String getCloseMsg() {
        return closeMsg;
    }

    public void setCloseMsg(String closeMsg) {
        this.closeMsg = closeMsg;
    }

    public String getRecTime() {
        return recTime;
    }

    public void setRecTime(String recTime) {
        this.recTime = recTime;
    }
}
