/*
 * Gson envelope for the "response" object; it starts as an empty FoodieInfo, so getResponse is
 * non-null when the key is omitted.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FoodieResponse {

    @Expose
    @SerializedName("response")
    FoodieInfo response = new FoodieInfo();

    public FoodieInfo getResponse() {
        return response;
    }
}
