/*
 * Holds two lists of tabs, ordering and unrated, with a hasMore flag, a status string and a wallet
 * balance as display text. Both lists start empty, so callers can iterate them without null checks
 * until a setter passes null.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ZTabsCollection implements Serializable {
    ArrayList<ZTab> orderingTabs = new ArrayList<>();
    ArrayList<ZTab> unratedTabs = new ArrayList<>();
    /**
     * Public, and setHasMore only assigns, so writing the field directly has the same effect.
     */
    public boolean hasMore = false;
    String status = "";
    private String zwallet_display_balance = "";

    public ArrayList<ZTab> getUnratedTabs() {
        return unratedTabs;
    }

    public void setUnratedTabs(ArrayList<ZTab> unratedTabs) {
        this.unratedTabs = unratedTabs;
    }

    public ArrayList<ZTab> getOrderingTabs() {
        return orderingTabs;
    }

    public void setOrderingTabs(ArrayList<ZTab> orderingTabs) {
        this.orderingTabs = orderingTabs;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getZWalletDisplayBalance() {
        return zwallet_display_balance;
    }

    public void setZWalletDisplayBalance(String zwallet_display_balance) {
        this.zwallet_display_balance = zwallet_display_balance;
    }
}
