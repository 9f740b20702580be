/*
 * Generic reply body deserialized by Gson, carrying a status and message alongside whichever
 * payload objects and integer counters the call returns. The counters default to -1 so an absent
 * value can be told apart from a real zero. buildErrorArray folds the reply into a four-slot
 * Object array: status, message, then the first payload found in a fixed priority order. The
 * fourth slot is filled only when the liked flag is present.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.model.Comment2;
import com.zomato.model.Offer;
import com.zomato.model.Photo2;
import com.zomato.model2.ProfileImage;
import com.zomato.model2.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class ApiResponse2 implements Serializable
{
	/**
	 * Starts as an empty string, so a reply without a status key still yields non-null text.
	 */
	@Expose
	@SerializedName("status")
	String status = "";

	@Expose
	@SerializedName("message")
	String message = "";

	@Expose
	@SerializedName("code")
	String code;
	
	@Expose
	@SerializedName("review")
	com.zomato.model.Review review;

	@Expose
	@SerializedName("user")
	UserProfile user;
	
	@Expose
	@SerializedName("photo")
	Photo2 photo;
	
	@Expose
	@SerializedName("comment")
	Comment2 comment;

	@Expose
	@SerializedName("checkin")
	FeedPost checkin;
	
	@Expose
	@SerializedName("users")
	ArrayList<UserInfo> users;
	
	@Expose
	@SerializedName("offer")
	Offer offer;
	
	@Expose
	@SerializedName("user_collections")
	ArrayList<CollectionWrapper> userCollections;
	
	/**
	 * -1 marks the count as absent. isLiked and commentId use the same convention, and
	 * buildErrorArray tests all three against -1.
	 */
	@Expose
	@SerializedName("likes_count")
	int likesCount = -1;
	
	@Expose
	@SerializedName("is_liked")
	int isLiked = -1;
	
	@Expose
	@SerializedName("comment_id")
	int commentId = -1;
	
	@Expose
	@SerializedName("comments")
	ArrayList<Comment2> comments;
	
	@Expose
	@SerializedName("restaurant")
	RestaurantDetails restaurant;
	
	@Expose
	@SerializedName("profile_image")
	ProfileImage profileImage;
	
	@Expose
	@SerializedName("token")
	String token;
	
	
	public String getToken() {
		return token;
	}

	public String getMessage() {
		// Maps a null message to an empty string, so slot 1 of buildErrorArray is never null.
		return message == null ? "" : message;
	}

	public String getStatus() {
		return status;
	}

	public String getCode() {
		return code;
	}

	public UserProfile getUser() {
		return user;
	}

	public com.zomato.model.Review getReview() {
		return review;
	}

	public Photo2 getPhoto() {
		return photo;
	}
	
	public Comment2 getComment() {
		return comment;
	}

	public FeedPost getCheckin() {
		return checkin;
	}

	public ArrayList<UserInfo> getUsers() {
		return users;
	}

	public Offer getOffer() {
		return offer;
	}

	/**
	 * Returns the collection inside the first entry only, because the loop body returns on its
	 * first pass. Later entries are ignored, and the result is null when the list is null or
	 * empty.
	 */
	public Collection2 getFirstUserCollection()
	{
		if (userCollections != null)
		{
			for (CollectionWrapper cw : userCollections)
			{
				return cw.getUserCollection();
			}
		}
		
		return null;
	}
	
	public int getLikesCount() {
		return likesCount;
	}
	
	public int getIsLiked() {
		return isLiked;
	}
	
	public int getCommentId() {
		return commentId;
	}
	
	public ArrayList<Comment2> getComments(){
		return comments;
	}
	
	public RestaurantDetails getRestaurant(){
		return restaurant;
	}
	
	public ProfileImage getProfileImage(){
		return profileImage;
	}
	

	
	/**
	 * Slot 2 first takes code when present and is then overwritten by the first matching payload
	 * in the chain below. When nothing matches and code is null, slots 2 and 3 stay as bare
	 * placeholder Objects. Slots 0 and 1 are set to status and message straight away.
	 */
	public Object[] buildErrorArray()
	{
		Object[] errorArray = {"failed", "could not connect", new Object(), new Object()};
		
		errorArray[0] = getStatus();
		errorArray[1] = getMessage();
		
		if (getCode() != null)
		{
			errorArray[2] = getCode();
		}
		
		// Branches are checked in this order and the first non-null payload wins. For example, a
		// reply with both user and photo puts the user in slot 2, and a non-empty comments list
		// outranks a single comment.
		if (getUser() != null)
		{
			errorArray[2] = getUser();
		}
		else if (getComments() != null && getComments().size() > 0)
		{
			errorArray[2] = getComments();
		}
		else if (getComment() != null)
		{
			errorArray[2] = getComment();
		}
		else if (getCheckin() != null)
		{
			errorArray[2] = getCheckin();
		}
		else if (getUsers() != null)
		{
			errorArray[2] = getUsers();
		}
		else if (getPhoto() != null)
		{
			errorArray[2] = getPhoto();
		}
		else if (getOffer() != null)
		{
			errorArray[2] = getOffer();
		}
		else if (getRestaurant() !=null)
		{
			errorArray[2] = getRestaurant();
		}
		else if (getReview() !=null)
		{
			errorArray[2] = getReview();
		}
		else if (getFirstUserCollection() !=null && getFirstUserCollection().getNumRestaurants() > 0)
		{
			errorArray[2] = new Collection2();
			errorArray[2] = getFirstUserCollection();
		}
		else if (getProfileImage() != null) {
			errorArray[2] = getProfileImage();
		}
		else if (getToken() != null) {
			errorArray[2] = getToken();
		}
		else if (getComments() != null && getComments().size() > 0)
		{
			errorArray[0] = getComments();
		}
		else if (getCommentId() != -1)
		{
			errorArray[2] = getCommentId();
		}
		else if (getCommentId() != -1)
		{
			errorArray[2] = getCommentId();
		}
		else if (getIsLiked() != -1)
		{
			errorArray = new Object[] {"failed", "could not connect", new Object(), new Object()};
			
			errorArray[0] = getStatus();
			errorArray[1] = getMessage();
			errorArray[2] = getLikesCount();
			errorArray[3] = getIsLiked();
		}
		else if (getLikesCount() != -1)
		{
			errorArray[2] = getLikesCount();
		}
		
		
		
		return errorArray;
		
	}
}
