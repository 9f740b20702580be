/*
 * Broadcast receiver that, on any broadcast it is registered for, asks the account fragment to
 * recompute which drawer items are visible.
 */
package com.application.zomato.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReloadReceiver extends BroadcastReceiver {

    final MyAccountFragment drawer;
    ReloadReceiver(MyAccountFragment argFragment) {
        drawer = argFragment;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        drawer.updateDrawerVisibility();
    }

}
