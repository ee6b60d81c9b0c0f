/*
 * Event object pairing a flag for whether selling is allowed with a hint text.
 */
package com.garnoren.caiwanjia.Model;

public class MessageEvent_RefreshGoodsSellStatus {
    private boolean isCanSell;
    private String sellHint;

    /**
     * Leaves isCanSell false and sellHint null, so this event reads as not sellable with no hint
     * until the setters are used.
     */
    public MessageEvent_RefreshGoodsSellStatus() {
    }

    public MessageEvent_RefreshGoodsSellStatus(boolean isCanSell, String sellHint) {
        this.isCanSell = isCanSell;
        this.sellHint = sellHint;
    }

    public boolean isCanSell() {
        return isCanSell;
    }

    public void setCanSell(boolean canSell) {
        isCanSell = canSell;
    }

    public String getSellHint() {
        return sellHint;
    }

    public void setSellHint(String sellHint) {
        this.sellHint = sellHint;
    }
}
