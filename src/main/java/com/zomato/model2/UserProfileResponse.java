/*
 * Gson envelope for one UserInfo. getUser runs a non-null name through StringUtils.cleanText,
 * stores the result back, and returns the same object.
 */
package com.zomato.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.library.utils.StringUtils;

import java.io.Serializable;

public class UserProfileResponse implements Serializable
{
	@Expose
	@SerializedName ("user")
	UserInfo user;

	public UserInfo getUser()
	{
		if (user.getName() != null) {
			String name = StringUtils.cleanText(user.getName());
			user.name = name;
		}
		return user;
	}

	public void setUser(UserInfo user)
	{
		this.user = user;
	}
}
