package com.application.zomato.main.home.adapter;

import com.application.zomato.data.AdCategorySection2;
import com.application.zomato.data.AdTile;

import java.util.ArrayList;

/**
 * One row of up to three tiles. The notified flag keeps onAdRowViewed to a single call per
 * instance.
 */
public class AdRowItem {

    public ArrayList<AdTile> ads = new ArrayList<>();
    public AdCategorySection2 section;
    public int rowIndex;
    public int adOffset;
    boolean notified = false;

    public AdRowItem(int rowIndex) {
        this.rowIndex = rowIndex;
    }
}
