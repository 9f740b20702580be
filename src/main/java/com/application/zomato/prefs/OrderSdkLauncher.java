/*
 * Builds a BookingConfig from stored preferences, AppUtils constants and the given Tracker, then
 * passes it with the context to BookingLauncher.init. AppPreferences.init must run first, because
 * the getInt and getString reads below throw otherwise.
 */
package com.application.zomato.prefs;

import android.content.Context;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.NetworkClients;
import com.application.zomato.utils.PinnedTrustManager;
import com.google.android.gms.analytics.Tracker;
import com.zomato.android.book.flow.BookingConfig;
import com.zomato.android.book.flow.BookingLauncher;

public class OrderSdkLauncher {

    public static void launch(Context context, Tracker tracker) {
        int userId = AppPreferences.getInt("uid", 0);
        // A uid of 0 or below becomes an empty string; e.g. uid 42 gives "42".
        String userIdString = userId > 0 ? Integer.toString(userId) : "";

        BookingConfig config = new BookingConfig();
        config.setTracker(tracker);
        config.setLabel(AppPreferences.getString("access_token", ""));
        config.setCategory("YOUR_API_KEY");
        config.setAction(AppUtils.CLIENT_ID);
        config.setSource(userIdString);
        config.setMedium(AppUtils.BASE_URL);
        config.setCampaign("forceserver");
        config.setContent(AppUtils.FORCE_SERVER_COOKIE_VALUE);
        config.setEnabled(AppUtils.IS_FORCE_SERVER);
        config.setSessionId(AppPreferences.getString(AppPreferences.APP_ID_KEY, ""));
        // The same 141 is passed as the app version in OrderSdkSetup.
        config.setBookingType(141);
        config.setAnalyticsEnabled(NetworkClients.useSslClient);
        config.setSessionToken(PinnedTrustManager.pinnedKey);
        // These two callbacks route booking events back into this app: BookingCallback opens a map
        // for the restaurant and LoginCallback opens the login screen.
        config.setStarter(new BookingCallback());
        config.setLoginRequester(new LoginCallback());
        BookingLauncher.init(config, context);
    }
}
