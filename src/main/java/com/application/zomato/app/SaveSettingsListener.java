/*
 * Writes the screen's current control states to AppPreferences through one editor, then logs out
 * with ExitCallback, which ends the process. The cookie value is stored only while stagingToggle
 * is checked.
 */
package com.application.zomato.app;

import android.content.SharedPreferences;
import android.view.View;

import com.application.zomato.main.MyAccountFragment;
import com.application.zomato.prefs.AppPreferences;

class SaveSettingsListener implements View.OnClickListener {

    final DevOptionsFragment fragment;

    SaveSettingsListener(DevOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final SharedPreferences.Editor prefs = AppPreferences.getPrefs().edit();

        if (fragment.viewHolder.stagingToggle.isChecked()) {
            prefs.putString("STAGING_COOKIE_VALUE",
                    String.valueOf(fragment.viewHolder.cookieText.getText()));
            prefs.putBoolean("STAGING_SERVER_ENABLED", true);
        } else {
            prefs.putBoolean("STAGING_SERVER_ENABLED", false);
        }

        // A checked endpointToggle stores the displayed text as typed. An unchecked one stores the
        // default production URL.
        if (fragment.viewHolder.endpointToggle.isChecked()) {
            prefs.putString("API_END_POINT",
                    String.valueOf(fragment.viewHolder.endpointText.getText()));
        } else {
            prefs.putString("API_END_POINT",
                    "https://api.foodguide.example/");
        }

        prefs.putBoolean("ZOMATO_LOG_ENABLED", fragment.viewHolder.zomatoLogToggle.isChecked());
        // The spinner position is stored as the level, so a disabled spinner at position 0 saves
        // 0.
        prefs.putInt("NETWORK_LOG_LEVEL", fragment.viewHolder.logLevelSpinner.getSelectedItemPosition());
        prefs.putBoolean("CRASHLYTICS_ENABLED", fragment.viewHolder.crashlyticsToggle.isChecked());

        // commit writes synchronously, so the values are on disk before the logout callback exits
        // the process.
        prefs.commit();
        MyAccountFragment.logout(fragment.getActivity(), new ExitCallback(this));

    }
}
