/*
 * Gson fills the three fields from the JSON keys named in @SerializedName; the "estimate" key
 * becomes seconds, the only value exposed through a getter.
 */
package com.zomato.android.book.uber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One ride product near the diner and how many seconds it is away.
 */
public class UberProduct implements Serializable {

    @Expose
    @SerializedName("product_id")
    String productId;

    @Expose
    @SerializedName("display_name")
    String displayName;

    @Expose
    @SerializedName("estimate")
    int seconds;

    public int getSeconds() {
        return seconds;
    }
}
