/*
 * Resets the ordering SDK singleton and initializes it from an OrderSDKInitializer. The
 * initializer is filled with the context, the shared preference file, AppUtils server and build
 * settings, icons, and the stored access token and app id. The method returns what Initialize
 * reports, but the social, client-type and default-app settings are applied afterwards even when
 * that result is false. AppPreferences.init must come first, because getString throws on an unset
 * preference file and getPrefs would pass null.
 */
package com.application.zomato.prefs;

import android.content.Context;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.common.OrderSDKInitializer;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.core.model.DeviceUtils;

public class OrderSdkSetup {
    public static boolean initialize(Context context) {
        OrderSDK.reset();
        ZUtil.ZLog("OrderSDK", " initializeOrderSDK");
        OrderSDKInitializer initializer = new OrderSDKInitializer();
        initializer.setContext(context);
        initializer.setPrefs(AppPreferences.getPrefs());

        initializer.setApiKey("YOUR_API_KEY");
        initializer.setClientId(AppUtils.CLIENT_ID);
        initializer.setAppVersion(141);
        initializer.setVersionString("v10.1.1");
        initializer.setSource(DeviceUtils.getSourceParams());
        initializer.setApiServer(AppUtils.BASE_URL);
        initializer.setIsTestBuild(AppUtils.isTestBuild);
        initializer.setIsForceServer(AppUtils.IS_FORCE_SERVER);
        // The cookie key "forceserver" matches the campaign string in OrderSdkLauncher, and the
        // cookie value and force flag come from the same AppUtils fields used there.
        initializer.setForceServerCookieKey("forceserver");
        initializer.setForceServerCookieValue(AppUtils.FORCE_SERVER_COOKIE_VALUE);

        initializer.setAppIcon(R.drawable.ic_launcher);
        initializer.setNotificationIcon(R.drawable.notification_icon);

        // Empty strings are passed when no token or app id is stored, the same defaults
        // OrderSdkLauncher uses.
        initializer.setAccessToken(AppPreferences.getString("access_token", ""));
        initializer.setAppId(AppPreferences.getString(AppPreferences.APP_ID_KEY, ""));

        boolean initialized = OrderSDK.getInstance().Initialize(initializer);

        OrderSDK.getInstance().setSocialFeaturesOn(true);
        // the consumer app uses the CONSUMER client type
        OrderSDK.getInstance().setClientType(OrderSDK.ClientType.CONSUMER);
        OrderSDK.getInstance().setDefaultApp(false);
        return initialized;
    }
}
