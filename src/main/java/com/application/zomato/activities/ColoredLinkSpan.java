/*
 * Styles a clickable text span in a given hex colour, with the page's regular font and title text
 * size; clicking it does nothing.
 */
package com.application.zomato.activities;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

class ColoredLinkSpan extends ClickableSpan
{

	final String color;
	final RecommendationsPage page;

	ColoredLinkSpan(RecommendationsPage page, String color)
	{
		super();
		this.page = page;
		this.color = color;
	}

	@Override
	public void onClick(View view)
	{
	}

	@Override
	public void updateDrawState(TextPaint textpaint)
	{
		super.updateDrawState(textpaint);
		textpaint.setUnderlineText(false);
		// The colour is stored without its leading '#', so "e23744" becomes "#e23744" before
		// parsing; a malformed value makes parseColor throw.
		textpaint.setColor(Color.parseColor((new StringBuilder()).append("#").append(color).toString()));
		textpaint.setTypeface(FontCache.getTypeface(page.getApplicationContext(), FontStyle.Regular));
		textpaint.setTextSize(page.getResources().getDimension(R.dimen.textview_titletext));
	}
}
