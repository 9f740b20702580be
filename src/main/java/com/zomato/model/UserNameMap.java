/*
 * Builds a map from user id to cleaned user name out of the users JSON list on the first
 * getUserNames call, then caches it. After that, or once setUserNames has replaced the map, later
 * changes to users are not reflected.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.util.StringUtils;
import com.zomato.model2.UserResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserNameMap implements Serializable
{

    @Expose
	@SerializedName("users")
	ArrayList<UserResponse> users;

	Map<Integer,String> userNames;
	
	public Map<Integer,String> getUserNames()
	{
		if(userNames == null)
		{
			userNames = new HashMap<Integer, String>();
			if(users != null)
			{
				for(UserResponse user : users)
				{
					// A later user with the same id overwrites the earlier name in the map.
					int id = user.getUser().getId();
					String userName = StringUtils.clean(user.getUser().get_name());
					userNames.put(id, userName);
				}
			}
		}
		return userNames;
	}
	
	public void setUserNames(Map<Integer,String> userNames)
	{
		this.userNames = userNames;
	}
}
