/*
 * Click handler that launches the intent given at construction and then finishes the
 * BoschUserNotLogged screen, removing it from the back stack.
 */
package com.application.zomato.bosch;

import android.content.Intent;
import android.view.View;

class NotLoggedContinueListener implements View.OnClickListener {

	final BoschUserNotLogged activity;
	final Intent intent;
	
	NotLoggedContinueListener(BoschUserNotLogged activity, Intent intent){
		this.activity = activity;
		this.intent = intent;
	}
	
	@Override
	public void onClick(View v) {
		activity.startActivity(intent);
		activity.finish();
	}
}
