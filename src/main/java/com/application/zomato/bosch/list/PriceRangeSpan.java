/*
 * Clickable span that only restyles text, since clicks do nothing. It removes the underline and
 * sets the colour from ZTextView.blackColor, or to dark grey when grayed is true.
 */
package com.application.zomato.bosch.list;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.zomato.ui.android.TextViews.ZTextView;

final class PriceRangeSpan extends ClickableSpan {
	final boolean grayed;
	final Context context;
	PriceRangeSpan(boolean grayed, Context context){
		this.grayed = grayed;
		this.context = context;
	}
	
	@Override
	public void onClick(View widget) {}
	
	@Override
	public void updateDrawState(TextPaint ds) {

		super.updateDrawState(ds);
		ds.setUnderlineText(false);
		if(!grayed){
			ds.setColor(context.getResources().getColor(ZTextView.blackColor));
		}
		else{
			ds.setColor(context.getResources().getColor(R.color.z_grey_dark_color));
		}
	}
}
