/*
 * Click handler that finishes the TestActivity it was built with.
 */
package com.application.zomato.bosch;

import android.view.View;

class TestCloseListener implements View.OnClickListener {
	final TestActivity activity;
	TestCloseListener(TestActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();		
	}
}
