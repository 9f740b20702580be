/*
 * Holds one filter value of a category as plain fields: display text, key, value, icon and a
 * selected flag, set and read through accessors.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * FilterParams
 */
public class FilterParams implements Serializable {

    /**
     * filterIcon has a setter but no getter in this class.
     */
    private String filterIcon;
    private String filterKey;
    private String filterText;
    private String filterValue;
    /**
     * Starts false and changes only through setIsSelected; read it back with isSelected.
     */
    private boolean isSelected;

    public void setFilterIcon(String filterIcon) {
        this.filterIcon = filterIcon;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    public String getFilterText() {
        return filterText;
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getFilterKey() {
        return filterKey;
    }
}
