/*
 * Static facade over one shared UploadDBManager; Initialize must run first, since every other
 * method calls through helper, which stays null until then.
 */
package com.library.zomato.ordering.db;

import android.content.Context;

import java.util.ArrayList;

public class UploadDBWrapper {
	
	public static UploadDBManager helper;
	
	public static void Initialize(Context ctx){
		helper = new UploadDBManager(ctx);
	}
	
	public static long get_count()
	{
		return helper.getCount();
	}
	
	public static int Add(UploadQuery uquery){
		return helper.addQuery(uquery);
	}
	
	public static int update(int id, UploadQuery squery){
		return helper.update(id, squery);
	}
	
	public static UploadQuery Get(int id){
		return helper.getQuery(id);
	}
	
	public static ArrayList<UploadQuery> GetAll(int userId)
	{
		return helper.getAll(userId);
	}
	
	public static boolean Delete(int id){
		return helper.deleteQuery(id);
	}
}
