/*
 * Exposes the parsed notification settings as flat int getters and setters, each reaching through
 * response, then settings, then email or device to one flag field. Every accessor reads or writes
 * the shared nested objects in place, so a setter changes what the matching getter returns and
 * what serializing this instance produces. The email side covers all seven flags; the device side
 * covers six and has no accessor for its weekly newsletter flag.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SettingsResponse implements Serializable {

    /**
     * Starts as a new payload whose nested settings objects are also built ahead of time, so the
     * accessors below can follow the chain when the JSON leaves keys out.
     */
    @Expose
    @SerializedName("response")
    SettingsPayload response = new SettingsPayload();

    /**
     * Every accessor dereferences the whole chain, so response, settings and the email or device
     * object must all be non-null.
     */
    public int getEmailWeeklyNewsletter() {
        return response.settings.email.weeklyNewsletter;
    }

    /**
     * Writes straight into the nested email object, so the new value shows up in later reads and
     * in serialization.
     */
    public void setEmailWeeklyNewsletter(int weeklyNewsletter) {
        response.settings.email.weeklyNewsletter = weeklyNewsletter;
    }

    public int getEmailReviewActivity() {
        return response.settings.email.reviewActivity;
    }

    public void setEmailReviewActivity(int reviewActivity) {
        response.settings.email.reviewActivity = reviewActivity;
    }

    public int getEmailPhotoActivity() {
        return response.settings.email.photoActivity;
    }

    public void setEmailPhotoActivity(int photoActivity) {
        response.settings.email.photoActivity = photoActivity;
    }

    public int getEmailUserFollow() {
        return response.settings.email.userFollow;
    }

    public void setEmailUserFollow(int userFollow) {
        response.settings.email.userFollow = userFollow;
    }

    public int getEmailFriendJoined() {
        return response.settings.email.friendJoined;
    }

    public void setEmailFriendJoined(int friendJoined) {
        response.settings.email.friendJoined = friendJoined;
    }

    public int getEmailZomatoUpdates() {
        return response.settings.email.zomatoUpdates;
    }

    public int getEmailActivityActivity() {
        return response.settings.email.activityActivity;
    }

    public void setEmailZomatoUpdates(int zomatoUpdates) {
        response.settings.email.zomatoUpdates = zomatoUpdates;
    }

    public void setEmailActivityActivity(int activityActivity) {
        response.settings.email.activityActivity = activityActivity;
    }

    /**
     * The device accessors mirror the email ones but act on the separate device object, so setting
     * a device flag leaves the email flag of the same name unchanged.
     */
    public int getDeviceReviewActivity() {
        return response.settings.device.reviewActivity;
    }

    public void setDeviceReviewActivity(int reviewActivity) {
        response.settings.device.reviewActivity = reviewActivity;
    }

    public int getDevicePhotoActivity() {
        return response.settings.device.photoActivity;
    }

    public void setDevicePhotoActivity(int photoActivity) {
        response.settings.device.photoActivity = photoActivity;
    }

    public int getDeviceUserFollow() {
        return response.settings.device.userFollow;
    }

    public void setDeviceUserFollow(int userFollow) {
        response.settings.device.userFollow = userFollow;
    }

    public int getDeviceFriendJoined() {
        return response.settings.device.friendJoined;
    }

    public void setDeviceFriendJoined(int friendJoined) {
        response.settings.device.friendJoined = friendJoined;
    }

    public int getDeviceZomatoUpdates() {
        return response.settings.device.zomatoUpdates;
    }

    public void setDeviceZomatoUpdates(int zomatoUpdates) {
        response.settings.device.zomatoUpdates = zomatoUpdates;
    }

    public int getDeviceActivityActivity() {
        return response.settings.device.activityActivity;
    }

    public void setDeviceActivityActivity(int activityActivity) {
        response.settings.device.activityActivity = activityActivity;
    }
}
