/*
 * Mutable holder for a list of UserCollection cards, built either empty or with one card; getItems
 * hands out the live list, not a copy.
 */
package com.application.zomato.bosch;

import com.zomato.model.UserCollection;

import java.util.ArrayList;

public class CollectionHolder {

    ArrayList<UserCollection> items = new ArrayList<UserCollection>();

    public CollectionHolder() {
        super();
    }

    public CollectionHolder(UserCollection card) {
        super();
        items.add(card);
    }

    public ArrayList<UserCollection> getItems() {
        return this.items;
    }

    public void addItem(UserCollection item) {
        items.add(item);
    }
}
