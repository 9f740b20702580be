/*
 * One menu category from JSON: an id, a name and its dishes, each wrapped in a DishHolder.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuCategory implements Serializable {

    @SerializedName("category_id")
    @Expose
    int categoryId = 0;

    @SerializedName("name")
    @Expose
    String name = "";

    @SerializedName("dishes")
    @Expose
    ArrayList<DishHolder> dishes = new ArrayList<>();

    public String getName() {
        return name;
    }

    /**
     * Unwraps each holder into a new list in the same order on every call, so edits to the
     * returned list never reach the stored dishes.
     */
    public ArrayList<Dish2> getDishes() {

        ArrayList<Dish2> data  = new ArrayList<>();

        for (DishHolder holder : dishes) {
            data.add(holder.getDish());
        }

        return data;
    }
}
