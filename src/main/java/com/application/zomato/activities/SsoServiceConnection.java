/*
 * Connection callback for a remote login service used by splash, which copies the login the
 * service reports into the shared preferences before moving on. A login, no login, an exception
 * and a disconnect all end in openNextScreen. The connection state lives on splash in
 * serviceBound, licenseHolder and remoteLoginEnabled.
 */
package com.application.zomato.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;

import com.application.license.RemoteLoginObject;
import com.application.license.RemoteLoginService;
import com.application.zomato.app.AppUtils;

class SsoServiceConnection implements ServiceConnection {
	final Splash splash;
	SsoServiceConnection(Splash splash) {
		this.splash = splash;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		try {
			// A connection arriving while splash is not started does nothing, not even
			// openNextScreen.
			if (splash.started) {
				splash.serviceBound = true;
				splash.licenseHolder = RemoteLoginService.asInterface(service);
				splash.remoteLoginEnabled = false;
				RemoteLoginObject sh = splash.licenseHolder.getLoginObject();
				if (sh != null) {
					final SharedPreferences.Editor editor = splash.prefs.edit();

					String sso_token = sh.getAccessToken();
					if (sso_token != null) {
						editor.putString("access_token", sso_token);
					}

					int uid = sh.getUserId();
					// uid is written whatever the other fields hold; a null text field keeps its
					// old stored value.
					editor.putInt("uid", uid);

					String email = sh.getEmail();
					if (email != null) {
						editor.putString("email", email);
					}

					String username = sh.getUsername();
					if (username != null) {
						editor.putString("username", username);
					}

					String thumbUrl = sh.getThumbUrl();
					if (thumbUrl != null) {
						editor.putString("thumbUrl", thumbUrl);
					}

					editor.commit();
					splash.openNextScreen();
				}
				else {
					AppUtils.log("ssologin", "sso login failed");
					splash.openNextScreen();
				}
			}
		} catch (RemoteException e) {
			splash.serviceBound = false;
			e.printStackTrace();
			AppUtils.log("ssologin", "sso login failed");
			splash.openNextScreen();
		} catch (Exception e) {
			splash.serviceBound = false;
			e.printStackTrace();
			AppUtils.log("ssologin", "sso login failed");
			splash.openNextScreen();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		splash.serviceBound = false;
		splash.remoteLoginEnabled = false;
		AppUtils.log("ssologin", "failed");
		splash.openNextScreen();
		// licenseHolder is cleared only after openNextScreen runs, so that call still sees the old
		// handle.
		splash.licenseHolder = null;
	}
}
