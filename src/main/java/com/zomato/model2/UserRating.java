/*
 * Gson-mapped rating block with public string fields. aggregateRating defaults to "0", so
 * Restaurant2.getAverageRating gives 0 when the JSON leaves it out, and Restaurant2's copy
 * constructor writes these fields directly.
 */
package com.zomato.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserRating implements Serializable
{

	@Expose
	@SerializedName("aggregate_rating")
	public String aggregateRating = "0";

	@Expose
	@SerializedName("rating_text")
	public String ratingText = "";

	@Expose
	@SerializedName("rating_color")
	public String ratingColor = "";

	@Expose
	@SerializedName("votes")
	public String votes = "";

    public String getAggregateRating()
    {
        return aggregateRating;
    }
}
