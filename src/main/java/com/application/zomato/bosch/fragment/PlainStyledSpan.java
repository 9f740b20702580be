/*
 * Clickable span whose click does nothing; it is used only for how it draws text: no underline,
 * the size18 dimension and the grey color.
 */
package com.application.zomato.bosch.fragment;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.zomato.ui.android.TextViews.ZTextView;

class PlainStyledSpan extends ClickableSpan{
	@Override
	public void onClick(View v){
		//Do nothing
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
	    super.updateDrawState(ds);
	    ds.setUnderlineText(false);
	    // Resources are reached through the adapter's fragment's activity, so that activity must
	    // be set whenever the text is drawn.
	    ds.setTextSize(fragment.fragment.activity.getResources().getDimension(R.dimen.size18));
	    ds.setColor(fragment.fragment.activity.getResources().getColor(ZTextView.greyColor));
	}
	
	final RestaurantDetailsAdapter fragment;
	PlainStyledSpan(RestaurantDetailsAdapter adapter){
		fragment = adapter;
	}
}
