/*
 * Holds a menu's grouped pages, parsed from the menu_classified key, plus a separate list of text
 * menu items that only the setter fills.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuClassified implements Serializable{

    @Expose @SerializedName("menu_classified")
    ArrayList<PageGroup> menuClassified = new ArrayList<>();

    private ArrayList<TextMenu> menuItems = new ArrayList<>();

    public ArrayList<PageGroup> getMenuClassified() {
        return menuClassified;
    }

    public void setMenuClassified(ArrayList<PageGroup> menuClassified) {
        this.menuClassified = menuClassified;
    }

    public void setMenuItems(ArrayList<TextMenu> menuItems) {
        this.menuItems = menuItems;
    }

    /** The menu's text pages, as the menu screens read them. */
    public ArrayList<TextMenu> getItems() {
        return menuItems;
    }
}
