/*
 * Body of the settings response, with status and message strings and the nested
 * NotificationSettings. All three start with defaults, so a missing settings key still leaves a
 * usable object.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SettingsPayload implements Serializable {
    @Expose
    @SerializedName("status")
    String status = "";

    @Expose
    @SerializedName("message")
    String message = "";

    @Expose
    @SerializedName("settings")
    NotificationSettings settings = new NotificationSettings();
}
