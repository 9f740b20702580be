/*
 * Holds a template's text, id, foodies count and activities stored as ActivityWrapper elements to
 * match the JSON. getObjects and setObjects convert between that wrapped form and plain Activity2
 * lists.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.model.Activity2;
import com.zomato.model.ActivityWrapper;

import java.io.Serializable;
import java.util.ArrayList;

public class Template implements Serializable
{
	@Expose
	@SerializedName("template_text")
	String templateText = "";
	
	@Expose
	@SerializedName("id")
	int id = 0;
	
	@Expose
	@SerializedName("foodies_count")
	public int foodiesCount;
	
	@Expose
	@SerializedName("objects")
	ArrayList<ActivityWrapper> objects = new ArrayList<>();
	
	public void setId(int id)
	{
		this.id = id;
	}
		
	
	public void setTemplateText(String text)
	{
		templateText = text;
	}
	
	public ArrayList<Activity2> getObjects()
	{
		// Builds a fresh list on each call, so changing it leaves the stored objects untouched.
		ArrayList<Activity2> activities = new ArrayList<Activity2>();
		for(ActivityWrapper wrap: objects)
			activities.add(wrap.getActivity());
		return activities;
	}
	
	public void setObjects(ArrayList<Activity2> acts)
	{
		// Clearing first makes this a full replacement; acts must not be null since it is iterated
		// directly.
		objects.clear();
		for(Activity2 act: acts)
		{
			ActivityWrapper w = new ActivityWrapper();
			w.setActivity(act);
			objects.add(w);
		}
	}
	
	public int getFoodiesCount() {
		return foodiesCount;
	}


	public void setFoodiesCount(int foodiesCount) {
		this.foodiesCount = foodiesCount;
	}
		
}
