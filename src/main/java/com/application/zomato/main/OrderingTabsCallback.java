/*
 * Handles the result of loading the user's ordering tabs for the account fragment. On a "success"
 * status it rebuilds the local tab store from the open tabs and records in preferences whether an
 * order is open. It also updates the fragment's open-orders section and, while showDrawerItems is
 * set, opens the rating screen for the first unrated tab. Nothing is done when the activity is
 * dead or the fragment is detached. showDrawerItems is cleared after each response that reaches
 * the fragment, so the rating prompt fires at most once per arming.
 */
package com.application.zomato.main;

import android.content.Intent;
import android.content.SharedPreferences;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.main.adshome.ordering.OrderingTabsListener;
import com.application.zomato.prefs.AppPreferences;
import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.data.ZTabsCollection;
import com.library.zomato.ordering.order.OrderingTabStore;
import com.library.zomato.ordering.order.ZFragmentContainerActivity;
import com.zomato.core.model.DeviceUtils;

class OrderingTabsCallback extends OrderingTabsListener {
    final MyAccountFragment fragment;

    OrderingTabsCallback(MyAccountFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Nothing is needed when the request starts; only the loaded result is handled.
     */
    @Override
    protected void onTabsRequestStarted() {
    }

    @Override
    protected void onTabsLoaded(ZTabsCollection tabsCollection) {
        if (!DeviceUtils.isActivityDead(this.fragment.activity)) {
            try {
                // This early return also skips clearing showDrawerItems, so a pending rating
                // prompt survives a detached fragment.
                if (!this.fragment.isAdded()) {
                    return;
                }
                if (tabsCollection != null && tabsCollection.getStatus() != null && tabsCollection.getStatus().equalsIgnoreCase("success")) {
                    AppUtils.log("TabCollection", "Response Success");
                    SharedPreferences.Editor preferencesEditor = AppPreferences.getPrefs().edit();
                    // A null tab list counts as no open order. An empty list still clears the
                    // store and is shown, but leaves the open-order preference and visibility as
                    // they were.
                    if (tabsCollection.getOrderingTabs() != null) {
                        OrderingTabStore store = new OrderingTabStore(this.fragment.activity);
                        // The store is cleared before refilling so that tabs the server no longer
                        // returns are dropped.
                        store.clearTabStore();
                        if (!tabsCollection.getOrderingTabs().isEmpty()) {
                            // The editor is committed right away because the unrated-tab branch
                            // below may leave the screen.
                            preferencesEditor.putBoolean("CURRENTLY_OPEN_ORDER", true).commit();
                            this.fragment.setOpenOrdersVisible(true);
                            for (ZTab tab : tabsCollection.getOrderingTabs()) {
                                store.setTab(tab);
                                // no action is taken for individual tab states
                                if (tab.getStatus() != 1 && tab.getStatus() == 2) {
                                }
                            }
                        }
                        this.fragment.showOpenOrders(tabsCollection.getOrderingTabs());
                    } else {
                        preferencesEditor.putBoolean("CURRENTLY_OPEN_ORDER", false).commit();
                        this.fragment.notifyHome(false);
                        this.fragment.setOpenOrdersVisible(false);
                    }
                    // Only the first unrated tab is offered for rating, and only while
                    // showDrawerItems is still true.
                    if (tabsCollection.getUnratedTabs() != null && !tabsCollection.getUnratedTabs().isEmpty() && this.fragment.showDrawerItems) {
                        AppUtils.log("TabCollection", "UnRated Tabs");
                        ZTab unratedTab = tabsCollection.getUnratedTabs().get(0);
                        if (unratedTab != null) {
                            try {
                                Intent showRatingFragment = new Intent(this.fragment.activity, ZFragmentContainerActivity.class);
                                showRatingFragment.putExtra("RateOrderFragment", true);
                                showRatingFragment.putExtra("tab", unratedTab);
                                this.fragment.startActivity(showRatingFragment);
                                // The rating screen slides in from the bottom. A failure to launch
                                // it is logged to Crashlytics and does not stop the flag from
                                // being cleared below.
                                this.fragment.activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
                            } catch (Throwable e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                            }
                        }
                    }
                }
                // Non-success statuses also reach this line, so any delivered response uses up the
                // one-time rating prompt.
                this.fragment.showDrawerItems = false;
            } catch (Exception e2) {
                e2.printStackTrace();
                Crashlytics.logException(e2);
            }
        }
    }
}
