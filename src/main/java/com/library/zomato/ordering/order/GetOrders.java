/*
 * Fetches the first page of favorite online orders, ten tabs from offset 0, and turns the result
 * into list state on the fragment. doInBackground stores the collection in
 * fragment.mTabsCollection and reports success only for a non-empty tab list. onPostExecute then
 * creates the adapter and adds the footer and the infinite-scroll listener that starts
 * LoadMoreOrders. On failure it chooses the offline, empty or error view.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.ZTabsCollection;
import com.library.zomato.ordering.utils.ZUtil;

class GetOrders extends AsyncTask<Void, Void, Boolean> {
    final FavoriteOrdersFragment fragment;

    GetOrders(FavoriteOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // ZUtil's version string is appended after the fixed query parameters.
        String uri = OrderSDK.getInstance().getApi_server()
                + "order/alltabs.xml?type=ONLINE_ORDER&start=0&count=10&filter=favorite"
                + ZUtil.getVersionString(fragment.mActivity.getApplicationContext());
        ZUtil.ZLog("url", uri);
        // Written to the fragment field so that onPostExecute and LoadMoreOrders read the same
        // collection; 24 * 60 * 60 = 86400 is passed along with the "TABS_COLLECTION_ORDERING"
        // name.
        fragment.mTabsCollection = (ZTabsCollection) RequestWrapper.RequestHttp(uri,
                "TABS_COLLECTION_ORDERING", 24 * 60 * 60); // cache
        return fragment.mTabsCollection != null && fragment.mTabsCollection.getOrderingTabs() != null && fragment.mTabsCollection.getOrderingTabs().size() > 0;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Hides the list and empty views and shows the spinner while the request runs.
        fragment.mGetView.findViewById(R.id.order_history_list_layout).setVisibility(View.GONE);
        fragment.mGetView.findViewById(R.id.listview).setVisibility(View.GONE);
        fragment.mGetView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
        fragment.hideNoContentView();
        fragment.mGetView.findViewById(R.id.empty_results_container).setVisibility(View.GONE);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Skips all view work when the fragment was detached during the request.
        if(!fragment.isAdded()) return;
        if (result) {
            fragment.mOrdersAdapter = new OrdersAdapter(fragment, fragment.mActivity
                    .getApplicationContext(),
                    R.layout.ordering_completed_order_list_item, fragment.mTabsCollection.getOrderingTabs());
            fragment.ordersListView.setAdapter(fragment.mOrdersAdapter);
            // infinite scrolling
            if(fragment.mTabsCollection.hasMore && fragment.ordersListView.getFooterViewsCount() == 0){
                fragment.ordersListView.addFooterView(fragment.footerView);
            }

            fragment.ordersListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
            fragment.ordersListView
                    .setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged (AbsListView view, int scrollState){

                        }

                        @Override
                        public void onScroll (AbsListView view,
                        int firstVisibleItem, int visibleItemCount,
                        int totalItemCount){

                            // Checked on every scroll callback, so hasMore turning false in
                            // LoadMoreOrders stops any further loads.
                            if (fragment.mTabsCollection.hasMore) {
                                // Example: with 10 rows plus the footer, totalItemCount is 11;
                                // once the first visible index is 6 and 5 rows are visible, 6 + 5
                                // = 11 reaches the end and a page load starts.
                                int lastInScreen = firstVisibleItem + visibleItemCount;
                                // is the bottom item visible ?
                                if (lastInScreen >= totalItemCount) {
                                    // request more items only if not already requesting
                                    if (!fragment.loadMoreRunning)
                                        new LoadMoreOrders(fragment)
                                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                                }
                            }
                        }
                    });

            fragment.mGetView.findViewById(R.id.order_history_list_layout).setVisibility(View.VISIBLE);
            fragment.mGetView.findViewById(R.id.listview).setVisibility(View.VISIBLE);
            fragment.mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
            fragment.hideNoContentView();
        }
        else{
            // Offline gives type 0, an empty list from the server gives the no-favorites view, and
            // any other failure, such as a null response, gives type 1.
            if(!ZUtil.isNetworkAvailable(fragment.mActivity.getApplicationContext()))
                fragment.showEmptyStateView(0);
            else {
                if(fragment.mTabsCollection != null && fragment.mTabsCollection.getOrderingTabs() != null && fragment.mTabsCollection.getOrderingTabs().size() == 0)
                    fragment.showNoContentView();
                else {
                    fragment.mGetView.findViewById(R.id.empty_results_container).setVisibility(View.GONE);
                    fragment.showEmptyStateView(1);
                }
            }
            fragment.mGetView.findViewById(R.id.order_history_list_layout).setVisibility(View.GONE);
            fragment.mGetView.findViewById(R.id.listview).setVisibility(View.GONE);
            fragment.mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
        }
    }
}
