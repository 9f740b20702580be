/*
 * Serializable holder for one saved review draft: restaurant, text, rating, timestamp, photos, and
 * maps of mentions and links. DraftsAdapter and DraftEditClickListener read it to show a draft row
 * and to reopen the draft for editing.
 */
package com.application.zomato.user;

import com.application.zomato.data.DeviceInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class ReviewDraft implements Serializable {

    /**
     * A positive value means the draft belongs to an already posted review; DraftEditClickListener
     * then opens the edit flow.
     */
    private int reviewId;
    private String reviewText;
    private float rating;
    private String restaurantName;
    private long timestamp;
    private String title;
    /**
     * Held as a long, but the callers shown narrow it to int for intents and uploads.
     * DraftsAdapter shows an empty view for drafts whose id is not positive.
     */
    private long restaurantId;
    private ArrayList<DeviceInfo> photos;

    /**
     * Keyed by integer. DraftsAdapter passes these to SpanUtils.buildTaggedText, and
     * DraftEditClickListener copies them into the review's tag names.
     */
    private Map<Integer, String> mentions;
    private Map<Integer, String> links;

    private String imageUrl;

    /**
     * Copied into the review's rating color when a draft is edited; the no-argument constructor
     * sets it to 2d2d2d.
     */
    private String separator;
    private String tags;
    /**
     * The rating on the half scale used when the draft was saved.
     */
    private double scaledRating;

    /**
     * Starts every string field as empty and every number at zero; photos, mentions and links stay
     * null.
     */
    public ReviewDraft() {
        reviewId = 0;
        reviewText = "";
        rating = 0;
        timestamp = 0;
        title = "";
        restaurantId = 0;
        restaurantName = "";
        imageUrl = "";
        separator = "2d2d2d";
        tags = "";
    }

    public void setScaledRating(double scaledRating) {
        this.scaledRating = scaledRating;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    /**
     * Unlike the no-argument constructor, this one leaves the title, image URL, separator and tags
     * null rather than empty.
     */
    public ReviewDraft(String restaurantName, long restaurantId, long timestamp, float rating, String reviewText){
        this.restaurantName = restaurantName;
        this.timestamp = timestamp;
        this.restaurantId = restaurantId;
        this.rating = rating;
        this.reviewText = reviewText;
    }

    public void setReviewId(int id){
        this.reviewId = id;
    }

    public int getReviewId(){
        return this.reviewId;
    }

    public void setReviewText(String text){
        this.reviewText = text;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }

    public String getReviewText() {
        return reviewText;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(long restaurantId) {
        this.restaurantId = restaurantId;
    }

    public void setPhotos(ArrayList<DeviceInfo> photos) {
        this.photos = photos;
    }

    public ArrayList<DeviceInfo> getPhotos() {
        return this.photos;
    }

    public Map<Integer, String> getMentions() {
        return mentions;
    }

    public void setMentions(Map<Integer, String> mentions) {
        this.mentions = mentions;
    }

    public Map<Integer, String> getLinks() {
        return links;
    }

    public void setLinks(Map<Integer, String> links) {
        this.links = links;
    }

}
