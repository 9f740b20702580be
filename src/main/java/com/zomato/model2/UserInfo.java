/*
 * Compact user record for follow lists. Gson fills it from JSON, or UserDetails.toFollow builds it
 * through the positional array constructor. The is_followed and is_verified integers are read as
 * booleans, with 1 meaning true. Equality depends only on id.
 */
package com.zomato.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable
{
	@Expose
	@SerializedName("name")
	String name;

    @Expose
    @SerializedName("email")
    String email = "";
	@Expose
	@SerializedName("id")
	int id;

	@Expose
	@SerializedName("foodie_level")
	String foodieLevel;

	@Expose
	@SerializedName("profile_image")
	ImageUrls profileImage;

	@Expose
	@SerializedName("no_of_followers")
	int followersCount ;

	@Expose
	@SerializedName("no_of_reviews")
	int reviewsCount ;

	@Expose
	@SerializedName("is_followed")
	int followed ;

	@Expose
	@SerializedName("foodie_color")
	String foodieColor;

	@Expose
	@SerializedName("user_type")
	String userType = "";

	@Expose
	@SerializedName("no_of_blog_posts")
	int blogsCount;

	@Expose
    @SerializedName("friendly_joining_date_time")
	String friendlyJoiningDate = "";

    @Expose
    @SerializedName("joining_date_time")
    String joiningDate = "";

    @Expose
    @SerializedName("is_verified")
    int verified = 0;

    @Expose
    @SerializedName("city_name")
    String cityName = "";

	/**
	 * Fills the text fields and a new ImageUrls, so the getters return empty text and
	 * setThumbImage has an object to write into.
	 */
	public UserInfo()
	{
		name = "";
		foodieLevel = "";
		foodieColor = "";
		profileImage = new ImageUrls();
	}

    // info: name, email, level, city, joining date, friendly joining date, level colour;
    // counts: followers, reviews, id and optionally blog posts
    public UserInfo(final String[] info, final int[] counts, final boolean followedByBrowser, final boolean verifiedUser, String userType)
    {
        this.name = info[0];
        this.email = info[1];
        this.foodieLevel = info[2];
        cityName = info[3];
        joiningDate = info[4];
        friendlyJoiningDate = info[5];
        this.foodieColor = info[6];
        this.userType = userType;

        this.followersCount = counts[0];
        this.reviewsCount = counts[1];
        this.id = counts[2];
        // A fourth count is optional: {12, 5, 42} leaves blogsCount at 0, while {12, 5, 42, 3}
        // sets it to 3. Fewer than seven strings or three counts throws
        // ArrayIndexOutOfBoundsException.
        if (counts.length > 3)
            this.blogsCount = counts[3];

        this.followed = followedByBrowser?1:0;
        this.verified = verifiedUser?1:0;

        // A fresh ImageUrls lets toFollow call setThumbImage right after construction.
        profileImage = new ImageUrls();
    }

	/**
	 * Compares only ids; name and counts are ignored.
	 */
	@Override
	public boolean equals(Object userInfo)
	{
		if (userInfo instanceof UserInfo)
			return this.id == ((UserInfo) userInfo).getId();

		return false;
	}

	public String getFoodieColor() {
		return foodieColor;
	}

	public void setThumbImage(String v){
		profileImage.thumb = v;
	}

	public String getThumbImage(){
		return profileImage.thumb;
	}

	public void setFollowersCount(int c){
		followersCount = c;
	}

	public int getFollowersCount(){
		return followersCount;
	}

	public int getReviewsCount()
	{
		return reviewsCount;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getFoodieLevel()
	{
		return foodieLevel;
	}

	public void setFollowed(boolean v){
		followed = v?1:0;
	}

	public boolean isFollowed()
	{
		// Only the stored value 1 reads as followed; isVerified follows the same rule.
		return followed == 1 ? true : false;
	}

    public boolean isVerified() {return verified == 1 ? true : false;}
    boolean active;

    public void setActive(boolean active) {
		this.active = active;
	}

	public void setId(int id) {this.id = id;}

	public int getBlogsCount() {
		return blogsCount;
	}

	/**
	 * Returns the same value as getId.
	 */
	public int getUserId()
	{
		return getId();
	}
}
