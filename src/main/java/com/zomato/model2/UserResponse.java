/*
 * Gson envelope whose "user" key holds one UserDetails, returned unchanged; it is null if the key
 * is absent.
 */
package com.zomato.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserResponse implements Serializable
{
	@Expose
	@SerializedName ("user")
	UserDetails user;

	public UserDetails getUser()
	{
		return user;
	}
}
