/*
 * Pairs a cart order with a save time. Both are fixed at construction, since there are no setters,
 * and the order is held by reference as passed.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * A cart kept in the response cache when the user leaves a menu: the order and when it was saved
 * (milliseconds).
 */
public class SavedCart implements Serializable {

    private Order order;
    private long timestamp;

    public SavedCart(Order order, long timestamp) {
        this.order = order;
        this.timestamp = timestamp;
    }

    public Order getOrder() {
        return order;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
