/*
 * Holds one quick filter as a key, a display text and a value, each written through its setter;
 * this class reads none of them back.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * RestaurantQuickFilter
 */
public class RestaurantQuickFilter implements Serializable {

    private String filterKey;
    private String filterText;
    private String filterValue;

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }

}
