/*
 * Keeps one UsersDatabase in a static field, set anew by each init call.
 */
package com.application.zomato.cache;

import android.content.Context;

public class UsersDatabaseHolder {
	
	public static UsersDatabase instance;

	public static void init(Context context)
	{
		instance = new UsersDatabase(context);
	}

}
