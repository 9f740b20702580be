/*
 * Click listener that calls finish on the results screen it holds, for any click on its view.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

class FinishClickListener implements View.OnClickListener{
	@Override
	public void onClick(View v) {
		results.finish();
	}
	
	final BoschSearchResults results;
	FinishClickListener(BoschSearchResults results){
		this.results = results;
	}
}
