/*
 * Click handler that starts the given intent and finishes BoschUserNotLogged only when AppUtils
 * reports a network connection. With no network, the click does nothing and the screen stays.
 */
package com.application.zomato.bosch;

import android.content.Intent;
import android.view.View;

import com.application.zomato.app.AppUtils;

class NotLoggedStartListener implements View.OnClickListener {

	final BoschUserNotLogged activity;
	final Intent intent;

	NotLoggedStartListener(BoschUserNotLogged activity, Intent intent){
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void onClick(View v) {		
		if(AppUtils.isNetworkAvailable(activity)){
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
