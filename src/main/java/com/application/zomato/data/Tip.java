/*
 * Holds a tip from JSON with its text, author id and name, related review id and thumbnail fields.
 * Text and user name pass through StringUtils.clean on each read, while setters store their
 * arguments as given and the thumbnail and user id are returned unchanged.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.commons.utils.StringUtils;

import java.io.Serializable;

public class Tip implements Serializable{

	@Expose
	@SerializedName("text")
	String text;
	
	@Expose
	@SerializedName("user_id")
	int userId;
	
	@Expose
	@SerializedName("user_name")
	String userName;
	
	@Expose
	@SerializedName("review_id")
	int reviewId;
	
	@Expose
	@SerializedName("thumb_exists")
	boolean thumbExists;
	
	@Expose
	@SerializedName("thumb")
	String thumb;
	
	public String getText()
	{
		return StringUtils.clean(text);
	}
	
	public void setText(String text)
	{
		this.text = text;
	}
	
	public String getUserName()
	{
		return StringUtils.clean(userName);
	}
	
	public void setUserName(String userName)
	{
		this.userName = userName;
	}
	
	public int getUserId()
	{
		return userId;
	}
	
	public void setUserId(int userId)
	{
		this.userId = userId;
	}

	public void setThumbExists(boolean thumbExists) {
		this.thumbExists = thumbExists;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setReviewId(int reviewId) {
		this.reviewId = reviewId;
	}
	
}
