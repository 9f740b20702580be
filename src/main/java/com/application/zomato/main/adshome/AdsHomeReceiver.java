/*
 * A broadcast receiver that ignores the intent and switches the fragment's coach mark to "more
 * below" on every broadcast it receives.
 */
package com.application.zomato.main.adshome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AdsHomeReceiver extends BroadcastReceiver
{

    final AdsHomeFragment fragment;

    AdsHomeReceiver(AdsHomeFragment homeFragment)
    {
        fragment = homeFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        fragment.setCoachMarkDirection(true);
    }
}
