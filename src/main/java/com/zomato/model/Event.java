/*
 * Models one event from JSON, with its dates and times kept as the strings the JSON carries and
 * its active and valid flags kept as numbers. Photos are stored wrapped in PhotoWrapper, and
 * getPhotos unwraps them into a fresh Photo2 list on each call. The title and description getters
 * pass their fields through StringUtils.clean, while the other getters return fields unchanged.
 * Most fields have only a setter in this class.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class Event implements Serializable {

    @Expose
    @SerializedName("event_id")
    int eventId = 0;
    @Expose
    @SerializedName("start_time")
    String startTime = "";
    @Expose
    @SerializedName("start_date")
    String startDate = "";
    @Expose
    @SerializedName("end_date")
    String endDate = "";
    @Expose
    @SerializedName("end_time")
    String endTime = "";
    /**
     * Held as 1 or 0 instead of a boolean to match the JSON. setActive maps true to 1 and false to
     * 0, and the default of 1 leaves an event active when the key is absent.
     */
    @Expose
    @SerializedName("is_active")
    int isActive = 1;
    /**
     * Same 1 or 0 scheme as isActive, written by setValid.
     */
    @Expose
    @SerializedName("is_valid")
    int isValid = 1;
    @Expose
    @SerializedName("date_added")
    String dateAdded = "";
    @Expose
    @SerializedName("photos")
    ArrayList<PhotoWrapper> photos = new ArrayList<>();
    @Expose
    @SerializedName("restaurants")
    ArrayList<Restaurant2> restaurants = new ArrayList<>();
    @Expose
    @SerializedName("share_url")
    String shareUrl = "";
    @Expose
    @SerializedName("title")
    String title = "";
    @Expose
    @SerializedName("description")
    String description = "";
    @Expose
    @SerializedName("disclaimer")
    String disclaimer = "";
    @Expose
    @SerializedName("display_date")
    String displayDate = "";
    @Expose
    @SerializedName("display_time")
    String displayTime = "";
    @Expose
    @SerializedName("is_zomato_event")
    boolean isZomatoEvent = false;

    public void setZomatoEvent(boolean zomatoEvent) {
        isZomatoEvent = zomatoEvent;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setActive(boolean active) {
        isActive = active ? 1 : 0 ;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public ArrayList<Photo2> getPhotos() {

        // A new list is built on each call, so adding to or removing from the result does not
        // touch the stored wrappers.
        ArrayList<Photo2> photoList = new ArrayList<Photo2>();

        // Gson writes null over the default list when the JSON value is null; that case yields an
        // empty list.
        if (photos != null) {
            for (PhotoWrapper item: photos) {
                photoList.add(item.getPhoto());
            }
        }
        return photoList;
    }

    public void setRestaurants(ArrayList<Restaurant2> restaurants) {
        this.restaurants = restaurants;
    }

    public void setValid(boolean valid) {
        isValid = valid ? 1 : 0 ;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTitle() {
        return StringUtils.clean(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return StringUtils.clean(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    /**
     * Alias for getTitle, so it also returns the cleaned title.
     */
    public String getDisplayTitle() {
        return getTitle();
    }
}
