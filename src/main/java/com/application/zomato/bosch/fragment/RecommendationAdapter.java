/*
 * Turns a list of Activity2 recommendation entries into list rows. For each row it inflates or
 * reuses a layout and sizes the parts from the fragment's screenWidth. Entries of type "rated" or
 * "reviewed" get a sentence whose rating part is styled by RatedSpan or ReviewedSpan, and each
 * shown row gets a RecommendationClickListener. Entries of type "favorited", and entries with no
 * id, are hidden rather than removed, so the count still includes them.
 */
package com.application.zomato.bosch.fragment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.zomato.model.Activity2;

import java.util.ArrayList;

class RecommendationAdapter extends ArrayAdapter<Activity2>{

	public RecommendationAdapter(SearchResultsFragment fragment, Context context, int resource,
			ArrayList objects) {
		// The list is kept in the recommendations field instead of being passed to ArrayAdapter.
		// ArrayAdapter's own storage therefore stays empty, and getCount has to read the field.
		super(context, resource);
		this.fragment = fragment;
		recommendations = objects;
	}

	 @Override
	 public int getCount() {
         // Counts every entry, including the ones whose rows getView hides.
         return recommendations.size();
     }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		
		 Activity2 content = recommendations.get(position);
	       View parentContainter=null;	 
	       // A recycled view is reused only if it has a user_container child, so a view from some
	       // other layout is never filled in. Otherwise a fresh recommendation_item2 row is
	       // inflated.
	       if (convertView == null || convertView.findViewById(R.id.user_container) == null) {
	    	   parentContainter = fragment.inflater.inflate(R.layout.recommendation_item2, null);
	       } else {
	    	   parentContainter = convertView;
	       }
		   
		   parentContainter.setBackgroundColor(fragment.getResources().getColor(R.color.color_white));
		    
	       // An entry that is null, or that has a null or empty id, only gets its row hidden, in
	       // the else branch below.
	       if(null!= content &&null!= content.getId() && content.getId().length()>0){
	    	ImageView userImage = (ImageView)parentContainter.findViewById(R.id.user_image);
	        TextView userName = (TextView)parentContainter.findViewById(R.id.user_name);
	        TextView recommendation = (TextView)parentContainter.findViewById(R.id.recommendation);
	        // Sizes come from screenWidth. With a width of 1080, the padding is 27, the user image
	        // is 108 square and the gap to its right is 36.
	        parentContainter.findViewById(R.id.user_container).setPadding(fragment.screenWidth/40, fragment.screenWidth/40, fragment.screenWidth/40, fragment.screenWidth/40);
	        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(fragment.screenWidth/10, fragment.screenWidth/10);
	        ((LinearLayout.LayoutParams)parentContainter.findViewById(R.id.user_image_container).getLayoutParams()).setMargins(0, 0, fragment.screenWidth/30, 0);
	        userImage.setLayoutParams(params);
	        userName.setText(content.getName());
	        // The verified badge is sized to screenWidth/25, which is 43 for a width of 1080. It
	        // is set GONE for unverified users, so a recycled row does not keep the badge from an
	        // earlier entry.
	        if (content.isVerified()){
	            ((FrameLayout.LayoutParams)parentContainter.findViewById(R.id.user_verified).getLayoutParams()).width = fragment.screenWidth/25;
	            ((FrameLayout.LayoutParams)parentContainter.findViewById(R.id.user_verified).getLayoutParams()).height = fragment.screenWidth/25;
    	    	parentContainter.findViewById(R.id.user_verified).setVisibility(View.VISIBLE);
    	    } else {
    	    	parentContainter.findViewById(R.id.user_verified).setVisibility(View.GONE);
    	    }
	        // Cleared first, so a row whose type matches none of the branches below shows no
	        // earlier sentence.
	        recommendation.setText("");
	        fragment.loadImage(content.getThumb() ,null, userImage, "user", fragment.screenWidth/10, fragment.screenWidth/10, true);
	        if (content.getType().equalsIgnoreCase("favorited")){
	            parentContainter.setVisibility(parentContainter.GONE);
	        } else if (content.getType().equalsIgnoreCase("rated")){
	            // The rating is doubled and then truncated before formatting, so both 3.5 and 3.75
	            // are passed as 7.
	            String ratingText = " " + AppUtils.formatRating((int)(content.getRating()*2)) + " ";
	            String text = fragment.getString(R.string.rated_it_string, ratingText);
	            SpannableStringBuilder tbuilder = new SpannableStringBuilder();
	            SpannableString   styledText = new SpannableString(text);
	            ClickableSpan span = new RatedSpan(this, content);
	            if (text.indexOf(ratingText) > -1){
		            final int textStart = text.indexOf(ratingText);
		            // textEnd equals textStart here. The span covers the first occurrence of
		            // ratingText for its full length, padding spaces included, and it is attached
		            // only if ratingText occurs in the formatted string.
		            final int textEnd = text.indexOf(ratingText);
		            styledText.setSpan(span, textStart, textEnd+ ratingText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	            }
	            tbuilder.append(styledText);
	            recommendation.setText(tbuilder, TextView.BufferType.SPANNABLE);
	        } else if (content.getType().equalsIgnoreCase("reviewed")){
	            String ratingText = " " + AppUtils.formatRating((int)(content.getRating()*2)) + " ";
	            String text = fragment.getString(R.string.reviewed_and_rated_it_string, ratingText);
	            SpannableStringBuilder tbuilder = new SpannableStringBuilder();
	            SpannableString   styledText = new SpannableString(text);
	            ClickableSpan span = new ReviewedSpan(this, content);
	            if (text.indexOf(ratingText) > -1){
		            final int textStart = text.indexOf(ratingText);
		            final int textEnd = text.indexOf(ratingText);
		            styledText.setSpan(span, textStart, textEnd+ ratingText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	            }
	            tbuilder.append(styledText);
	            recommendation.setText(tbuilder, TextView.BufferType.SPANNABLE);
	        }
	        parentContainter.setOnClickListener(new RecommendationClickListener(this, content));
	        // Visibility is set again after binding, so a row reused from a hidden entry is shown;
	        // "favorited" entries stay hidden.
	        parentContainter.setVisibility(content.getType().equalsIgnoreCase("favorited") ? parentContainter.GONE : parentContainter.VISIBLE);
	       } else {
	           // Rows for null or id-less entries are still returned, just hidden, so positions
	           // keep matching getCount.
	           parentContainter.setVisibility(parentContainter.GONE);
	       }
	       
		return parentContainter;
	}

	private ArrayList<Activity2> recommendations;
	final SearchResultsFragment fragment;
}
