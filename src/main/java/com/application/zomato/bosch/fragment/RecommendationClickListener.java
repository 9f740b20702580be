/*
 * Opens the single review behind a recommendation row when the row is clicked; rows of type
 * "favorited" or "rated" take no action on a click.
 */
package com.application.zomato.bosch.fragment;

import android.content.Intent;
import android.view.View;

import com.application.zomato.review.individual.IndividualReview;
import com.zomato.model.Activity2;

class  RecommendationClickListener implements View.OnClickListener{
    
    final RecommendationAdapter adapter;
	final Activity2 recommendation;
	
	RecommendationClickListener(RecommendationAdapter adapter, Activity2 reco){
		this.adapter = adapter;
		this.recommendation = reco;
	}
	
	@Override
	public void onClick(View v){
		if (recommendation.getType().equalsIgnoreCase("favorited")){
        	
        } else if(recommendation.getType().equalsIgnoreCase("rated")){
        	
        } else if(recommendation.getType().equalsIgnoreCase("reviewed")){
        	// Only "reviewed" entries lead anywhere. The intent is built from the review id, and
        	// it is marked as not an ad and as coming from search.
        	Intent ix = IndividualReview.createIntent(adapter.fragment.activity, recommendation.getReviewId(), false); 
			ix.putExtra("is_ad", false);
			ix.putExtra("from_search", true);
			adapter.fragment.startActivity(ix);
        }
	}
}
