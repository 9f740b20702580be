/*
 * Gson wrapper for the "points_row" nesting, which FoodieInfo.getPoints unwraps; it defaults to an
 * empty Points.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PointsRow {

    @Expose
    @SerializedName("points_row")
    Points pointsRow = new Points();

    public Points getPointsRow() {
        return pointsRow;
    }

}
