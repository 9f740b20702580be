/*
 * Fetches the next page of loyalty restaurants and appends it to the list the first-page task
 * stored in LoyaltyRestaurantsFragment, so the existing adapter only needs a refresh. It shows the
 * fragment's footer spinner while running and uses the fragment's loadMoreRunning flag to keep at
 * most one page request in flight. Once the server reports no more pages, it removes the footer
 * from the list.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.LoyaltyRestaurantsList;
import com.library.zomato.ordering.utils.ZUtil;

class LoadMoreRestaurants extends AsyncTask<Void, Void, LoyaltyRestaurantsList> {

    final LoyaltyRestaurantsFragment fragment;

    LoadMoreRestaurants(LoyaltyRestaurantsFragment myFragment) {
        fragment = myFragment;
    }

    @Override
    protected void onPreExecute() {
        // Set on the main thread before the background work begins, so the scroll listener sees it
        // immediately.
        fragment.loadMoreRunning = true;
        if (fragment.isAdded() && fragment.footerView != null)
            fragment.footerView.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected LoyaltyRestaurantsList doInBackground(Void... parameters) {
        try {
            // The offset is the number of items already held, e.g. 10 after the first page, so
            // this asks for items 10 to 19.
            String url = OrderSDK.getInstance().getApi_server() + "getloyaltyrestaurants.xml?" + "start="
                    + fragment.mResponseCollection.getList().size()
                    + "&count=10&" + ZUtil.getVersionString(fragment.mActivity.getApplicationContext());

            LoyaltyRestaurantsList responseCollection = (LoyaltyRestaurantsList) RequestWrapper.RequestHttp(
                    url, "LOYALTY_RESTAURANTS", 86400);

            // Any exception, a null response or an empty page all yield null, which onPostExecute
            // treats as the end of the list.
            return (responseCollection != null && responseCollection.getList() != null && responseCollection.getList().size() > 0) ? responseCollection : null;

        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(LoyaltyRestaurantsList response) {
        // Cleared before the isAdded check so the flag never stays set, even if the fragment was
        // detached.
        fragment.loadMoreRunning = false;
        if (!fragment.isAdded()) {
            return;
        }
        if (fragment.footerView != null)
            fragment.footerView.setVisibility(View.GONE);
        if (response != null) {
            // Appends into the same list the adapter was built on, which is why
            // notifyDataSetChanged is enough to show the new rows.
            fragment.mResponseCollection.getList().addAll(response.getList());
            fragment.mResponseCollection.setHasMore(response.hasMore());
            fragment.mRestaurantAdapter.notifyDataSetChanged();
            fragment.mGetView.findViewById(R.id.listview).setVisibility(View.VISIBLE);
            fragment.mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
            fragment.mGetView.findViewById(R.id.orders_no_data_container).setVisibility(View.GONE);
        } else {
            fragment.mResponseCollection.setHasMore(false);
        }
        // Once hasMore is false the footer is taken off, so no spinner row trails the list.
        if (!fragment.mResponseCollection.hasMore()
                && fragment.restaurantListView != null
                && fragment.restaurantListView.getFooterViewsCount() > 0) {
            if (fragment.footerView != null)
                fragment.restaurantListView.removeFooterView(fragment.footerView);

        }
    }
}
