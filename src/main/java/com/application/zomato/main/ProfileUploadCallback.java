/*
 * Upload callback that applies finished profile changes to the account fragment's user and redraws
 * its snippet. onUploadFinished branches on the upload id: 1001 copies edited profile fields out
 * of an Intent, 1002 copies new thumbnail and large image data, and 1450 clears the notification
 * count. Other ids and all status updates are ignored. Each branch catches exceptions and logs
 * them to Crashlytics instead of letting them escape.
 */
package com.application.zomato.main;

import android.content.Intent;

import com.application.zomato.R;
import com.application.zomato.upload.UploadCallback2;
import com.crashlytics.android.Crashlytics;
import com.zomato.analytics.utils.StringUtils;
import com.zomato.ui.android.Snippets.UserSnippet;

class ProfileUploadCallback implements UploadCallback2 {
	final MyAccountFragment drawer;
	ProfileUploadCallback(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onUploadStatus(int uploadId, int status, String uploadMsg,
			Object extraData) {
		
	}

	@Override
	public void onUploadFinished(int uploadId, int type, int status,
			Object uploadMsg, int code, boolean updateMqtt, String videoUrl) {
		switch(uploadId) {
		case 1001:
			try {
				if(drawer.user != null) {
					// uploadMsg must be an Intent here; otherwise the cast throws and the catch
					// below records the exception.
					Intent i = (Intent) uploadMsg;
					String name = i.getStringExtra("name");
					String phone = i.getStringExtra("phone");
					String bio = i.getStringExtra("bio");
					String city = i.getStringExtra("city");
					String vanity = i.getStringExtra("vanity_url");
					String cityId = i.getStringExtra("city_id");
					String sanitizedBio = StringUtils.sanitize(bio);
					// An empty or missing vanity URL keeps the existing one, but name, city, phone
					// and bio are overwritten even when their extras are null.
					if(vanity != null && !vanity.equals("") && vanity.length() > 0) {
						drawer.user.setVanityUrl(vanity);
					}
					drawer.user.setName(name);
					drawer.user.setCity(city);
					drawer.user.setPhone(phone);
					drawer.user.setBio(sanitizedBio);
					// parseInt throws if city_id is missing or not numeric; the fields already set
					// stay changed, but the snippet rebind below is skipped.
					drawer.user.setCityId(Integer.parseInt(cityId));
					
				}
				// Runs even when user is null, so the snippet is redrawn whenever no exception
				// occurred above.
				drawer.bindUserSnippet();
			} catch(Exception e) {
				Crashlytics.logException(e);
			}
			break;
			
		case 1002:
			// A null message skips the image update entirely, while a non-null one must be an
			// Intent carrying thumbExists, thumbUrl and largeUrl.
			if(uploadMsg != null) {
				try {
					Intent i = (Intent) uploadMsg;
					drawer.user.setThumbExists(i.getBooleanExtra("thumbExists", false));
					drawer.user.setThumbImage(i.getStringExtra("thumbUrl"));
					drawer.user.setLargeImage(i.getStringExtra("largeUrl"));
					
					
					((UserSnippet)drawer.rootView.findViewById(R.id.user_snippet_my_accounts)).bindUserWithMode(drawer.user, 1);
					drawer.bindUserSnippet();
				} catch(Exception e) {
					Crashlytics.logException(e);
				}
			}
			break;
		case 1450:
			try {
				drawer.setNotificationCount(false, 0);
			} catch(Exception e) {
				Crashlytics.logException(e);
			}
			break;
		default:
		}
	}
}
