/*
 * Holds four review lists parsed from JSON, each element a ReviewHolder, and flattens one of them
 * into plain Review objects.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.model.Review;
import com.zomato.model.ReviewHolder;

import java.io.Serializable;
import java.util.ArrayList;

public class FilteredReviews implements Serializable
{
	@Expose
	@SerializedName("top_reviews")
	ArrayList<ReviewHolder> topReviews = new ArrayList<ReviewHolder>();

	@Expose
	@SerializedName("network_reviews")
	ArrayList<ReviewHolder> networkReviews = new ArrayList<ReviewHolder>();

	@Expose
	@SerializedName("everyone_reviews")
	ArrayList<ReviewHolder> everyoneReviews = new ArrayList<ReviewHolder>();

	@Expose
	@SerializedName("blog_posts")
	ArrayList<ReviewHolder> blogPosts = new ArrayList<ReviewHolder>();


	// Returns the reviews of the first non-empty list
	public ArrayList<Review> getReviews()
	{
		// Lists are tried in a fixed priority: top, network, everyone, then blog posts, and the
		// rest are ignored once one is used. For example, with no top reviews, two network reviews
		// and five blog posts, the result holds just the two network reviews. When all four are
		// null or empty this fresh list is returned empty, never null.
		ArrayList<Review> reviews= new ArrayList<Review>();
		if(topReviews!=null && topReviews.size()>0) {
			for(ReviewHolder wrap: topReviews)
				reviews.add(wrap.getReview());
		}
		else if(networkReviews!=null &&networkReviews.size()>0)
		{
			for(ReviewHolder wrap: networkReviews)
				reviews.add(wrap.getReview());
		}

		else if(everyoneReviews!=null && everyoneReviews.size()>0)
		{
			for(ReviewHolder wrap: everyoneReviews)
				reviews.add(wrap.getReview());
		}

		else if(blogPosts!=null && blogPosts.size()>0)
		{
			for(ReviewHolder wrap: blogPosts)
				reviews.add(wrap.getReview());
		}

		return reviews;
	}
}
