/*
 * start reports onTabsRequestStarted and then fetches the tab collection on a worker thread. The
 * result is delivered to onTabsLoaded on the main thread. Any exception during the request is
 * printed and turned into null.
 */
package com.application.zomato.main.adshome.ordering;

import android.os.AsyncTask;

import com.application.zomato.app.ZomatoApp;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.ZTabsCollection;
import com.library.zomato.ordering.utils.ZUtil;

/**
 * Loads the user's open and unrated orders from the ordering server in the background.
 */
public abstract class OrderingTabsListener {

    protected abstract void onTabsRequestStarted();

    protected abstract void onTabsLoaded(ZTabsCollection tabsCollection);

    public void start() {
        onTabsRequestStarted();
        new AsyncTask<Void, Void, ZTabsCollection>() {
            @Override
            protected ZTabsCollection doInBackground(Void... params) {
                // Built on the worker thread from the ordering SDK's server address and the app's
                // version string.
                String url = OrderSDK.getInstance().getApi_server() + "order/minttabs.xml?"
                        + ZUtil.getVersionString(ZomatoApp.getInstance());
                try {
                    return (ZTabsCollection) RequestWrapper.RequestHttp(url, "ACTIVE_TABS_COLLECTION", -1);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures reach the subclass as a null collection rather than a separate
                    // callback.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ZTabsCollection tabsCollection) {
                // Called even with null, so implementations must handle a missing collection.
                onTabsLoaded(tabsCollection);
            }
        }.execute();
    }
}
