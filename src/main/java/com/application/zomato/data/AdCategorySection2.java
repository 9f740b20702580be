/*
 * Read-only holder for one ad category section parsed from JSON by Gson, carrying display text, an
 * image address, a filter parameter and its tiles.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AdCategorySection2 implements Serializable {


	@Expose
	@SerializedName("heading")
	String heading;
	
	@Expose
	@SerializedName("description")
	String description;

	@Expose
	@SerializedName("image_url")
	String imageUrl;

	@Expose
	@SerializedName("see_all_text")
	String seeAllText;
	
	@Expose
	@SerializedName("filter_param")
	String filterParam;
	
	/**
	 * Has no initializer, so a reply without this key leaves it null and callers of
	 * getAdCategorySectionTiles must check before iterating.
	 */
	@Expose	
	@SerializedName("ad_category_section_tiles")
	ArrayList<AdTile> adCategorySectionTiles;

	
	public ArrayList<AdTile> getAdCategorySectionTiles() {
		return adCategorySectionTiles;
	}
	
	

	public String getFilterParam() {
		return filterParam;
	}

	public String getSeeAllText() {
		return seeAllText;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDescription() {
		return description;
	}

	public String getHeading() {
		return heading;
	}	
}
