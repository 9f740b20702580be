/*
 * Holds one recommendation card parsed from JSON, with display texts, image URL, deeplink, ad
 * identifiers, a rating and flags. Its main logic is buildTrackingParams, which combines the
 * card's own banner id, bzone and rating with a caller-supplied position, action and new-ad flag
 * and the enclosing RecommendationList's location into one tracking parameter map.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.model2.UserRating;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class Recommendation2 implements Serializable
{
	@Expose
	@SerializedName("title")
	String title;
	
	@Expose
	@SerializedName("subtitle")
	String subtitle;
	
	@Expose
	@SerializedName("image_url")
	String imageUrl;
	
	@Expose
	@SerializedName("deeplink")
	String deeplink;
	
	@Expose
	@SerializedName("recommendation_id")
	String recommendationId;
	
	@Expose
	@SerializedName("ads_bzone")
	int adsBzone = 0;
	
	@Expose
	@SerializedName("banner_id")
	int bannerId = 0;

	@Expose
	@SerializedName("corner_label_text")
	String cornerLabelText;
	
	@Expose
	@SerializedName("featured")
	int featured = 0;

	@Expose
	@SerializedName("subzone_name")
	String subzoneName;

	@Expose
	@SerializedName("track_flag")
	boolean trackFlag = false;
	
	@Expose
	@SerializedName("rating")
	UserRating rating;

	public boolean isTrackFlag() {
		return trackFlag;
	}

	public int getAdsBzone() {
		return adsBzone;
	}

	public String getTitle()
	{
		return title;
	}
	
	public String getSubtitle()
	{
		return subtitle;
	}
	
	public String getImageUrl()
	{
		return imageUrl;
	}
	
	public String getDeeplink()
	{
		return deeplink;
	}
	
	public String getCornerLabelText() {
		return cornerLabelText;
	}
	
	public String getRecommendationId()
	{
		return recommendationId;
	}

	public String getSubzoneName() {
		return subzoneName;
	}

	/**
	 * Only the exact value 1 counts as featured, so 2 or -1 give false.
	 */
	public boolean isFeatured() {
		return featured == 1;
	}

	/**
	 * Keys keep insertion order through LinkedHashMap, so the order here is the order emitted.
	 * isNewAd is sent as "1" when true and "0" otherwise.
	 */
	public Map<String, String> buildTrackingParams(int position, String action, boolean isNewAd,
		RecommendationList recListHolder){
		Map<String, String> params = new LinkedHashMap<>(15);
		// A zero banner id or bzone is sent as an empty string rather than "0"; a banner id of 42
		// is sent as "42".
		params.put("banner_id", bannerId == 0 ? "" : String.valueOf(bannerId));
		params.put("bzone", adsBzone == 0 ? "" : String.valueOf(adsBzone));
		params.put("ad_position", String.valueOf(position));
		params.put("action", action);
		params.put("display_page", "home");
		params.put("version", "2");
		// Without a list holder both location fields become empty strings, and a missing rating
		// likewise gives an empty rating value.
		params.put("location_id", recListHolder != null ? recListHolder.getLocationId() : "");
		params.put("location_type", recListHolder != null ? recListHolder.getLocationType() : "");
		params.put("rating", rating == null ? "" : rating.getAggregateRating());
		params.put("isNewAd", isNewAd ? "1" : "0");
		// The remaining keys are fixed: slider position and sequence are always "1", and the slot,
		// category, subzone and collection ids are always empty.
		params.put("slider_position", "1");
		params.put("slider_sequence", "1");
		params.put("slot_id", "");
		params.put("category_id", "");
		params.put("subzone_id", "");
		params.put("collection_id", "");
		return params;
	}
}
