/*
 * Holds one customisation group of an ordered item and can be deep-copied. clone copies id, name
 * and label, then rebuilds the items list from clones of each OrderItem, so the copy can be edited
 * without touching the original.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One customisation group of an ordered item (id, name, label) with the items chosen in it.
 */
public class OrderGroup implements Serializable, Cloneable {

    private int id;
    /**
     * Name and label start as empty strings and items as an empty list, so the getters do not
     * return null unless a setter stores it.
     */
    private String name = "";
    private String label = "";
    private ArrayList<OrderItem> items = new ArrayList<OrderItem>();

    /**
     * Copies the group and gives it a new items list holding a clone of each item.
     */
    @Override
    public Object clone() {
        Object clone = null;
        try {
            // super.clone shares the original items list. Without the new list built below, adding
            // or removing items on the copy would change the original group too.
            clone = super.clone();
            ArrayList<OrderItem> orderItems = new ArrayList<OrderItem>();
            // At this point the clone still points at the original list, so this loop reads the
            // original group's items.
            for (OrderItem item : ((OrderGroup) clone).getItems()) {
                orderItems.add((OrderItem) item.clone());
            }
            ((OrderGroup) clone).setItems(orderItems);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            clone = new Object();
        }
        return clone;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public ArrayList<OrderItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<OrderItem> items) {
        this.items = items;
    }
}
