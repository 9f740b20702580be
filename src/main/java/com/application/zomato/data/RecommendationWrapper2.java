/*
 * Wraps one Recommendation2 under the JSON key recommendation; RecommendationList unwraps these
 * into a plain list.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecommendationWrapper2 implements Serializable
{
	@Expose
	@SerializedName("recommendation")
	Recommendation2 recommendation;
	
	public Recommendation2 getRecommendation()
	{
		return recommendation;
	}
}
