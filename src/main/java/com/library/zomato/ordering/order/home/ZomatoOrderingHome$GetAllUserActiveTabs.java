/*
 * Loads the user's active ordering tabs and saved cart in the background, then on the main thread
 * shows open orders, rebuilds the tab store and open-order flag, starts status polling for tabs
 * with status 1 or 2, and may open a rate-order screen or the app rating dialog. Results pass
 * through fields on the home activity rather than the task's return value, so onPostExecute reads
 * what doInBackground wrote there.
 */
package com.library.zomato.ordering.order.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.SavedCart;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.data.ZTabsCollection;
import com.library.zomato.ordering.notifications.ZomatoPollingService;
import com.library.zomato.ordering.order.OrderingTabStore;
import com.library.zomato.ordering.order.ZFragmentContainerActivity;
import com.library.zomato.ordering.utils.ZUtil;

class ZomatoOrderingHome$GetAllUserActiveTabs extends AsyncTask<Void, Void, Void>
{
  final ZomatoOrderingHome home;

  ZomatoOrderingHome$GetAllUserActiveTabs(ZomatoOrderingHome home)
  {
    this.home = home;
  }

  @Override
  protected Void doInBackground(Void[] params)
  {
    String req_url = OrderSDK.getInstance().getApi_server() + "order/minttabs.xml?" + ZUtil.getVersionString(this.home.getApplicationContext());

    ZUtil.ZLog("url", req_url);

    try
    {
      // If the tabs request throws, the cart is not read either, and both fields keep whatever
      // values they held before this run.
      this.home.mTabsCollection = ((ZTabsCollection)RequestWrapper.RequestHttp(req_url, "ACTIVE_TABS_COLLECTION", -1));
      this.home.mSavedCart = ((SavedCart)RequestWrapper.RequestFromCache("SAVED_CART", "SAVED_CART", 3600));
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  protected void onPostExecute(Void aVoid) {
    boolean showRatingScreen = true;
    // Returning here skips every step below, so firstRunInThisSession also stays unchanged.
    if ((this.home.destroyed) || (this.home.mDrawerLayout == null)) {
      return;
    }
    // A saved cart lets this branch run even when the tab response failed or is null; the null
    // checks below then pass an empty list and skip the tab store.
    if ((this.home.isCartSaved()) || ((this.home.mTabsCollection != null) && (this.home.mTabsCollection.getStatus() != null) && (this.home.mTabsCollection.getStatus().equalsIgnoreCase("success"))))
    {
      ZUtil.ZLog("DBug", this.home.mTabsCollection == null ? "null" : this.home.mTabsCollection.getStatus());
      ZUtil.ZLog("TabCollection", "Response Success");
      this.home.displayOpenOrders(this.home.mTabsCollection == null ? new java.util.ArrayList<ZTab>() : this.home.mTabsCollection.getOrderingTabs());
      if (this.home.mTabsCollection == null) {
        // No tabs were loaded, so the stored tabs and flag are left as they were.
      } else if (this.home.mTabsCollection.getOrderingTabs() != null) {
        ZUtil.ZLog("TabCollection", "Ordering Tabs");
        OrderingTabStore tabStore = new OrderingTabStore(this.home);
        // The store is emptied before refilling, so it holds only this response's tabs; an empty
        // list leaves it empty.
        tabStore.clearTabStore();
        if (!this.home.mTabsCollection.getOrderingTabs().isEmpty()) {
          this.home.prefs.edit().putBoolean("CURRENTLY_OPEN_ORDER", true).commit();
          for (ZTab t : this.home.mTabsCollection.getOrderingTabs()) {
            tabStore.setTab(t);
            // Only statuses 1 and 2 start the polling service, once per such tab; any other status
            // does nothing.
            switch (t.getStatus()) {
            case 1:
            case 2:
              this.home.startService(new Intent(this.home, ZomatoPollingService.class).putExtra("type", "ordering_tab_status"));
            }
          }
        }
      } else {
        // A null tab list, as distinct from an empty one, clears the open-order flag and hides the
        // open-orders section.
        this.home.prefs.edit().putBoolean("CURRENTLY_OPEN_ORDER", false).commit();
        this.home.mDrawerLayout.findViewById(R.id.me_open_orders_container).setVisibility(View.GONE);
      }
      // Only the first unrated tab is offered, and only on the first run this session that got
      // past the early return.
      if ((this.home.mTabsCollection != null) && (this.home.mTabsCollection.getUnratedTabs() != null) && (!this.home.mTabsCollection.getUnratedTabs().isEmpty()) && (this.home.firstRunInThisSession)) {
        ZUtil.ZLog("TabCollection", "UnRated Tabs");
        ZTab tab = this.home.mTabsCollection.getUnratedTabs().get(0);

        if (tab != null) {
          Intent intent = new Intent(this.home, ZFragmentContainerActivity.class);
          intent.putExtra("RateOrderFragment", true);
          try {
            intent.putExtra("tab", tab);
          } catch (OutOfMemoryError er) {
            // If adding the whole tab to the intent runs out of memory, only its id is passed.
            intent.putExtra("tabId", tab.getId());
          }
          this.home.startActivity(intent);
          this.home.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
          // Opening the rate screen keeps the app rating dialog from also showing in this run.
          showRatingScreen = false;
        }
      }
    }

    if ((showRatingScreen) && (this.home.showAppRatingDialog))
    {
      OrderSDK.getInstance().showRatingDialog(this.home.mContext);
      // Clearing the flag shows the rating dialog at most once until something sets it again.
      this.home.showAppRatingDialog = false;
    }
    this.home.firstRunInThisSession = false;
  }
}
