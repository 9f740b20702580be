/*
 * One feed post parsed by Gson, holding counts, flags, coordinates, photos, tagged users, a
 * restaurant, an author and comments. Integer flags from the server are read and written as
 * booleans. Photo and comment lists are stored as wrapper objects that the accessors unwrap or
 * build. Each object and list field starts non-null, so keys absent from the JSON leave empty
 * values rather than null.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.model.Comment2;
import com.zomato.model.CommentHolder;
import com.zomato.model.Photo2;
import com.zomato.model.PhotoWrapper;
import com.zomato.model.UserNameMap;
import com.zomato.core.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class FeedPost implements Serializable {

    @Expose
    @SerializedName("id")
    int postId = 0;

    @Expose
    @SerializedName("caption")
    String caption = "";

    @Expose
    @SerializedName("likes_count")
    int likesCount = 0;

    @Expose
    @SerializedName("comments_count")
    int commentsCount = 0;

    @Expose
    @SerializedName("liked_by_user")
    int likedByUser = 0;

    /**
     * Carries no JSON annotations; within this class only setFlagged writes it, and nothing here
     * reads it.
     */
    boolean flagged = false;

    @Expose
    @SerializedName("user_lat")
    String userLat = "0";

    @Expose
    @SerializedName("user_lon")
    String userLon = "0";

    @Expose
    @SerializedName("photos")
    ArrayList<PhotoWrapper> photos = new ArrayList<PhotoWrapper>();

    @Expose
    @SerializedName("with_struct_array")
    UserNameMap attributes = new UserNameMap();

    @Expose
    @SerializedName("restaurant")
    RestaurantDetails restaurant = new RestaurantDetails();

    @Expose
    @SerializedName("user")
    com.zomato.model2.UserDetails user = new com.zomato.model2.UserDetails();

    @Expose
    @SerializedName("comments")
    ArrayList<CommentHolder> comments = new ArrayList<CommentHolder>();

    @Expose
    @SerializedName("this_user_checkin_count")
    int thisUserCheckinCount = 0;

    /**
     * isActive is false only when this equals 1, so 0 or any other value counts as live.
     */
    @Expose
    @SerializedName("deleted_flag")
    int deletedFlag = 0;

    @Expose
    @SerializedName("friendly_time")
    String friendlyTime = "";

    @Expose
    @SerializedName("timestamp")
    int timestamp = 0;

    public FeedPost() {
    }

    public boolean isActive() {
        return (deletedFlag != 1);
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public Map<Integer, String> getAttributeMap() {
        return this.attributes.getUserNames();
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    /**
     * Stores 1 or 0 so isLikedByUser, which tests for exactly 1, reads back the same boolean.
     */
    public void setLikedByUser(boolean likedByUser) {
        this.likedByUser = likedByUser ? 1 : 0;
    }

    public int getPostId() {
        return postId;
    }

    public String getFormattedCaption() {
        return StringUtils.formatText(this.caption);
    }

    public int getLikesCount() {
        return likesCount;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public boolean isLikedByUser() {
        return (likedByUser == 1);
    }

    /**
     * Null or empty text gives 0. Any other non-numeric text makes Double.valueOf throw
     * NumberFormatException.
     */
    public double getUserLatitude() {
        return ((userLat != null) && !userLat.isEmpty()) ? Double.valueOf(userLat) : 0;
    }

    public double getUserLongitude() {
        return ((userLon != null) && !userLon.isEmpty()) ? Double.valueOf(userLon) : 0;
    }

    /**
     * Unwraps index 0, giving null when the list is null or empty.
     */
    public Photo2 getFirstPhoto() {
        Photo2 photo = null;
        if (photos != null && photos.size() > 0) {
            photo = photos.get(0).getPhoto();
        }
        return photo;
    }

    /**
     * Inserts at index 0, so the photo just added is the one getFirstPhoto returns.
     */
    public void addPhoto(Photo2 photo) {
        PhotoWrapper wrapper = new PhotoWrapper();
        wrapper.setPhoto(photo);
        photos.add(0, wrapper);
    }

    public RestaurantDetails getRestaurant() {
        return this.restaurant;
    }

    public void setRestaurant(RestaurantDetails restaurant) {
        this.restaurant = restaurant;
    }

    public com.zomato.model2.UserDetails getUser() {
        return user;
    }

    public void setUser(com.zomato.model2.UserDetails user) {
        this.user = user;
    }

    /**
     * Builds a fresh list on each call, so edits to it do not reach the stored holders; use
     * setComments to replace them.
     */
    public ArrayList<Comment2> getCommentList() {
        ArrayList<Comment2> commentList = new ArrayList<Comment2>();

        for (CommentHolder commentHolder : this.comments) {
            commentList.add(commentHolder.getComment());
        }

        return commentList;
    }

    /**
     * Replaces every holder with a new one wrapping each given comment, in order. The field is
     * reset before the loop, so a null argument throws NullPointerException and leaves the
     * comments empty.
     */
    public void setComments(ArrayList<Comment2> commentList) {
        comments = new ArrayList<CommentHolder>();

        for (Comment2 comment : commentList) {
            CommentHolder commentHolder = new CommentHolder();
            commentHolder.setComment(comment);
            comments.add(commentHolder);
        }
    }

    public int getThisUserCheckinCount() {
        return thisUserCheckinCount;
    }

    public String getFriendlyTime() {
        return friendlyTime;
    }

    public int getTimestamp() {
        return timestamp;
    }
}
