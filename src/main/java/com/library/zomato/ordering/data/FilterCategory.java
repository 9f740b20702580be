/*
 * Holds one filter category as plain fields: name, type and icon, plus the FilterParams values
 * listed under it. The icon has a setter but no getter here.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A category of search filters (e.g. sort, cuisines) with its filter values.
 */
public class FilterCategory implements Serializable {

    private String categoryIcon;
    private String categoryName;
    private String categoryType;
    /**
     * Starts empty, so it is not null until setParamsList replaces it. getParamsList hands out
     * this same list, so adding to it adds to the category.
     */
    private ArrayList<FilterParams> paramsList = new ArrayList<>();

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public ArrayList<FilterParams> getParamsList() {
        return paramsList;
    }

    public void setParamsList(ArrayList<FilterParams> paramsList) {
        this.paramsList = paramsList;
    }

}
