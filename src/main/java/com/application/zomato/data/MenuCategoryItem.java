/*
 * Wraps one menu category under the "text_menu_category" key, the form in which TextMenu receives
 * each of its categories; the getter returns null if the key was absent.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MenuCategoryItem implements Serializable {

    @SerializedName("text_menu_category")
    @Expose
    MenuCategory menuCategory ;

    public MenuCategory getMenuCategory() {
        return menuCategory;
    }

}
