/*
 * Fetches the next page of favorites and appends it to the fragment's collection. The
 * loadMoreRunning flag, set before the request and cleared after it, limits the scroll listener to
 * one page request at a time. A null or empty page clears hasMore, which removes the footer and
 * ends further loading.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.ZTabsCollection;
import com.library.zomato.ordering.utils.ZUtil;

class LoadMoreOrders extends AsyncTask<Void, Void, ZTabsCollection> {
    final FavoriteOrdersFragment fragment;

    LoadMoreOrders(FavoriteOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        // Set on the main thread before the background work, so scroll events that arrive in the
        // meantime see it.
        fragment.loadMoreRunning = true;
        if(fragment.isAdded()) {
            if (fragment.footerView != null)
                fragment.footerView.setVisibility(View.VISIBLE);
        }
        super.onPreExecute();
    }

    @Override
    protected ZTabsCollection doInBackground(Void... voids) {
        try {
            // The offset is the number of tabs already loaded: after a first page of 10, start=10
            // and count=10 ask for tabs 10 to 19.
            String uri = OrderSDK.getInstance().getApi_server()
                    + "order/alltabs.xml?type=ONLINE_ORDER&start="
                    + fragment.mTabsCollection.getOrderingTabs().size() + "&count=" + "10"
                    + "&filter=favorite" + ZUtil.getVersionString(fragment.mActivity.getApplicationContext());

            ZTabsCollection coll = (ZTabsCollection) RequestWrapper.RequestHttp(uri,
                    "TABS_COLLECTION_ORDERING", 24 * 60 * 60);
            if (coll != null && coll.getOrderingTabs() != null && coll.getOrderingTabs().size() > 0)
                return coll;
        } catch (Exception ignored){}
        // Failures are swallowed and, like an empty page, yield null.
        return null;
    }

    @Override
    protected void onPostExecute(ZTabsCollection result) {
        // Cleared before the isAdded check, so a detached fragment does not keep the flag set.
        fragment.loadMoreRunning = false;
        if(fragment.isAdded()) {
            if (fragment.footerView != null)
                fragment.footerView.setVisibility(View.GONE);
            if (result != null){

                // The new tabs are appended to the collection's list and the adapter is refreshed;
                // hasMore takes the value sent with the new page.
                fragment.mTabsCollection.getOrderingTabs().addAll(result.getOrderingTabs());
                fragment.mTabsCollection.hasMore = result.hasMore;
                fragment.mOrdersAdapter.notifyDataSetChanged();
                fragment.mGetView.findViewById(R.id.order_history_list_layout).setVisibility(View.VISIBLE);
                fragment.mGetView.findViewById(R.id.listview).setVisibility(View.VISIBLE);
                fragment.mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
                fragment.hideNoContentView();
            } else
                fragment.mTabsCollection.hasMore = false;
            // When no more pages exist, the footer is removed and scrolling to the end starts no
            // further loads.
            if(!fragment.mTabsCollection.hasMore){
                if(fragment.ordersListView != null
                        && fragment.ordersListView.getFooterViewsCount() > 0
                        && fragment.footerView != null){
                    fragment.ordersListView.removeFooterView(fragment.footerView);
                }
            }
        }
    }

}
