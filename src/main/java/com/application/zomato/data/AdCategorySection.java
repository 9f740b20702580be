/*
 * Gson-mapped group of ad tiles with a slot position; the tile list starts empty, so it is
 * non-null whenever the JSON leaves it out.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AdCategorySection implements Serializable {

    /**
     * -1 remains the position when the JSON has no "position" key.
     */
    @Expose
    @SerializedName("position")
    int position = -1;
    @Expose
    @SerializedName("ad_category_section_tiles")
    ArrayList<AdTile> tiles = new ArrayList<>();

    public int getPosition() {
        return position;
    }

    public ArrayList<AdTile> getTiles() {
        return tiles;
    }
}
