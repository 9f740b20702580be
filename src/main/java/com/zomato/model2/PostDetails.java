/*
 * Gson-mapped record of one post: counters, place names, photos, likes, comments and the posting
 * user. Photos and comments are stored as wrapper lists that match the JSON shape. getPhotos and
 * getComments unwrap them into a new list on each call, and setComments wraps Comment2 objects
 * back into holders. Integer flags such as is_liked are read as booleans, with 1 meaning true.
 */
package com.zomato.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.model.CommentHolder;
import com.zomato.model.Comment2;
import com.zomato.model.LikeInfo;
import com.zomato.model.Photo2;
import com.zomato.model.PhotoWrapper;

import java.io.Serializable;
import java.util.ArrayList;

public class PostDetails implements Serializable
{
    @Expose
    @SerializedName ("unique_id")
    String  uniqueId       = "";
    @Expose
    @SerializedName ("unique_hash")
    String  uniqueHash     = "";
    @Expose
    @SerializedName ("user_id")
    int     userId         = 0;
    @Expose
    @SerializedName ("stats_string")
    String  statsString    = "";
    @Expose
    @SerializedName ("share_url")
    String  shareUrl       = "";
    @Expose
    @SerializedName ("photos_count")
    int     photosCount    = 0;

    @Expose
    @SerializedName ("subzone_id")
    int     subzoneId      = 0;
    @Expose
    @SerializedName ("subzone_name")
    String  subzoneName    = "";
    @Expose
    @SerializedName ("real_city")
    String  realCity       = "";
    /**
     * num_reviews and reviews_count are separate JSON keys kept in separate fields, each with its
     * own getter.
     */
    @Expose
    @SerializedName ("num_reviews")
    int     numReviews     = 0;
    @Expose
    @SerializedName ("reviews_count")
    int     reviewsCount     = 0;
    /**
     * num_photos is distinct from photos_count; getNumPhotos and getPhotosCount return different
     * fields.
     */
    @Expose
    @SerializedName ("num_photos")
    int     numPhotos      = 0;
    @Expose
    @SerializedName ("review_threshold")
    int     reviewThreshold = 0;
    @Expose
    @SerializedName ("photo_threshold")
    int     photoThreshold  = 0;
    @Expose
    @SerializedName ("progress")
    int     progress       = 0;
    @Expose
    @SerializedName ("is_expert")
    int     isExpert       = 0;

    /**
     * Each element wraps one Photo2; getPhotos unwraps them.
     */
    @Expose
    @SerializedName ("photos")
    ArrayList<PhotoWrapper> photos = new ArrayList<>();
    @Expose
    @SerializedName ("user_likes")
    ArrayList<LikeInfo> userLikes = new ArrayList<>();

    @Expose
    @SerializedName ("url")
    String  url        = "";

    @Expose
    @SerializedName ("likes_count")
    int  likesCount      = 0;
    @Expose
    @SerializedName ("comments_count")
    int  commentsCount   = 0;
    @Expose
    @SerializedName ("is_liked")
    int isLiked        = 0;
    /**
     * Has no initializer, so it stays null until Gson fills it or setComments creates it;
     * getComments checks for this.
     */
    @Expose
    @SerializedName ("comments")
    ArrayList<CommentHolder> comments;

    /**
     * Starts as an empty UserDetails, so getUser returns an object unless the JSON supplies null
     * for "user".
     */
    @Expose
    @SerializedName ("user")
    UserDetails user          = new UserDetails();


    /**
     * Carries no Expose or SerializedName annotation, unlike the fields above; getExtraText
     * returns it, empty by default.
     */
    String extraText = "";


    public String getUniqueId()
    {
        return uniqueId;
    }

    public String getUniqueHash()
    {
        return uniqueHash;
    }

    public int getUserId()
    {
        return userId;
    }

    public String getStatsString()
    {
        return statsString;
    }

    public String getShareUrl()
    {
        return shareUrl;
    }

    public int getPhotosCount()
    {
        return photosCount;
    }

    /**
     * Calls getPhoto on each wrapper in order, so two wrappers give a two-element list. Changing
     * the returned list does not change the stored wrappers.
     */
    public ArrayList<Photo2> getPhotos()
    {
        ArrayList<Photo2> list = new ArrayList<>();
        for(PhotoWrapper w:photos)
            list.add(w.getPhoto());
        return list;
    }

    /**
     * A null comments field yields an empty list rather than null.
     */
    public ArrayList<Comment2> getComments() {
        ArrayList<Comment2> list = new ArrayList<>();
        if (comments != null) {
            for (CommentHolder w : comments)
                list.add(w.getComment());
        }
        return list;
    }

    // A null or empty list leaves the stored comments unchanged.
    public void setComments(ArrayList<Comment2> list) {
        if (list != null && !list.isEmpty()) {
            // An existing list is cleared before refilling, so the new comments replace the old
            // ones rather than being added to them: three stored comments and two passed in leave
            // two.
            if (comments == null)
                comments = new ArrayList<>();
            else
                comments.clear();

            for(Comment2 c : list) {
                // Each comment gets its own new holder, the same shape getComments unwraps.
                CommentHolder holder = new CommentHolder();
                holder.setComment(c);
                comments.add(holder);
            }
        }
    }

    public int getLikesCount()
    {
        return likesCount;
    }

    public void setLikesCount(int like)
    {
        likesCount = like;
    }

    public int getCommentsCount()
    {
        return commentsCount;
    }

    public void setCommentsCount(int comment)
    {
        commentsCount = comment;
    }

    /**
     * Only the exact value 1 reads as liked; 0, or any other number such as 2, reads as not liked.
     */
    public boolean isLiked()
    {
        return isLiked == 1;
    }

    public void setLiked(boolean isLiked)
    {
        if(isLiked) {
            this.isLiked = 1;
        }
        else {
            this.isLiked = 0;
        }
    }

    public int getProgress()
    {
        return progress;
    }

    public int getSubzoneId()
    {
        return subzoneId;
    }

    public String getSubzoneName()
    {
        return subzoneName;
    }

    public int getNumReviews()
    {
        return numReviews;
    }

    public int getNumPhotos()
    {
        return numPhotos;
    }

    public int getReviewThreshold()
    {
        return reviewThreshold;
    }

    public int getPhotoThreshold()
    {
        return photoThreshold;
    }

    public UserDetails getUser()
    {
        return user;
    }

    public int getReviewsCount() {
        return reviewsCount;
    }
    public String getExtraText()
    {
        return extraText;
    }

    /**
     * Delegates to getPhotos, so it also returns a freshly unwrapped list.
     */
    public ArrayList<Photo2> getPhotoList()
    {
        return getPhotos();
    }
}
