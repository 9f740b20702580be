/*
 * Subject of a notification as read by Gson. Strings default to empty, and the two ints use 1 for
 * true, which is how NotificationItem reads them.
 */
package com.zomato.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationSubject implements Serializable {

    @Expose @SerializedName("id") String id = "";
    @Expose @SerializedName("name") String name = "";
    @Expose @SerializedName("user_type") String userType = "";
    @Expose @SerializedName("type") String type = "";
    @Expose @SerializedName("thumb") String thumb = "";
    @Expose @SerializedName("is_verified") int verified;
    @Expose @SerializedName("is_following") int following;
}
