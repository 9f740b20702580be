/*
 * Groups page images under a type and label, storing them as PageWrapper elements to match the
 * JSON while getPages and setPages work with bare PageImage objects.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PageGroup implements Serializable
{
	@Expose
	@SerializedName("type")
	String type = "";
	
	@Expose
	@SerializedName("label")
	String label = "";
	
	@Expose
	@SerializedName("pages")
	ArrayList<PageWrapper> pages = new ArrayList<PageWrapper>();
	
	public void setType(String type)
	{
		this.type = type;
	}
	
	public String getLabel()
	{
		return label;
	}
	
	public void setLabel(String label)
	{
		this.label = label;
	}
	
	/**
	 * Builds a new list on each call, so edits to it do not change the stored pages.
	 */
	public ArrayList<PageImage> getPages()
	{
		ArrayList<PageImage> imgs = new ArrayList<PageImage>();
		for(PageWrapper wrap: pages)
		{
			imgs.add(wrap.getPage());
		}
		
		return imgs;
	}
	
	public void setPages(ArrayList<PageImage> imgs)
	{
		// Clearing first makes the call a full replacement; imgs must not be null, as the loop
		// iterates it directly.
		pages.clear();
		for(PageImage img: imgs)
		{
			PageWrapper wrapper = new PageWrapper();
			wrapper.setPage(img);
			pages.add(wrapper);
		}
	}
}
