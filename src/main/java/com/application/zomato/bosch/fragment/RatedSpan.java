/*
 * Styles the rating part of a "rated" recommendation sentence in that entry's own rating color,
 * using the regular font at the size16 dimension. Clicking the span does nothing.
 */
package com.application.zomato.bosch.fragment;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.zomato.model.Activity2;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

class RatedSpan extends ClickableSpan{
	@Override
	public void onClick(View v){
		//Do nothing
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
	    super.updateDrawState(ds);
	    ds.setUnderlineText(false);
	    // The color is the entry's rating color with '#' put in front. So getRatingColor must
	    // return hex digits without a leading '#', or parseColor throws when the text is drawn.
	    ds.setColor(Color.parseColor("#"+recommendation.getRatingColor()));
	    ds.setTypeface(FontCache.getTypeface(adapter.fragment.activity.getApplicationContext(), FontStyle.Regular));
	    ds.setTextSize(adapter.fragment.getResources().getDimension(R.dimen.size16));
	}
	
	final RecommendationAdapter adapter;
	final Activity2 recommendation;
	
	RatedSpan(RecommendationAdapter adapter, Activity2 reco){
		this.adapter = adapter;
		this.recommendation = reco;
	}
}
