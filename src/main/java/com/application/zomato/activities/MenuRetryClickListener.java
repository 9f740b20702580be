/*
 * Retry action for the menu screen: hides the no-data message and starts a fresh MenuLoadTask for
 * the same restaurant on the shared thread pool.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;

class MenuRetryClickListener implements View.OnClickListener{
	
	final TextMenuActivity activity;
	
	MenuRetryClickListener(TextMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.findViewById(R.id.no_data_container).setVisibility(View.GONE);
		new MenuLoadTask(activity, activity.restaurantId).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);
	}

}
