/*
 * Reports the tapped country to the adapter's callback. The position is looked up in the adapter's
 * current, possibly filtered, list at click time, so it must index that list.
 */
package com.zomato.android.book.verification;

import android.view.View;

class CountryClickListener implements View.OnClickListener
{
	final CountryListAdapter adapter;
	final int position;
	
	CountryClickListener(CountryListAdapter adapter,int position)
	{
		this.adapter=adapter;
		this.position=position;
	}

	@Override
	public void onClick(View v) 
	{
		adapter.listener.onResult(adapter.countries.get(position));
	}

}
