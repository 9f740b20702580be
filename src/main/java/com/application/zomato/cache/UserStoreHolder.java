/*
 * Exposes one static UserStore created by init and forwards each call to it. findUser and
 * findUserIfAvailable turn the store's boolean answer into either the same ReviewDraft passed in
 * or null.
 */
package com.application.zomato.cache;

import android.content.Context;

import com.application.zomato.user.ReviewDraft;

public class UserStoreHolder {
	
	public static UserStore instance;
	
	public static void init(Context context)
	{
		instance = new UserStore(context);
	}
	
	public static boolean saveUser(ReviewDraft data)
	{
		return instance.saveUser(data);
	}

	public static ReviewDraft getUser(int cid)
	{
		return instance.getUser(cid);
	}

	public static ReviewDraft[] getAllUsers()
	{
		return instance.getAllUsers();
	}
	
	/**
	 * On success this returns the argument itself, not a fresh object from the store.
	 */
	public static ReviewDraft findUser(ReviewDraft info)
	{
		if(!instance.findUser(info))
			return null;
		return info;
	}
	
	public static ReviewDraft findUserIfAvailable(ReviewDraft info)
	{
		if(!instance.findUserIfAvailable(info))
			return null;
		return info;
	}
	
	public static boolean removeUser(long pos)
	{
		return instance.removeUser(pos);
		
	}
	
	public static boolean hasUser(int id)
	{
		return instance.hasUser(id);
	}
}
