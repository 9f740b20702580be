/*
 * A clickable span that, when tapped, opens the user's or restaurant's page for the object it
 * wraps. It draws as black text at size17 with no underline, and in bold only when requested.
 */
package com.application.zomato.activities;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

class LinkSpan extends ClickableSpan
{

	final boolean bold;
	final Object item;
	final RecommendationsPage page;

	LinkSpan(RecommendationsPage page, Object item, boolean bold)
	{
		super();
		this.page = page;
		this.item = item;
		this.bold = bold;
	}

	@Override
	public void onClick(View view)
	{
		try
		{
			// The id is read through reflection from a getId method that must return an Integer; a
			// missing method or another return type throws and is caught below.
			int id = ((Integer)item.getClass().getMethod("getId", null).invoke(item, null)).intValue();
			// Class.toString gives "class " plus the full name, so only the exact User and
			// Restaurant types match; any other object does nothing.
			if (item.getClass().toString().equals("class com.application.zomato.data.User"))
				page.navigateToUser(id);
			else
				if (item.getClass().toString().equals("class com.application.zomato.data.Restaurant"))
					page.openRestaurantPage(id);
		} catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	@Override
	public void updateDrawState(TextPaint textpaint)
	{
		super.updateDrawState(textpaint);
		textpaint.setUnderlineText(false);
		if (bold)
			textpaint.setTypeface(FontCache.getTypeface(page.getApplicationContext(), FontStyle.Bold));
		textpaint.setColor(page.getResources().getColor(ZTextView.blackColor));
		textpaint.setTextSize(page.getResources().getDimension(R.dimen.size17));
	}
}
