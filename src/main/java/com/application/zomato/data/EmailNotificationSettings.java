/*
 * Email counterpart of the device flags, mapped by Gson from the same seven uppercase keys. There
 * are no accessors, and SettingsResponse reaches all seven fields directly through
 * NotificationSettings.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmailNotificationSettings implements Serializable {
    @Expose
    @SerializedName("REVIEW_ACTIVITY")
    int reviewActivity = 0;

    @Expose
    @SerializedName("PHOTO_ACTIVITY")
    int photoActivity = 0;

    @Expose
    @SerializedName("USER_FOLLOW")
    int userFollow = 0;

    /**
     * It has no explicit initializer, but as an int field it still starts at 0, like its siblings.
     */
    @Expose
    @SerializedName("FRIEND_JOINED")
    int friendJoined;

    @Expose
    @SerializedName("ZOMATO_UPDATES")
    int zomatoUpdates = 0;

    @Expose
    @SerializedName("ACTIVITY_ACTIVITY")
    int activityActivity = 0;

    @Expose
    @SerializedName("WEEKLY_NEWSLETTER")
    int weeklyNewsletter = 0;
}
