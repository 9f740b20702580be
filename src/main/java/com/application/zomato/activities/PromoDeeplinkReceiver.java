/*
 * Broadcast receiver that acts on one of two extras. With isPromoCodeSavedinPrefs, it shows a
 * promo-unlocked toast if showPromoUnlockedDialog is set and a non-blank code is stored. With
 * deeplink_url, it opens the URL saved in preferences through an ACTION_VIEW intent, finishes the
 * activity and clears the saved URL.
 */
package com.application.zomato.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.prefs.AppPreferences;
import com.zomato.analytics.utils.StringUtils;

class PromoDeeplinkReceiver extends BroadcastReceiver
{

	final ZomatoActivity	activity;

	PromoDeeplinkReceiver(ZomatoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent receivedIntent)
	{
		// Preferences may not be loaded yet when a broadcast arrives, so they are fetched here.
		if(activity.prefs == null)
		{
			activity.prefs = AppPreferences.getPrefs();
		}
		if(receivedIntent.getExtras() != null)
		{
			if(receivedIntent.getExtras().containsKey("isPromoCodeSavedinPrefs"))
			{
				if(activity.prefs.getBoolean("showPromoUnlockedDialog", false))
				{
					String promoCode = activity.prefs.getString("referral_promo_code", "");
					if(promoCode.trim().length() > 0)
					{
						Toast toast = Toast.makeText(context, activity.getString(R.string.promo_code_unlocked, promoCode), Toast.LENGTH_LONG);
						toast.show();
						SharedPreferences.Editor editor = activity.prefs.edit();
						// Clearing the flag keeps the toast from showing again on a later
						// broadcast.
						editor.putBoolean("showPromoUnlockedDialog", false);
						editor.commit();
					}

				}
			}
			else if(receivedIntent.getExtras().containsKey("deeplink_url"))
			{

				// The link comes from preferences; the intent extra only signals that one is
				// waiting.
				String deeplinkUrl = activity.prefs.getString("BRANCH_DEEPLINK_URL", "");
				if(!StringUtils.isEmpty(deeplinkUrl))
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(deeplinkUrl));
					activity.startActivity(intent);
					activity.finish();

					SharedPreferences.Editor editor = activity.prefs.edit();
					editor.putString("BRANCH_DEEPLINK_URL", "");
					// Removing the saved URL stops a later broadcast from opening the same link
					// again.
					editor.remove("BRANCH_DEEPLINK_URL");
					editor.commit();
				}
			}
		}
	}

}
