/*
 * Gson-mapped user profile: identity, contact details, counts, foodie level and a nested
 * ProfileImage. The JSON integer flags is_following_back, is_verified, is_followed and
 * show_payment_settings are read as booleans, with 1 meaning true, and their setters write 1 or 0.
 * Subzone-expert state, template text, user type and follow status have no JSON mapping and are
 * kept through their setters. toFollow copies a subset of the fields into a UserInfo, in the
 * positional order that UserInfo's array constructor reads.
 */
package com.zomato.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.core.model.ShareContent;
import com.zomato.library.utils.StringUtils;

import java.io.Serializable;

public class UserDetails implements Serializable {
    @Expose
    @SerializedName("name")
    String name = "";
    @Expose
    @SerializedName("id")
    int id = 0;
    @Expose
    @SerializedName("profile_url")
    String url = "";
    @Expose
    @SerializedName("phone")
    private String phone = "";
    /**
     * Starts as an empty ProfileImage, so the image getters and setters can reach its fields
     * unless the JSON supplies null.
     */
    @Expose
    @SerializedName("profile_image")
    ProfileImage profileImage = new ProfileImage();
    @Expose
    @SerializedName("city_name")
    String city = "";
    @Expose
    @SerializedName("email")
    String email = "";
    @Expose
    @SerializedName("zomato_handle")
    String vanityUrl = "";
    /**
     * Has no default, so it is null unless the JSON provides "app_indexing_info".
     */
    @Expose
    @SerializedName("app_indexing_info")
    ShareContent appIndexData;
    @Expose
    @SerializedName("city_id")
    int cityId;
    /**
     * Neither this flag nor subzoneExpertText is mapped from JSON; they hold values only through
     * their setters.
     */
    private boolean isSubzoneExpert;
    private String subzoneExpertText = "";
    String templateText = "";
    @Expose
    @SerializedName("instagram_user_name")
    String instagramUsername = "";
    @Expose
    @SerializedName("phone_country_id")
    int phoneCountryId;
    @Expose
    @SerializedName("no_of_photos")
    int photosCount;
    /**
     * Stored as 1 or 0 and read through isFollowingBack; the same pattern applies to verifiedUser,
     * followedByBrowser and paymentsFlag.
     */
    @Expose
    @SerializedName("is_following_back")
    int followingBack;
    @Expose
    @SerializedName("is_verified")
    int verifiedUser;

    /**
     * The joining dates have setters but no getters here; toFollow reads them directly.
     */
    @Expose
    @SerializedName("joining_date_time")
    String joining_date = "";
    @Expose
    @SerializedName("friendly_joining_date_time")
    String friendly_joining_date = "";
    @Expose
    @SerializedName("foodie_level")
    String level = "";
    @Expose
    @SerializedName("foodie_level_num")
    int levelNum;
    @Expose
    @SerializedName("foodie_color")
    String levelColor = "";
    /**
     * Not mapped from JSON here, although UserInfo maps "user_type"; isCelebrity and toFollow read
     * it.
     */
    private String userType = "";
    @Expose
    @SerializedName("online_ordering_enabled")
    boolean isOnlineOrderingEnabled;
    @Expose
    @SerializedName("no_of_reviews")
    int reviewsCount = 0;
    @Expose
    @SerializedName("no_of_followers")
    int followersCount;
    @Expose
    @SerializedName("is_followed")
    int followedByBrowser;
    @Expose
    @SerializedName("no_of_blog_posts")
    int blogsCount;
    @Expose
    @SerializedName("show_payment_settings")
    int paymentsFlag;
    /**
     * Separate from followedByBrowser; setting one does not change the other.
     */
    private boolean followStatus;

    public int getPhoneCountryId() {
        return phoneCountryId;
    }

    public void setPhoneCountryId(int phoneCountryId) {
        this.phoneCountryId = phoneCountryId;
    }

    public String getVanityUrl() {
        return vanityUrl;
    }

    public void setVanityUrl(String vanityUrl) {
        this.vanityUrl = vanityUrl;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public boolean isSubzoneExpert() {
        return isSubzoneExpert;
    }

    public void setSubzoneExpert(boolean isSubzoneExpert) {
        this.isSubzoneExpert = isSubzoneExpert;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserType()
    {
        return userType;
    }

    /**
     * An exact, case-sensitive match: "celebrity" or null gives false.
     */
    public boolean isCelebrity() {
        return userType != null && userType.equals("CELEBRITY");
    }

    public String getSubzoneExpertText() {
        return subzoneExpertText;
    }

    public void setSubzoneExpertText(String subzoneExpertText) {
        this.subzoneExpertText = subzoneExpertText;
    }

    public void setFollowedByBrowser(boolean followedByBrowser) {
        this.followedByBrowser = followedByBrowser?1:0;
    }

    /**
     * Only the stored value 1 gives true.
     */
    public boolean getFollowedByBrowser()
    {
        return followedByBrowser == 1?true:false;
    }

    /**
     * Returns a cleaned copy on every call and leaves the stored name as it is; toFollow passes on
     * the stored name.
     */
    public String get_name() {
        return StringUtils.cleanText(name);
    }

    public String get_phone() {
        return phone;
    }

    public String get_city() {
        return city;
    }

    public String get_url() {
        return url;
    }

    /**
     * Both image getters read the nested ProfileImage.
     */
    public String get_large_image() {
        return profileImage.large;
    }

    public String get_thumb_image() {
        return profileImage.thumb;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int value)
    {
        id = value;
    }

    public void setName(String value)
    {
        name = value;
    }

    public void setPhone(String value)
    {
        phone = value;
    }

    public void setCity(String value)
    {
        city = value;
    }

    public void setUrl(String value)
    {
        url = value;
    }

    /**
     * Writes into the nested ProfileImage, which the JSON mapping shares.
     */
    public void setLargeImage(String value)
    {
        profileImage.large = value;
    }

    public void setThumbImage(String value)
    {
        profileImage.thumb = value;
    }

    public int getPhotosCount()
    {
        return photosCount;
    }

    public void setPhotosCount(int count)
    {
        photosCount = count;
    }

    public boolean isFollowingBack() {
        return followingBack == 1;
    }

    public void setFollowingBack(boolean followingBack) {
        this.followingBack = followingBack?1:0;
    }

    public boolean isVerifiedUser() {
        return verifiedUser == 1;
    }

    public void setVerifiedUser(boolean verifiedUser) {
        this.verifiedUser = verifiedUser?1:0;
    }

    public boolean isThumbExists()
    {
        return profileImage.thumbExists;
    }

    public void setThumbExists(boolean value)
    {
        profileImage.thumbExists = value;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public void setReviewsCount(int reviewsCount)
    {
        this.reviewsCount = reviewsCount;
    }

    public int getReviewsCount()
    {
        return reviewsCount;
    }

    public void setFollowersCount(int followers)
    {
        followersCount = followers;
    }

    public int getFollowersCount()
    {
        return followersCount;
    }

    /**
     * Stored as 1 or 0 to match the "show_payment_settings" integer.
     */
    public void setPaymentsFlag(boolean enabled)
    {
        paymentsFlag = enabled ? 1 : 0;
    }

    public boolean isPaymentsFlag()
    {
        return paymentsFlag == 1;
    }

    public void setLevelNum(int n){levelNum = n;}

    public int getLevelNum()
    {
        return levelNum;
    }

    public String getLevel()
    {
        return level;
    }

    public void setLevel(String v)
    {
        level = v;
    }

    public String getLevelColor()
    {
        return levelColor;
    }

    public void setLevelColor(String v)
    {
        levelColor = v;
    }


    public int getBlogsCount() {
        return blogsCount;
    }

    public void setBlogsCount(int blogsCount) {
        this.blogsCount = blogsCount;
    }

    public String getInstagramUsername() {
        StringUtils.cleanText(instagramUsername);
        return instagramUsername;
    }

    public void setInstagramUsername(String instagramUsername) {
        this.instagramUsername = instagramUsername;
    }

    public boolean isOnlineOrderingEnabled() {
        return isOnlineOrderingEnabled;
    }

    public void setOnlineOrderingEnabled(boolean isOnlineOrderingEnabled)
    {
        this.isOnlineOrderingEnabled = isOnlineOrderingEnabled;
    }

    public String getTemplateText() {
        return templateText;
    }

    public void setTemplateText(String templateText) {
        this.templateText = templateText;
    }

    public void setFollowStatus(boolean followStatus) {
        this.followStatus = followStatus;
    }

    public boolean getFollowStatus() {
        return followStatus;
    }

    /**
     * The email slot is passed as "", so the resulting UserInfo has an empty email. Only three
     * counts are passed, so UserInfo's blogsCount stays 0 even when blogsCount here is set. Of the
     * image fields, only the thumb URL is copied.
     */
    public UserInfo toFollow()
    {
        // The order must match UserInfo's indexes: name, email, level, city, joining date,
        // friendly joining date, colour.
        final String[] strings = new String[]{name, "", level, city, joining_date, friendly_joining_date, levelColor};
        // Followers, reviews, id; for example 12 followers, 5 reviews and id 42 give {12, 5, 42}.
        final int[] counts = new int[]{followersCount, reviewsCount, id};
        final UserInfo info = new UserInfo(strings, counts, getFollowedByBrowser(), isVerifiedUser(), userType);
        info.setThumbImage(profileImage.thumb);
        return info;
    }

    public void setJoining_date(String joining_date) {
        this.joining_date = joining_date;
    }

    public void setFriendly_joining_date(String friendly_joining_date) {
        this.friendly_joining_date = friendly_joining_date;
    }

    public ShareContent getAppIndexData() {
        return appIndexData;
    }

    public void setAppIndexData(ShareContent appIndexData) {
        this.appIndexData = appIndexData;
    }
}
