/*
 * Holds the recommendations for a location together with its type, id and promotional texts parsed
 * from JSON. getRecommendations unwraps each RecommendationWrapper2, and
 * Recommendation2.buildTrackingParams reads the location type and id from this holder.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendationList implements Serializable
{
	@Expose
	@SerializedName("recommendations")
	ArrayList<RecommendationWrapper2> recommendationWrappers;

	@Expose
	@SerializedName("location_type")
	String locationType;

	@Expose
	@SerializedName("location_id")
	String locationId;

	@Expose
	@SerializedName("o2_promotional_text")
	String o2PromotionalText;

	@Expose
	@SerializedName("o2_promotional_filter_param")
	String o2PromotionalFilterParam;


	public String getLocationType() {
		return locationType;
	}

	public String getLocationId() {
		return locationId;
	}

	public ArrayList<RecommendationWrapper2> getRecommendationWrappers() {
		return recommendationWrappers;
	}

	public ArrayList<Recommendation2> getRecommendations()
	{
		// Returns a new list that is empty, not null, when the wrapper list is null.
		ArrayList<Recommendation2> recommendations = new ArrayList<Recommendation2>();
		if(recommendationWrappers!=null){
		for(RecommendationWrapper2 wrap: recommendationWrappers)
			recommendations.add(wrap.getRecommendation());
		}
		return recommendations;
	}

	/**
	 * A missing promotional text or filter param is reported as an empty string, never null.
	 */
	public String getO2PromotionalText() {
		return o2PromotionalText == null ? "" : o2PromotionalText;
	}

	public String getO2PromotionalFilterParam() {
		return o2PromotionalFilterParam == null ? "" : o2PromotionalFilterParam;
	}
}
