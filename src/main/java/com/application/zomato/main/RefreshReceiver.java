/*
 * Broadcast receiver that makes the account fragment refresh on every broadcast it is registered
 * for, ignoring the intent's contents.
 */
package com.application.zomato.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {
	final MyAccountFragment drawer;
	RefreshReceiver(MyAccountFragment argFragment) {
    	drawer = argFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		drawer.refresh();
	}
}
