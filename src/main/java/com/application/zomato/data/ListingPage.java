/*
 * Holds one page of a listing: a title, an id, a timestamp, the items, and a count and a total
 * kept as separate numbers.
 */
package com.application.zomato.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ListingPage implements Serializable {

    private String title;
    private int id;
    private ArrayList<ItemDetails> items;
    private long timestamp;
    private int count, total;

    public int getId() {
        return id;
    }

    public void setItems(ArrayList<ItemDetails> items) {
        this.items = items;
        // The total follows the list size, so an empty list gives 0 and a null list throws
        // NullPointerException; setTotal must come after setItems, since setItems overwrites any
        // earlier total.
        total = items.size();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public ArrayList<ItemDetails> getItems() {
        return items;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

}
