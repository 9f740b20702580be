/*
 * Groups the email and device notification flags under the Email and Device keys. Both start as
 * new default instances, so SettingsResponse can reach their fields when the JSON omits a group.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationSettings implements Serializable {
    @Expose
    @SerializedName("Email")
    EmailNotificationSettings email = new EmailNotificationSettings();

    @Expose
    @SerializedName("Device")
    DeviceNotificationSettings device = new DeviceNotificationSettings();
}
