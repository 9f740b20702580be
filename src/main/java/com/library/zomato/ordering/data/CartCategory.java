/*
 * Groups the order items of one menu category in a cart, together with the category's id, its name
 * and a list of menu ids. It is Serializable and Cloneable. clone() rebuilds the item list so the
 * copy has its own list of items. containsOrderItem() looks an item up by its id.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;

public class CartCategory implements Serializable, Cloneable {

    private int categoryId = 0;
    private String categoryName = "";
    private ArrayList<OrderItem> orderItems = new ArrayList<>();
    private ArrayList<Integer> menuIds = new ArrayList<>();

    public ArrayList<OrderItem> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(ArrayList<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public ArrayList<Integer> getMenuIds() {
        return menuIds;
    }

    public void setMenuIds(ArrayList<Integer> menuIds) {
        this.menuIds = menuIds;
    }

    /**
     * super.clone() copies fields by reference, so only the order item list is replaced here,
     * filled with the result of each item's own clone(). The copy's menuIds still points at the
     * same list as the original's.
     */
    public Object clone() {
        try {
            CartCategory cartCategory = (CartCategory) super.clone();
            ArrayList<OrderItem> clonedOrderItems = new ArrayList<>();
            for (OrderItem oi : cartCategory.getOrderItems()) {
                clonedOrderItems.add((OrderItem) oi.clone());
            }
            cartCategory.setOrderItems(clonedOrderItems);
            return cartCategory;

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return new Object();
        }
    }

    /**
     * Matches on getItem_id() alone, so a different OrderItem object with the same id counts as
     * present. A null or empty list gives false without touching orderItem.
     */
    public boolean containsOrderItem(OrderItem orderItem) {
        if (getOrderItems() != null && getOrderItems().size() > 0) {
            for (OrderItem item : getOrderItems()) {
                if (item.getItem_id() == orderItem.getItem_id()) {
                    return true;
                }
            }
        }
        return false;
    }
}
