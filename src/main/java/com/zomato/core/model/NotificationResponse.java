/*
 * Wraps one NotificationItem under the JSON key "notification"; the field stays null when that key
 * is absent.
 */
package com.zomato.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationResponse implements Serializable {

    @Expose @SerializedName("notification")
    NotificationItem notification;

    public NotificationItem getNotification() {
        return notification;
    }

    public void setNotification(NotificationItem notification) {
        this.notification = notification;
    }
}
