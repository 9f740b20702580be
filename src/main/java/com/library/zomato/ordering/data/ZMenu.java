/*
 * Serializable menu with an id, name, description, a list of ZMenuCategory and a cart category id.
 * clone builds a new category list holding a clone of each category, and each category's clone
 * builds its own new item list. As a result, adding, removing or reordering categories or items in
 * the copy leaves the original's lists unchanged. The constructor repeats the field defaults;
 * description stays null and cartCategoryId 0.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ZMenu implements Serializable,Cloneable {
    int id=0;
    String name="";
    String description;
    ArrayList<ZMenuCategory> categories=new ArrayList<ZMenuCategory>();
    int cartCategoryId;

    /**
     * super.clone runs first and gives a copy whose categories field still points to the original
     * list. The loop reads that shared list, fills a new one with clones, and setCategories then
     * swaps the new list into the copy. A null list or a null element throws NullPointerException,
     * which the catch does not handle.
     */
    @Override
    public Object clone() {
        Object clone_object = null;
        try{
            //copy the shallow copy
            ZMenu menu=(ZMenu)super.clone();
            clone_object=menu;
            ArrayList<ZMenuCategory> deepCopy_categories       = new ArrayList<ZMenuCategory>();
            //copy the deep copy of non string class fields

            for(ZMenuCategory n : menu.getCategories())
                deepCopy_categories.add((ZMenuCategory) n.clone());

            menu.setCategories(deepCopy_categories);

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            clone_object= new Object();
        }

        return clone_object;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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
    public ArrayList<ZMenuCategory> getCategories() {
        return categories;
    }
    public void setCategories(ArrayList<ZMenuCategory> categories) {
        this.categories = categories;
    }


    public ZMenu() {
        id=0;
        name="";
        categories=new ArrayList<ZMenuCategory>();
    }

    public int getCartCategoryId() {
        return cartCategoryId;
    }

    public void setCartCategoryId(int cartCategoryId) {
        this.cartCategoryId = cartCategoryId;
    }
}
