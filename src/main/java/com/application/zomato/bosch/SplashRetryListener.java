/*
 * Retry handler for the not-logged screen. With network available, it restarts BoschSplash as a
 * cleared top task when f_2.a().b() is true, and finishes the current screen either way. Without
 * network, the click is ignored.
 */
package com.application.zomato.bosch;

import android.content.Intent;
import android.view.View;

import com.application.zomato.app.AppUtils;
import com.bosch.myspin.serversdk.f_2;

class SplashRetryListener implements View.OnClickListener{

	final BoschUserNotLogged activity;

	SplashRetryListener(BoschUserNotLogged activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(AppUtils.isNetworkAvailable(activity)){
			if(f_2.a().b()){
				final Intent intent = new Intent(activity, BoschSplash.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
			activity.finish();
		}
	}
}
