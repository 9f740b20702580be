/*
 * Holds a comment's text and its author as a UserDetails. The constructor builds a fresh
 * UserDetails from a name and id. getUserName and getUserId read back through that user object,
 * and getText passes the text through StringUtils.clean.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.model2.UserDetails;
import com.zomato.library.utils.StringUtils;

import java.io.Serializable;

public class Comment implements Serializable {
	@Expose
	@SerializedName("user")
	UserDetails user;

	@Expose
	@SerializedName("text")
	String text;

	public Comment(String userName, String text, int userId) {
		super();
		user = new UserDetails();
		this.user.setName(userName);
		this.user.setId(userId);
		this.text = text;
	}

	public String getUserName() {
		return user.get_name();
	}

	public String getText() {
		return StringUtils.clean(text);
	}

	public int getUserId() {
		return user.getId();
	}

}
