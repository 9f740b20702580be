/*
 * A text menu read from JSON: an id, a name and its categories, each wrapped in a
 * MenuCategoryItem.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TextMenu implements Serializable {

    @SerializedName("text_menu_id")
    @Expose
    int menuId = 0;

    @SerializedName("name")
    @Expose
    String name = "";

    @SerializedName("text_menu_categories")
    @Expose
    ArrayList<MenuCategoryItem> categories = new ArrayList<>();

    public int getMenuId() {
        return menuId;
    }

    public String getName() {
        return name;
    }

    /**
     * Unwraps each item into a new list in the same order; an item whose "text_menu_category" key
     * was absent adds a null entry.
     */
    public ArrayList<MenuCategory> getCategories() {

        ArrayList<MenuCategory> menu = new ArrayList<>();
        for(MenuCategoryItem item : categories) {
            menu.add(item.getMenuCategory());
        }

        return menu;
    }
}
