/*
 * One adapter row, made of a view type and the payload that type's bind step casts.
 */
package com.application.zomato.main.home.adapter;

public class RowItem {
    public int type;
    public Object payload;

    RowItem(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }
}
