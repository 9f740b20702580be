/*
 * Holds a user's profile as Gson reads it on top of UserDetails: linked social accounts, counts
 * and points, leaderboard data, activities, followers, followed users, wishlist, been-there
 * places, reviews, blog posts, photos, expertise and ad settings. Most lists arrive as wrapper
 * objects (UserInfoHolder, RestaurantResponse, ReviewHolder, PhotoWrapper, AdMobItem); the
 * unwrapping getters build new plain lists in the same order, and setters and add methods wrap
 * plain objects back before storing them. The list setters clear and refill the existing list,
 * while add methods append. moreActivitiesAvailable and mezzoBookingsExist are ints that boolean
 * setters set to 1 or 0.
 */
package com.application.zomato.data;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.model.Photo2;
import com.zomato.model.PhotoWrapper;
import com.zomato.model.Review;
import com.zomato.model.ReviewHolder;
import com.zomato.model2.PostDetails;
import com.zomato.model2.Restaurant2;
import com.zomato.model2.RestaurantResponse;
import com.zomato.model2.UserDetails;
import com.zomato.model2.UserInfo;
import com.zomato.common.user.UserInfoHolder;
import com.zomato.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class UserProfile extends UserDetails implements Serializable {

    /**
     * String fields here start as "" and counts as 0, so a reply that omits a key leaves those
     * defaults; a key sent as JSON null still replaces a string default with null.
     */
    @SerializedName("twitter_handle")
    @Expose
    String twitterHandle = "" ;

    @SerializedName("website_link")
    @Expose
    String websiteLink = "" ;

    /**
     * Stored as text rather than a number, so checks against it compare strings, as
     * isFacebookConnected does.
     */
    @SerializedName("facebook_connect_flag")
    @Expose
    String facebookConnectFlag = "" ;

    @SerializedName("facebook_name")
    @Expose
    String facebookName = "" ;

    /**
     * Held as a long, so ids beyond the int range fit.
     */
    @SerializedName("facebook_id")
    @Expose
    long facebookId = 0 ;

    @Expose
    @SerializedName("facebook_profile_image")
    String facebookProfileImage = "";

    @Expose
    @SerializedName("post_to_facebook_flag")
    String postToFacebookFlag = "";

    @Expose
    @SerializedName("twitter_id")
    String twitterId = "";

    @Expose
    @SerializedName("twitter_name")
    String twitterName = "";

    @Expose
    @SerializedName("twitter_status")
    int twitterStatus = 0;

    /**
     * Unlike the other flags, defaults to 1 when the reply omits the key.
     */
    @Expose
    @SerializedName("twitter_popup_flag")
    int twitterPopupFlag = 1;

    @Expose
    @SerializedName("twitter_profile_image")
    String twitterProfileImage = "";

    @Expose
    @SerializedName("date_of_birth")
    String dateOfBirth = "";

    @Expose
    @SerializedName("user_type")
    String userType = "" ;

    /**
     * No initializer, so it is 0 when the key is absent; the same holds for the other
     * uninitialized ints below.
     */
    @Expose
    @SerializedName("leaderboard_rank")
    int leaderboardRank ;

    @Expose
    @SerializedName("result_count")
    int resultCount ;

    @Expose
    @SerializedName("friendly_joining_date_time_journey")
    String joiningDateText = "";

    /**
     * Kept as UserInfoHolder wrappers to match the JSON; the getters, add methods and setters
     * below translate to and from plain UserInfo lists, and follows works the same way.
     */
    @Expose
    @SerializedName("followed_by")
    ArrayList<UserInfoHolder> followedBy = new ArrayList<>();

    @Expose
    @SerializedName("follows")
    ArrayList<UserInfoHolder> follows = new ArrayList<>();

    @Expose
    @SerializedName("wishlist")
    ArrayList<RestaurantResponse> wishlist = new ArrayList<>();

    @Expose
    @SerializedName("reviews")
    ArrayList<ReviewHolder> reviews = new ArrayList<>();

    @Expose
    @SerializedName("blog_posts")
    ArrayList<ReviewHolder> blogPosts = new ArrayList<>();

    /**
     * Starts as an empty page so addActivity has a page to append to even when the reply has no
     * "activities" key.
     */
    @Expose
    @SerializedName("activities")
    NewsfeedPage activities = new NewsfeedPage();

    @Expose
    @SerializedName("expertise")
    ArrayList<PostDetails> expertise = new ArrayList<>();

    @Expose
    @SerializedName("no_of_favorites")
    int favoritesCount = 0;

    @Expose
    @SerializedName("no_of_wishlists")
    int wishlistsCount = 0;

    @Expose
    @SerializedName("no_of_ratings")
    int ratingsCount = 0;

    @Expose
    @SerializedName("no_of_follows")
    int followsCount = 0;

    /**
     * Kept as an int that setMoreActivitiesAvailable sets to 1 for true and 0 for false.
     */
    @Expose
    @SerializedName("more_activities_available")
    int moreActivitiesAvailable = 0;

    @Expose
    @SerializedName("photos")
    ArrayList<PhotoWrapper> photos = new ArrayList<>();

    @Expose
    @SerializedName("total_points")
    int totalPoints = 0 ;

    /**
     * Starts at -1 rather than 0 when the key is absent; networkPosition below does the same.
     */
    @Expose
    @SerializedName("position")
    int position = -1 ;

    @Expose
    @SerializedName("network_position")
    int networkPosition  = -1 ;

    @Expose
    @SerializedName("instagram_connect_flag")
    int instagramConnectFlag = 0;

    @Expose
    @SerializedName("instagram_access_token")
    String instagramAccessToken = "";

    @Expose
    @SerializedName("instagram_id")
    String instagramId = "";

    @Expose
    @SerializedName("instagram_profile_image")
    String instagramProfileImage = "";

    @Expose
    @SerializedName("no_of_beenthere")
    int beenThereCount = 0;

    @Expose
    @SerializedName("delivery_alias")
    String deliveryAlias = "";

    @Expose
    @SerializedName("eligible_points")
    int eligiblePoints;

    @Expose
    @SerializedName("leaderboard_v2")
    ContentSections leaderboard;

    @Expose
    @SerializedName("no_of_collections")
    int collectionsCount;

    @Expose
    @SerializedName("blog_link")
    String blogLink;

    @Expose
    @SerializedName("bio")
    String bio;

    @Expose
    @SerializedName("beenthere")
    ArrayList<RestaurantResponse> beenThere = new ArrayList<>();

    @Expose
    @SerializedName("total_foodie_levels")
    int totalFoodieLevels;

    @Expose
    @SerializedName("facebook_post_permission")
    boolean facebookPostPermission;

    @Expose
    @SerializedName("points_review")
    int pointsReview;

    @Expose
    @SerializedName("points_photo")
    int pointsPhoto;

    @Expose
    @SerializedName("points_blog")
    int pointsBlog;

    public int getPointsReview() {
        return pointsReview;
    }

    public int getPointsPhoto() {
        return pointsPhoto;
    }

    public int getPointsBlog() {
        return pointsBlog;
    }

    @Override
    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public String getUserType() {
        // Reads this class's own userType field, the one Gson fills from "user_type".
        return userType;
    }

    @Override
    public boolean isCelebrity() {
        // The match is exact and case-sensitive, so "celebrity" and a null type both give false.
        return userType != null && userType.equals("CELEBRITY");
    }

    /**
     * Read through hasMezzoBookings, which accepts only exactly 1, so any other number from the
     * reply counts as no bookings.
     */
    @Expose
    @SerializedName("mezzo_bookings_exist")
    int mezzoBookingsExist;

    @Expose
    @SerializedName("unread_notifications")
    int unreadNotifications;

    public int getLeaderboardRank() {
        return leaderboardRank;
    }

    @Expose
    @SerializedName("unread_count")
    int unreadCount;

    @Expose
    @SerializedName("is_phone_verified")
    boolean phoneVerified;

    /**
     * hasAdMob needs this true as well as a usable first entry in adMobs.
     */
    @Expose
    @SerializedName("show_ad_mob")
    boolean showAdMob = false;

    @Expose
    @SerializedName("ad_mobs")
    ArrayList<AdMobItem> adMobs = new ArrayList<>();

    /**
     * Gson calls this no-argument constructor, so every field initializer above runs before the
     * JSON values are applied; these two lines set the same empty strings again.
     */
    public UserProfile() {

        joiningDateText = "";
        deliveryAlias = "";
    }

    /**
     * True only when showAdMob is set, the unwrapped list is non-empty, its first config is
     * non-null and that config has a non-empty ad unit id; later entries are never looked at.
     * Example: showAdMob true with a first entry whose id is "" gives false even if the second
     * entry has an id.
     */
    public boolean hasAdMob() {

        if (showAdMob) {

            // Comes from getAdMobs, so a null adMobs field has already become an empty list here
            // and the size check cannot throw.
            ArrayList<AdConfig> adMobs = getAdMobs();

            if (adMobs.size() > 0) {

                AdConfig adConfig = adMobs.get(0);
                if (adConfig != null) {
                    return !TextUtils.isEmpty(adConfig.getAdUnitId());
                }
            }
        }

        return false;
    }

    @NonNull
    public ArrayList<AdConfig> getAdMobs() {

        ArrayList<AdConfig> adConfigs = new ArrayList<>();

        if (adMobs != null) {
            for (AdMobItem item : adMobs) {
                adConfigs.add(item.getAdMobInfo());
            }
        }

        return adConfigs;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public int getResultCount() {
        return resultCount;
    }

    public void setMoreActivitiesAvailable(boolean moreActivitiesAvailable) {
        this.moreActivitiesAvailable = moreActivitiesAvailable ? 1 : 0;
    }

    public void setFavoritesCount(int favoritesCount) {
        this.favoritesCount = favoritesCount;
    }

    public int getWishlistsCount() {
        return wishlistsCount;
    }

    public int getBeenThereCount() {
        return beenThereCount;
    }

    public String getTwitterHandle() {
        return twitterHandle;
    }

    public void setTwitterHandle(String twitterHandle) {
        this.twitterHandle = twitterHandle;
    }

    public String getWebsiteLink() {
        return websiteLink;
    }

    public void setWebsiteLink(String websiteLink) {
        this.websiteLink = websiteLink;
    }

    public String getFacebookConnectFlag() {
        return facebookConnectFlag;
    }

    public void setFacebookConnectFlag(String facebookConnectFlag) {
        this.facebookConnectFlag = facebookConnectFlag;
    }

    public String getFacebookName() {
        StringUtils.normalize(facebookName);
        return facebookName;
    }

    public void setFacebookName(String facebookName) {
        this.facebookName = facebookName;
    }

    public String getPostToFacebookFlag() {
        return postToFacebookFlag;
    }

    public void setPostToFacebookFlag(String postToFacebookFlag) {
        this.postToFacebookFlag = postToFacebookFlag;
    }

    public String getTwitterName() {
        // Returns the normalized form of the stored name; the field itself keeps the raw value.
        return StringUtils.normalize(twitterName);
    }

    public void setTwitterName(String twitterName) {
        this.twitterName = twitterName;
    }

    public String getTwitterId() {
        return twitterId;
    }

    public void setTwitterId(String twitterId) {
        this.twitterId = twitterId;
    }

    public int getTwitterStatus() {
        return twitterStatus;
    }

    public void setTwitterStatus(int twitterStatus) {
        this.twitterStatus = twitterStatus;
    }

    public void setTwitterPopupFlag(int twitterPopupFlag) {
        this.twitterPopupFlag = twitterPopupFlag;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    /**
     * Returns the stored page itself, not a copy, so changes made through it show up in this
     * profile.
     */
    public NewsfeedPage getActivities() {
        return activities;
    }

    public void setActivities(NewsfeedPage activities) {
        this.activities = activities;
    }

    /**
     * Appends to the page's entry list and then writes that list back with setNewsfeed, so the
     * entry is kept whether getNewsfeedEntries hands out the live list or a copy. Needs activities
     * to be non-null; the initializer covers a missing key but not a later setActivities(null).
     */
    public void addActivity(NewsfeedEntry item){
        ArrayList<NewsfeedEntry> newsfeedEntries = activities.getNewsfeedEntries();
        newsfeedEntries.add(item);
        activities.setNewsfeed(newsfeedEntries);
    }

    public void removeFollowedBy(int id){
        for(int i=0; i<followedBy.size(); i++){
            if(followedBy.get(i).getUser().getUserId() == id)
                followedBy.remove(i);
        }
    }

    /**
     * Inserts at index 0 so the newest follower comes first; addFollowedByAll appends at the end
     * instead.
     */
    public void addFollowedBy(UserInfo user){
        UserInfoHolder profileResponse = new UserInfoHolder();
        profileResponse.setUser(user);
        followedBy.add(0, profileResponse);
    }

    /**
     * A null list is ignored; otherwise the users are wrapped in order into a batch that is
     * appended to the end in one addAll.
     */
    public void addFollowedByAll(ArrayList<UserInfo> users){
        if(users != null){
            ArrayList<UserInfoHolder> profileResponses = new ArrayList<>();
            for(UserInfo user: users){
                UserInfoHolder profileResponse = new UserInfoHolder();
                profileResponse.setUser(user);
                profileResponses.add(profileResponse);
            }
            followedBy.addAll(profileResponses);
        }
    }

    /**
     * Same as addFollowedByAll, but for the users this profile follows.
     */
    public void addFollowsAll(ArrayList<UserInfo> users){
        if(users != null){
            ArrayList<UserInfoHolder> profileResponses = new ArrayList<>();
            for(UserInfo user: users){
                UserInfoHolder profileResponse = new UserInfoHolder();
                profileResponse.setUser(user);
                profileResponses.add(profileResponse);
            }
            follows.addAll(profileResponses);
        }
    }

    /**
     * Unwraps into a new list on each call, so adding to or removing from the result leaves the
     * profile unchanged; changes go through the add, remove and set methods. A JSON null gives an
     * empty list.
     */
    public ArrayList<UserInfo> getFollowedBy() {

        ArrayList<UserInfo> userInfos = new ArrayList<>();

        if (followedBy != null) {
            for (UserInfoHolder response : followedBy) {
                userInfos.add(response.getUser());
            }
        }

        return userInfos;
    }

    public ArrayList<UserInfo> getFollows() {

        ArrayList<UserInfo> userInfos = new ArrayList<>();

        if (follows != null) {
            for (UserInfoHolder response : follows) {
                userInfos.add(response.getUser());
            }
        }

        return userInfos;
    }

    /**
     * Unwraps each RestaurantResponse into its Restaurant2, in order, into a new list;
     * getBeenThere does the same for been-there places.
     */
    public ArrayList<Restaurant2> getWishlist() {

        ArrayList<Restaurant2> userInfos = new ArrayList<>();

        if (wishlist != null) {
            for (RestaurantResponse response : wishlist) {
                userInfos.add(response.getRestaurant());
            }
        }

        return userInfos;
    }

    public ArrayList<Restaurant2> getBeenThere() {

        ArrayList<Restaurant2> userInfos = new ArrayList<>();

        if (beenThere != null) {
            for (RestaurantResponse response : beenThere) {
                userInfos.add(response.getRestaurant());
            }
        }

        return userInfos;
    }

    /**
     * Unwraps the stored reviews in order into a new list.
     */
    public ArrayList<Review> getReviews() {

        ArrayList<Review> userInfos = new ArrayList<>();

        for (ReviewHolder response : reviews) {
            userInfos.add(response.getReview());
        }
        return userInfos;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Clears the stored list first, so passing null leaves no followers rather than keeping the
     * old ones; each user gets a fresh holder, in order.
     */
    public void setFollowedBy(ArrayList<UserInfo> followedBy) {

        this.followedBy.clear();

        if (followedBy != null && this.followedBy != null) {
            for (UserInfo item : followedBy) {
                UserInfoHolder response = new UserInfoHolder();
                response.setUser(item);
                this.followedBy.add(response);
            }
        }
    }

    /**
     * Same clear-then-refill rule for followed users; null leaves the list empty.
     */
    public void setFollows(ArrayList<UserInfo> follows) {

        this.follows.clear();

        if (follows != null && this.follows != null) {
            for (UserInfo item : follows) {
                UserInfoHolder response = new UserInfoHolder();
                response.setUser(item);
                this.follows.add(response);
            }
        }
    }

    /**
     * Clears and refills with fresh RestaurantResponse wrappers, so null leaves the wishlist
     * empty; setBeenThere follows the same rule.
     */
    public void setWishlist(ArrayList<Restaurant2> wishlist) {

        this.wishlist.clear();

        if (wishlist != null && this.wishlist != null) {
            for (Restaurant2 item : wishlist) {
                RestaurantResponse response = new RestaurantResponse();
                response.setRestaurant(item);
                this.wishlist.add(response);
            }
        }
    }

    public void setBeenThere(ArrayList<Restaurant2> beenThere) {

        this.beenThere.clear();

        if (beenThere != null && this.beenThere != null) {
            for (Restaurant2 item : beenThere) {
                RestaurantResponse response = new RestaurantResponse();
                response.setRestaurant(item);
                this.beenThere.add(response);
            }
        }
    }

    /**
     * Appends after the existing reviews, while setReviews replaces them; a null argument throws
     * NullPointerException.
     */
    public void addReviews(ArrayList<Review> reviews) {

        for (Review item : reviews) {
            ReviewHolder response = new ReviewHolder();
            response.setReview(item);
            this.reviews.add(response);
        }
    }

    /**
     * Clears, then wraps each review in a new ReviewHolder, keeping order.
     */
    public void setReviews(ArrayList<Review> reviews) {

        this.reviews.clear();

        for (Review item : reviews) {
            ReviewHolder response = new ReviewHolder();
            response.setReview(item);
            this.reviews.add(response);
        }
    }

    public void setWishlistsCount(int wishlistsCount) {
        this.wishlistsCount = wishlistsCount;
    }

    public void setBeenThereCount(int beenThereCount) {
        this.beenThereCount = beenThereCount;
    }

    public void setRatingsCount(int ratingsCount) {
        this.ratingsCount = ratingsCount;
    }

    public int getFollowsCount() {
        return followsCount;
    }

    public void setFollowsCount(int followsCount) {
        this.followsCount = followsCount;
    }

    /**
     * Unwraps each PhotoWrapper in order into a new list, so edits to the result do not change the
     * profile.
     */
    public ArrayList<Photo2> getPhotos() {

        ArrayList<Photo2> photos = new ArrayList<>();

        for (PhotoWrapper item : this.photos) {
            photos.add(item.getPhoto());
        }

        return photos;
    }

    /**
     * Clears first, so a null argument leaves no photos.
     */
    public void setPhotos(ArrayList<Photo2> photos) {

        this.photos.clear();

        if (photos != null) {
            for (Photo2 item : photos) {
                PhotoWrapper holder = new PhotoWrapper();
                holder.setPhoto(item);
                this.photos.add(holder);
            }
        }
    }

    public long getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(long facebookId) {
        this.facebookId = facebookId;
    }

    public void setFacebookProfileImage(String facebookProfileImage) {
        this.facebookProfileImage = facebookProfileImage;
    }

    public String getTwitterProfileImage() {
        StringUtils.normalize(twitterProfileImage);
        return twitterProfileImage;
    }

    public void setTwitterProfileImage(String twitterProfileImage) {
        this.twitterProfileImage = twitterProfileImage;
    }

    /**
     * Appends one photo at the end, after any photos already stored.
     */
    public void addPhoto(Photo2 photo) {
        PhotoWrapper holder = new PhotoWrapper();
        holder.setPhoto(photo);
        photos.add(holder);
    }

    /**
     * Two profiles are equal when their getId values match, whatever else differs: two objects
     * with id 42 but different bios compare equal. Any object that is not a UserProfile, null
     * included, compares unequal.
     */
    @Override
    public boolean equals(Object obj) {

        return (obj instanceof UserProfile) && ((UserProfile) obj).getId() == getId();
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public void setNetworkPosition(int networkPosition) {
        this.networkPosition = networkPosition;
    }

    public int getNetworkPosition() {
        return networkPosition;
    }

    public void setEligiblePoints(int eligiblePoints) {
        this.eligiblePoints = eligiblePoints;
    }

    public String getBio() {
        // Returns the normalized bio without changing the stored field.
        return StringUtils.normalize(bio);
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setTotalFoodieLevels(int totalFoodieLevels) {
        this.totalFoodieLevels = totalFoodieLevels;
    }

    public boolean hasFacebookPostPermission() {
        return facebookPostPermission;
    }

    public void setFacebookPostPermission(boolean facebookPostPermission) {
        this.facebookPostPermission = facebookPostPermission;
    }

    public int getInstagramConnectFlag() {
        return instagramConnectFlag;
    }

    public void setInstagramConnectFlag(int instagramConnectFlag) {
        this.instagramConnectFlag = instagramConnectFlag;
    }

    public void setInstagramId(String instagramId) {
        this.instagramId = instagramId;
    }

    public String getInstagramAccessToken() {
        return instagramAccessToken;
    }

    public void setInstagramAccessToken(String instagramAccessToken) {
        this.instagramAccessToken = instagramAccessToken;
    }

    public String getInstagramProfileImage() {
        StringUtils.normalize(instagramProfileImage);
        return instagramProfileImage;
    }

    public void setInstagramProfileImage(String instagramProfileImage) {
        this.instagramProfileImage = instagramProfileImage;
    }

    public void setMezzoBookingsExist(boolean mezzoBookingsExist) {
        this.mezzoBookingsExist = mezzoBookingsExist ? 1 : 0;
    }

    public boolean hasMezzoBookings() {
        // Only exactly 1 counts; setMezzoBookingsExist writes 1 or 0.
        return mezzoBookingsExist == 1;
    }

    public String getJoiningDateText() {
        return joiningDateText;
    }

    public void setJoiningDateText(String joiningDateText) {
        this.joiningDateText = joiningDateText;
    }

    public void setUnreadNotifications(int unreadNotifications) {
        this.unreadNotifications = unreadNotifications;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * Returns the stored list itself, unlike the unwrapping list getters, so changes to the result
     * change this profile.
     */
    public ArrayList<PostDetails> getExpertise() {
        return expertise;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    /**
     * Unwraps the stored blog posts in order into a new list.
     */
    public ArrayList<Review> getBlogPosts() {

        ArrayList<Review> blogPosts = new ArrayList<>();

        for (ReviewHolder response : this.blogPosts) {
            blogPosts.add(response.getReview());
        }

        return blogPosts;
    }

    /**
     * Appends after the existing blog posts, each in a fresh ReviewHolder; a null argument throws
     * NullPointerException.
     */
    public void addBlogPosts(ArrayList<Review> blogPosts) {

        for (Review item : blogPosts) {
            ReviewHolder response = new ReviewHolder();
            response.setReview(item);
            this.blogPosts.add(response);
        }
    }

    public void setDeliveryAlias(String deliveryAlias) {
        this.deliveryAlias = deliveryAlias;
    }

    public String getBlogLink() {
        return blogLink;
    }

    public void setBlogLink(String blogLink) {
        this.blogLink = blogLink;
    }

    public int getCollectionsCount() {
        return collectionsCount;
    }

    public void setCollectionsCount(int collectionsCount) {
        this.collectionsCount = collectionsCount;
    }

    /**
     * Null when the reply had no "leaderboard_v2" key and setLeaderboard was not called.
     */
    public ContentSections getLeaderboard() {
        return leaderboard;
    }

    public void setLeaderboard(ContentSections leaderboard) {
        this.leaderboard = leaderboard;
    }

    /** Whether a Facebook account is connected ("1"). */
    public boolean isFacebookConnected() {
        // The literal is the receiver, so a null flag gives false instead of throwing; values such
        // as "true" or "yes" also give false.
        return "1".equals(getFacebookConnectFlag());
    }
}
