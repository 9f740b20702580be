/*
 * Caches a country row's flag, name and code views in the row's tag, so recycled rows skip the
 * lookups by id.
 */
package com.zomato.android.book.verification;

import com.zomato.ui.android.ImageViews.ZImageView;
import com.zomato.ui.android.TextViews.ZTextView;

class CountryViewHolder
{

	ZImageView flagView;
	ZTextView nameView;
	ZTextView codeView;
	final CountryListAdapter adapter;
	
	CountryViewHolder(CountryListAdapter adapter)
	{
		this.adapter=adapter;
	}
	
}
