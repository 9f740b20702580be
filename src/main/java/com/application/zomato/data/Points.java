/*
 * Gson-mapped points value sent as text; getPoints parses it, throwing NumberFormatException for
 * null or non-numeric text.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Points implements Serializable {

    @Expose
    @SerializedName("points")
    String points;

    public int getPoints() {
        return Integer.valueOf(points);
    }
}
