/*
 * Holds review counts, tab labels and a FilteredReviews block parsed from JSON. getReviews
 * delegates to FilteredReviews, which picks the first non-empty of its lists, and keeps the result
 * in a field.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.model.Review;

import java.io.Serializable;
import java.util.ArrayList;

public class ReviewSummary implements Serializable
{
	private ArrayList<Review> reviews;
	
	@Expose
	@SerializedName("top_reviews_count")
	int topReviewsCount = 0;
	
	@Expose
	@SerializedName("network_reviews_count")
	int networkReviewsCount = 0;
	
	@Expose
	@SerializedName("total_reviews_count")
	int totalReviewsCount = 0;

	@Expose
	@SerializedName("blog_posts_count")
	int blogPostsCount = 0;
	
	@Expose
	@SerializedName("popular_tab_text")
	String popularTabText = "";

	@Expose
	@SerializedName("network_tab_text")
	String networkTabText = "";

	@Expose
	@SerializedName("everyone_tab_text")
	String everyoneTabText = "";

	@Expose
	@SerializedName("blog_tab_text")
	String blogTabText = "";
	
	@Expose
	@SerializedName("filtered_reviews")
	FilteredReviews filteredReviews = new FilteredReviews();
		
	public ArrayList<Review> getReviews()
	{
		// Each call rebuilds the list from scratch; a null FilteredReviews yields an empty list
		// rather than null.
		if(filteredReviews != null)
		{
		reviews = filteredReviews.getReviews();

		}
		else
			reviews = new ArrayList<Review>();
		return reviews;
	}
	
	public int getTopReviewsCount() {
		return topReviewsCount;
	}

	public int getNetworkReviewsCount() {
		return networkReviewsCount;
	}

	public int getTotalReviewsCount() {
		return totalReviewsCount;
	}
	
	public String getPopularTabText()
	{
		return popularTabText;
	}

	public String getNetworkTabText()
	{
		return networkTabText;
	}
	public String getEveryoneTabText()
	{
		return everyoneTabText;
	}

	public int getBlogPostsCount() {
		return blogPostsCount;
	}

	public String getBlogTabText() {
		return blogTabText;
	}
}
