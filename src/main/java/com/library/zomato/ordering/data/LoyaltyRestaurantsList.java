/*
 * Holds one page of restaurants together with its Loyalty data and a hasMore flag. The list starts
 * empty and hasMore starts false, while loyalty stays null until setLoyalty is called. Unlike the
 * other classes here, it is not Serializable.
 */
package com.library.zomato.ordering.data;

import java.util.ArrayList;

public class LoyaltyRestaurantsList {
    ArrayList<Restaurant> list = new ArrayList<>();
    private Loyalty loyalty;
    boolean hasMore = false;

    public ArrayList<Restaurant> getList() {
        return list;
    }

    public Loyalty getLoyalty() {
        return loyalty;
    }

    public void setLoyalty(Loyalty loyalty) {
        this.loyalty = loyalty;
    }

    public void setList(ArrayList<Restaurant> list) {
        this.list = list;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
