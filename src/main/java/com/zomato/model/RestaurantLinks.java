/*
 * Holds four link strings for a restaurant, read from keys such as link_menu_text and
 * deeplink_restaurant_url and each defaulting to "". No accessors are declared, so only Gson or
 * same-package code reads these fields.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RestaurantLinks implements Serializable {

    @Expose
    @SerializedName("link_menu_text")
    String linkMenuText = "";

    @Expose
    @SerializedName("link_default_text")
    String linkDefaultText = "";

    @Expose
    @SerializedName("deeplink_restaurant_url")
    String deeplinkRestaurantUrl = "";

    @Expose
    @SerializedName("deeplink_restaurant_menu_url_android")
    String deeplinkRestaurantMenuUrlAndroid = "";

}
