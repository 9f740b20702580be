/*
 * Fetches the user's active order tabs from the API server on a background thread and lists them
 * as tappable rows. onCreateView keeps the inflated root in mGetView, and onActivityCreated stores
 * the activity and starts GetActiveTabs. Its onPostExecute then passes the result to showTabs on
 * the main thread. showTabs needs both mGetView and mActivity, and this call order sets them
 * first.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.data.ZTabsCollection;
import com.library.zomato.ordering.utils.ZUtil;
import com.library.zomato.ordering.order.ZomatoFragment;

/**
 * The user's orders in progress: one row each with the restaurant, the dishes and the delivery
 * text; a row opens the order's tracking page.
 */
public class OrderStatusFragment extends ZomatoFragment {

    /**
     * Host activity, set in onActivityCreated and used for the request's version string, row
     * inflation and the tracking intents.
     */
    Activity mActivity;
    View mGetView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mGetView = inflater.inflate(R.layout.ordering_order_status_fragment, container, false);
        return mGetView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        // The thread-pool executor lets this request run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        new GetActiveTabs().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    void showTabs(ZTabsCollection collection) {
        LinearLayout items = (LinearLayout) mGetView.findViewById(R.id.order_status_items_container);
        // Old rows are removed first, so a null or failed result leaves an empty list instead of
        // stale orders.
        items.removeAllViews();
        if (collection == null || collection.getOrderingTabs() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        for (final ZTab tab : collection.getOrderingTabs()) {
            // Inflated against the container so it gets its layout params, but attached only by
            // addView below; a tab without a restaurant gets an empty header.
            View row = inflater.inflate(R.layout.ordering_order_status_item, items, false);
            ((TextView) row.findViewById(R.id.order_status_header)).setText(
                    tab.getRestaurant() != null ? tab.getRestaurant().getName() : "");
            ((TextView) row.findViewById(R.id.order_status_body)).setText(tab.getDishString());
            ((TextView) row.findViewById(R.id.order_status_timing)).setText(tab.getDeliveryText());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // tab is final in the loop, so each row's listener opens the details screen
                    // for its own tab id.
                    Intent intent = new Intent(mActivity, ZFragmentContainerActivity.class);
                    intent.putExtra("TabDetailsFragment", true);
                    intent.putExtra("tabId", tab.getId());
                    startActivity(intent);
                }
            });
            items.addView(row);
        }
    }

    class GetActiveTabs extends AsyncTask<Void, Void, ZTabsCollection> {

        @Override
        protected ZTabsCollection doInBackground(Void... params) {
            // The URL joins the configured API server, the tabs path and the app's version query
            // string.
            String url = OrderSDK.getInstance().getApi_server() + "order/minttabs.xml?"
                    + ZUtil.getVersionString(mActivity.getApplicationContext());
            try {
                // Any exception is printed and turned into null, which showTabs treats like an
                // empty collection.
                return (ZTabsCollection) RequestWrapper.RequestHttp(url, "ACTIVE_TABS_COLLECTION", -1);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ZTabsCollection collection) {
            // Skips drawing when the fragment was detached while the request ran.
            if (isAdded()) {
                showTabs(collection);
            }
        }
    }

    /** Back is left to the host screen. */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /** Results of screens opened from here are not handled here. */
    @Override
    public boolean onFragmentResult(Bundle result) {
        return false;
    }
}
