/*
 * Shows the user's past online orders as a paged list, ten orders per request, with a header that
 * opens favourite orders and a footer spinner for loading more. onActivityCreated builds the
 * header and footer, then getOrdersList starts GetOrdersList for the first page. That task builds
 * OrdersAdapter over the same list held in mTabsCollection. Scrolling to the end, or tapping the
 * footer, runs LoadMoreOrders, which appends the next page to that list and notifies the adapter.
 * Pull-to-refresh sets isRefreshing, so the first-page task leaves the list on screen while it
 * reloads. The image helpers link one GetImage download to each ImageView through an
 * AsyncDrawable, so a view that gets a new URL cancels its old download.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.data.ZTabsCollection;
import com.library.zomato.ordering.imagedownloader.ImageManager;
import com.library.zomato.ordering.imagedownloader.ImageScrollListener;
import com.library.zomato.ordering.utils.ZUtil;
import com.library.zomato.ordering.views.SwipeRefreshHeaderLayout;
import com.zomato.commons.listeners.OnRefreshClickListener;
import com.zomato.ui.android.CustomViews.ZRatingBar;
import com.zomato.ui.android.EmptyStates.NoContentView;
import com.zomato.ui.android.Snippets.RestaurantSnippet;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.common.SpanUtils;
import com.zomato.ui.android.common.UiUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as the swipe layout's refresh listener, and as the ImageScrollListener passed to
 * ImageManager, which calls notifyDataSetForImages back.
 */
public class OrderHistoryFragment extends ZomatoFragment implements SwipeRefreshLayout.OnRefreshListener, ImageScrollListener {
    View mGetView;
    ZTabsCollection mTabsCollection;
    OrdersAdapter mOrdersAdapter;
    ListView ordersListView;
    Activity mActivity;
    /**
     * Set true when a LoadMoreOrders starts and false when it finishes; onScroll checks it before
     * starting another page request.
     */
    boolean loadMoreRunning = false;
    private int width;
    private Bundle mBundle;
    View footerView;
    ImageManager imgManager;
    LayoutInflater inflater;
    /**
     * One eighth of the screen width; for example 1080 px gives 135.
     */
    int mImageSize;
    SharedPreferences prefs;
    /**
     * Read from the "uid" preference, or 0 when that key is absent.
     */
    int browserId;
    /**
     * Set true in onStop and false in onResume; while it is true, GetImage.doInBackground returns
     * null without loading anything.
     */
    boolean cancelled = false;
    OrderSDK zapp;
    SwipeRefreshHeaderLayout mPullToRefreshLayout;
    /**
     * True from a swipe refresh until GetOrdersList finishes; GetOrdersList.onPreExecute reads it
     * to decide whether to hide the list.
     */
    boolean isRefreshing;

    @Override
    public View onCreateView(LayoutInflater inflaterRootUI, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView;
        // attachToRoot is false because the returned view is attached by the fragment framework,
        // not here.
        rootView = inflaterRootUI.inflate(R.layout.ordering_orders_list, container, false);
        // Kept for inflating the header, the footer and every list row later.
        inflater = inflaterRootUI;
        return rootView;
    }

    @Override
    public void onRefresh() {
        // Must be set before the task starts, because GetOrdersList.onPreExecute reads it when
        // execution begins.
        isRefreshing = true;
        refreshOrderHistory();
    }

    private void refreshOrderHistory(){
        // The pool executor lets this task run alongside other AsyncTasks instead of queueing on
        // the default serial executor.
        new GetOrdersList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isRefreshing = false;
        mBundle = getArguments();
        zapp = OrderSDK.getInstance();
        mActivity = getActivity();
        // getView is non-null here because onCreateView has already returned the root layout.
        mGetView = getView();

        prefs = mActivity.getApplicationContext().getSharedPreferences(
                "application_settings", Context.MODE_PRIVATE);
        browserId = prefs.getInt("uid", 0);

        imgManager = new ImageManager(zapp, this,mActivity);

        width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        // Example: a 1080 px wide display gives 1080 / 8 = 135.
        mImageSize = width / 8;

        setupActionBar();
        ordersListView = (ListView) mGetView.findViewById(R.id.listview);

        // The parent is passed only for layout params; the header is added to the list before any
        // adapter is set, because older ListView versions reject headers added after setAdapter.
        View favoriteOrderHeader = inflater.inflate(R.layout.fav_orders_header,ordersListView,false);
        ordersListView.addHeaderView(favoriteOrderHeader);

        favoriteOrderHeader.findViewById(R.id.fav_orders_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumboAnalytics.trackJEvent(mActivity.getApplicationContext(),
                        JEvent.builder().setEventName("O2HistoryPageViewFavouriteOrdersClicked").build());
                // Opens the favourite orders screen after the analytics event has been sent.
                OrderSDK.favorite(mActivity);
            }
        });

        // Inflated once and reused; GetOrdersList adds it as the list footer only while more pages
        // exist.
        footerView = inflater.inflate(R.layout.ordering_footer, null);

        // The small spinner is used and the large one hidden, so the footer shows a compact
        // loading row.
        footerView.findViewById(R.id.footer_progress_bar).setVisibility(
                View.GONE);
        footerView.findViewById(R.id.footer_progress_bar_small).setVisibility(
                View.VISIBLE);
        // Hidden until LoadMoreOrders.onPreExecute or a footer tap makes it visible.
        footerView.setVisibility(View.INVISIBLE);
        // Vertical padding of a tenth of the width, for example 108 px on a 1080 px screen.
        footerView.setPadding(0, width / 10, 0, width / 10);

        // Tapping the footer retries paging: it hides the retry text, shows the spinner and starts
        // a new LoadMoreOrders.
        footerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                footerView.setVisibility(View.VISIBLE);
                v.findViewById(R.id.footer_retry_text).setVisibility(View.GONE);
                v.findViewById(R.id.footer_progress_bar_small).setVisibility(
                        View.VISIBLE);
                new LoadMoreOrders().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        // Fetching starts before fixSizes connects the swipe layout; a network check inside
        // decides between loading and the offline view.
        getOrdersList();
        fixSizes();
    }

    final void getOrdersList() {
        // Without a connection no request is made and the offline view with its retry button is
        // shown.
        if (SpanUtils.isNetworkConnected(getActivity().getApplicationContext())) {
            mGetView.findViewById(R.id.progress_container).setVisibility(
                    View.VISIBLE);
            new GetOrdersList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Any earlier error view is hidden once a load is under way.
            hideNoContentView();
        } else {
            showNoInternetView();
        }
    }

    final void showNoInternetView(){
        NoContentView mNoContentView = (NoContentView) getView().findViewById(R.id.order_history_nocontent);
        // Type 0 is the variant used for the offline case; its retry button calls getOrdersList
        // again.
        mNoContentView.setNoContentViewType(0);
        mNoContentView.setOnRefreshClickListener(new OnRefreshClickListener() {
            @Override
            public void onClick(@Nullable View view) {
                getOrdersList();
            }
        });
        mNoContentView.setVisibility(View.VISIBLE);
    }

    final void hideNoContentView(){
        // Visibility is changed only when the view is not already GONE.
        if(getView().findViewById(R.id.order_history_nocontent).getVisibility() != View.GONE){
            getView().findViewById(R.id.order_history_nocontent).setVisibility(View.GONE);
        }
    }

    private void fixSizes() {
        mPullToRefreshLayout = (SwipeRefreshHeaderLayout) mGetView.findViewById(R.id.order_history_list_layout);
        // The swipe layout is given itself as its root view, and this fragment receives its
        // onRefresh callbacks.
        mPullToRefreshLayout.setRootView(mPullToRefreshLayout);
        mPullToRefreshLayout.setEnabled(true);
        mPullToRefreshLayout.setOnRefreshListener(this);
        // The refresh spinner uses the red theme colour.
        mPullToRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_red));
    }

    @Override
    public void onResume() {
        // Clearing the flag on resume lets image tasks started later decode again after an onStop.
        cancelled = false;
        super.onResume();
    }

    // METHODS
    private void setupActionBar() {
        UiUtils.setActionBarTitle(mActivity.getResources().getString(R.string.order_history),mActivity);
    }

    // CALLBACKS
    @Override
    public boolean onBackPressed() {
        // Returns false, so a back press is not consumed by this fragment.
        return false;
    }

    @Override
    public void notifyDataSetForImages() {
        // The adapter is null until the first page has loaded, so image callbacks that arrive
        // earlier are ignored.
        if (mOrdersAdapter != null)
            mOrdersAdapter.notifyDataSetChanged();
    }

    final void showSomethingWentWrongView(){
        NoContentView mNoContentView = (NoContentView) getView().findViewById(R.id.order_history_nocontent);
        // Type 1 is the variant for a failed load; its retry button reloads the first page.
        mNoContentView.setNoContentViewType(1);
        mNoContentView.setOnRefreshClickListener(new OnRefreshClickListener() {
            @Override
            public void onClick(@Nullable View view) {
                getOrdersList();
            }
        });
        mNoContentView.setVisibility(View.VISIBLE);
    }

    final void showNoContentView(){
        final NoContentView mNoContentView = (NoContentView) getView().findViewById(R.id.order_history_nocontent);
        // Type 2 is shown with the empty-history message and has no retry listener.
        mNoContentView.setNoContentViewType(2);
        mNoContentView.setMessage(getActivity().getApplicationContext().getResources().getString(R.string.empty_order_history));
        mNoContentView.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the first ten orders and switches the screen between list, spinner and error views
     * depending on the result.
     */
    class GetOrdersList extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // During a swipe refresh the list stays visible and the swipe spinner shows progress;
            // otherwise the list is hidden behind the full-screen spinner.
            if(!isRefreshing){
                mGetView.findViewById(R.id.order_history_list_layout ).setVisibility(View.GONE);
                mGetView.findViewById(R.id.listview).setVisibility(View.GONE);
                mGetView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
                hideNoContentView();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Always asks for the first page (start 0, count 10), with the app version query
            // string appended.
            String url = OrderSDK.getInstance().getApi_server()
                    + "order/alltabs.xml?type=ONLINE_ORDER&start=0&count=10"
                    + ZUtil
                    .getVersionString(mActivity.getApplicationContext());

            // A null response leaves the previous mTabsCollection in place, so a failed refresh
            // still reports success when earlier orders are held.
            ZTabsCollection tabsResult = (ZTabsCollection) RequestWrapper.RequestHttp(url, "TABS_COLLECTION_ORDERING", 86400);
            if (tabsResult != null)
                mTabsCollection = tabsResult;

            // Success means at least one order tab; an empty or missing list returns false.
            if (mTabsCollection != null && mTabsCollection.getOrderingTabs() != null && mTabsCollection.getOrderingTabs().size() > 0) {
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean status) {

            // The fragment may have been detached while the request ran, and then no views are
            // touched.
            if (isAdded()) {
                isRefreshing = false;
                if (status) {
                    // The adapter wraps the same ArrayList held by mTabsCollection, so
                    // LoadMoreOrders can append to it and just notify the adapter.
                    mOrdersAdapter = new OrdersAdapter(mActivity
                            .getApplicationContext(),
                            R.layout.ordering_completed_order_list_item,
                            mTabsCollection.getOrderingTabs());
                    ordersListView.setAdapter(mOrdersAdapter);
                    // The footer is added only when the server reports more pages and no footer is
                    // attached, so repeated refreshes never add it twice.
                    if (mTabsCollection.hasMore && ordersListView.getFooterViewsCount() == 0)
                        ordersListView.addFooterView(footerView);
                    if ( mPullToRefreshLayout!= null) {
                        mPullToRefreshLayout.setRefreshing(false);
                    }
                    // A new scroll listener replaces the old one on each successful load; it
                    // passes the scroll state to the image manager and triggers paging.
                    ordersListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                        @Override
                        public void onScrollStateChanged(AbsListView view,
                                                         int scrollState) {
                            if (imgManager != null)
                                imgManager.setScrollState(scrollState);
                        }

                        @Override
                        public void onScroll(AbsListView view,
                                             int firstVisibleItem, int visibleItemCount,
                                             int totalItemCount) {

                            // totalItemCount counts the header and footer too; with 10 orders plus
                            // a header (11 items) and 8 rows visible, paging starts once
                            // firstVisibleItem reaches 3.
                            if (mTabsCollection.hasMore
                                    && firstVisibleItem + visibleItemCount >= totalItemCount) {
                                ZUtil.ZLog("loadmore", "loadmore");
                                if (!loadMoreRunning)
                                    new LoadMoreOrders().executeOnExecutor(
                                            AsyncTask.THREAD_POOL_EXECUTOR);

                            }
                        }
                    });
                    mGetView.findViewById(R.id.order_history_list_layout).setVisibility(View.VISIBLE);
                    mGetView.findViewById(R.id.listview).setVisibility(
                            View.VISIBLE);
                    mGetView.findViewById(R.id.progress_container)
                            .setVisibility(View.GONE);
                } else {
                    // Failure has three cases: no network shows the offline view, an empty result
                    // shows the empty-history view, and anything else shows the error view.
                    if(!ZUtil.isNetworkAvailable(mActivity.getApplicationContext())){
                        showNoInternetView();
                        mGetView.findViewById(R.id.order_history_list_layout ).setVisibility(View.GONE);
                        mGetView.findViewById(R.id.listview).setVisibility(View.GONE);
                        mGetView.findViewById(R.id.progress_container).setVisibility(
                                View.GONE);
                    }else if(mTabsCollection != null && mTabsCollection.getOrderingTabs() != null && mTabsCollection.getOrderingTabs().size() == 0){
                        showNoContentView();
                    }else {
                        mGetView.findViewById(R.id.empty_results_container).setVisibility(View.GONE);
                        showSomethingWentWrongView();
                    }
                    // Each failure case ends with the list and the spinner hidden, leaving only
                    // the chosen message view.
                    mGetView.findViewById(R.id.order_history_list_layout).setVisibility(View.GONE);
                    mGetView.findViewById(R.id.listview).setVisibility(
                            View.GONE);
                    mGetView.findViewById(R.id.progress_container).setVisibility(
                            View.GONE);

                }
            }
        }
    }

    /**
     * Fetches the next ten orders, using the number already loaded as the start offset, and
     * appends them to the shared list.
     */
    class LoadMoreOrders extends AsyncTask<Void, Void, ZTabsCollection> {

        @Override
        protected void onPreExecute() {

            // Runs on the UI thread before the request, so the flag is set before the next
            // onScroll call.
            loadMoreRunning = true;

            if (isAdded() && footerView != null)
                footerView.setVisibility(View.VISIBLE);

            super.onPreExecute();
        }

        @Override
        protected ZTabsCollection doInBackground(Void... params) {

            ZTabsCollection orderhistorylist = null;

            try {
                // The offset is the current list size; for example after two full pages the
                // request asks for start=20.
                String url = OrderSDK.getInstance()
                        .getApi_server()
                        + "order/alltabs.xml?type=ONLINE_ORDER&start="
                        + mTabsCollection.getOrderingTabs().size()
                        + "&count="
                        + 10
                        + ZUtil
                        .getVersionString(mActivity
                                .getApplicationContext());

                orderhistorylist = (ZTabsCollection) RequestWrapper.RequestHttp(url,
                        "TABS_COLLECTION_ORDERING", 86400);

                // An empty page returns null, so it is handled like a failed request and stops
                // paging.
                if (orderhistorylist != null && orderhistorylist.getOrderingTabs() != null
                        && orderhistorylist.getOrderingTabs().size() > 0) {
                    return orderhistorylist;
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(ZTabsCollection ordersResult) {

            // Cleared before the isAdded check, so the flag is reset even if the fragment has been
            // detached.
            loadMoreRunning = false;

            if (isAdded()) {

                // The footer is hidden after every attempt; a tap on it makes it visible again and
                // retries.
                if (footerView != null)
                    footerView.setVisibility(View.GONE);

                if (ordersResult != null) {

                    // Appending to the list the adapter already holds makes notifyDataSetChanged
                    // show the new rows.
                    mTabsCollection.getOrderingTabs().addAll( ordersResult.getOrderingTabs());

                    // The new page's flag decides whether onScroll will request another page.
                    mTabsCollection.hasMore = ordersResult.hasMore;

                    mOrdersAdapter.notifyDataSetChanged();
                    mGetView.findViewById(R.id.order_history_list_layout).setVisibility(View.VISIBLE);
                    mGetView.findViewById(R.id.listview).setVisibility(
                            View.VISIBLE);
                    mGetView.findViewById(R.id.progress_container)
                            .setVisibility(View.GONE);
                } else {
                    // Any failed or empty page stops further automatic paging.
                    mTabsCollection.hasMore = false;
                    if(!ZUtil.isNetworkAvailable(mActivity.getApplicationContext())){
                        showNoInternetView();
                        mGetView.findViewById(R.id.order_history_list_layout ).setVisibility(View.GONE);
                        mGetView.findViewById(R.id.listview).setVisibility(View.GONE);
                    }else{
                        hideNoContentView();
                        if(!mTabsCollection.hasMore){
                            try{
                                // The footer is removed only when the list still reports one
                                // attached.
                                if(ordersListView != null && ordersListView.getFooterViewsCount() > 0 && footerView != null)
                                    ordersListView.removeFooterView(footerView);
                            }catch (Exception e){
                                // If removal throws, the adapter is set again before the footer is
                                // removed a second time.
                                ordersListView.setAdapter(mOrdersAdapter);
                                ordersListView.removeFooterView(footerView);
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one row per order tab, holding the same list as mTabsCollection so appended pages
     * show up after a notify.
     */
    class OrdersAdapter extends ArrayAdapter<ZTab> {

        /**
         * The same list instance passed to the superclass, read directly by getCount and getView.
         */
        private ArrayList<ZTab> items;

        public OrdersAdapter(Context context, int resource,
                             ArrayList<ZTab> items) {
            super(context, resource, items);
            this.items = items;
        }

        @Override
        public int getCount() {

            // A null or empty list yields zero rows.
            if (items != null && !items.isEmpty())
                return items.size();
            else
                return 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            final ZTab ztab = items.get(position);
            View cv = convertView;
            // A recycled view is reused only if it contains order_date; any other view, such as a
            // header or footer, is replaced by a newly inflated row.
            if ( cv == null|| cv.findViewById(R.id.order_date)==null)
                cv = inflater.inflate(R.layout.ordering_completed_order_list_item, null);

            // A tab with a null or blank id still takes a position but its row is set to GONE.
            if (ztab != null && ztab.getId() != null
                    && ztab.getId().trim().length() > 0) {

                if (cv.getVisibility() != View.VISIBLE)
                    cv.setVisibility(View.VISIBLE);

                TextView mOrdetTimeText  = (TextView) cv.findViewById(R.id.order_date);
                TextView mPriceText  = (TextView) cv.findViewById(R.id.order_price_text);
                TextView mOrderStatusText = (TextView) cv.findViewById(R.id.order_status);
                RestaurantSnippet RestaurantSnippetView = (RestaurantSnippet)cv.findViewById(R.id.order_restaurant_snippet);
                // The restaurant snippet shows the restaurant attached to this order.
                RestaurantSnippetView.setRestaurant(ztab.getRestaurant());

                UiUtils.setViewElevation(cv.findViewById(R.id.container), 1f, true);

                mOrderStatusText.setText(ztab.getDeliveryLabel());
                // Status 6 colours the label green; status 7 or 8, or payment status 0, colours it
                // red; any other value uses dark yellow.
                if(ztab.getStatus() == 6)
                    mOrderStatusText.setTextColor(getResources().getColor(R.color.color_green));
                else if (ztab.getStatus() == 7 || ztab.getStatus() == 8 || ztab.getPaymentStatus() == 0)
                    mOrderStatusText.setTextColor(getResources().getColor(R.color.color_red));
                else
                    mOrderStatusText.setTextColor(getResources().getColor(R.color.color_yellow_dark));

                ZRatingBar deliverRating = (ZRatingBar) cv.findViewById(R.id.delivery_exp_rating);
                // Only status 6 with a non-zero rating adds " and Rated" to the label and shows
                // the rating bar; every other row hides the bar, so recycled rows never keep an
                // old rating.
                if(ztab.getStatus() == 6 && ztab.getYourDeliveryRating() != 0f) {
                    mOrderStatusText.setText(ztab.getDeliveryLabel()+" and Rated");
                    deliverRating.setVisibility(View.VISIBLE);
                    deliverRating.setRating(ztab.getYourDeliveryRating(),true);
                }
                else
                    deliverRating.setVisibility(View.GONE);

                // The creation timestamp is formatted by ZUtil.getTimefromTimestamp with its
                // second argument true.
                mOrdetTimeText.setText(ZUtil.getTimefromTimestamp(ztab.getCreatedTimestamp(),true));
                // For example currency "$" and cost 12.5 give "$12.50" in a locale that uses a
                // decimal point.
                mPriceText.setText(getPriceString(ztab.getCurrency(),ztab.getTotalCost()));
                // Tapping a row opens the container activity in tab-details mode for this tab id,
                // tagged with the source "history" and the hideStatus flag.
                cv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, ZFragmentContainerActivity.class);
                        intent.putExtra("tabId", ztab.getId());
                        intent.putExtra("source", "history");
                        intent.putExtra("hideStatus", true);
                        intent.putExtra("TabDetailsFragment", true);
                        startActivity(intent);
                    }
                });
            } else {
                cv.setVisibility(View.GONE);
            }

            return cv;
        }

    }

    // ASYNC TASK TO GET IMAGES FROM URL

    class GetImage extends AsyncTask<Object, Void, Bitmap> {
        String url = "";
        /**
         * A weak reference lets the ImageView be collected while the download is still running.
         */
        private WeakReference<ImageView> imageViewReference;
        private int width;
        private int height;
        boolean useDiskCache;
        String type;

        public GetImage(String imageUrl, final ImageView imageView,
                        int width1, int height1, boolean useDiskCache1, String type1) {
            url = imageUrl;
            imageViewReference = new WeakReference<ImageView>(imageView);
            width = width1;
            height = height1;
            useDiskCache = true;
            type = type1;

        }

        /**
         * If the ImageView's parent has a ProgressBar as its second child, that spinner is shown
         * while loading.
         */
        protected void onPreExecute() {

            if (imageViewReference != null) {
                ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    if (imageView.getParent() != null
                            && imageView.getParent() instanceof ViewGroup) {
                        if (((ViewGroup) imageView.getParent()).getChildAt(1) != null
                                && ((ViewGroup) imageView.getParent())
                                .getChildAt(1) instanceof ProgressBar) {
                            ((ViewGroup) imageView.getParent()).getChildAt(1)
                                    .setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            super.onPreExecute();

        }

        protected Bitmap doInBackground(Object... args) {
            // Once onStop has set cancelled, no disk or network work is done and null is returned.
            if (!cancelled) {
                Bitmap bitmap = null;
                try {

                                /* first load from disk */

                    Bitmap bm = null;
                    // The disk copy is tried first; the network is used only when it is missing.
                    if (useDiskCache) {
                        bm = ZUtil.getBitmapFromDisk(url,
                                getActivity());
                    }

                    if (bm == null) {

                        try {
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            // The first pass reads only the image dimensions, which
                            // calculateInSampleSize uses with the target width and height to pick
                            // a downscale factor.
                            opts.inJustDecodeBounds = true;

                            InputStream boundsStream = (InputStream) new URL(url).getContent();
                            try {
                                BitmapFactory.decodeStream(boundsStream, null, opts);
                            } finally {
                                // Each stream is closed in a finally block, even when decoding
                                // throws.
                                boundsStream.close();
                            }

                            opts.inSampleSize = ZUtil.calculateInSampleSize(
                                    opts, width, height);
                            opts.inJustDecodeBounds = false;

                            // The URL is fetched a second time because the first stream was used
                            // up by the bounds pass; for example inSampleSize 2 decodes half the
                            // width and height.
                            InputStream imageStream = (InputStream) new URL(url).getContent();
                            try {
                                bm = BitmapFactory.decodeStream(imageStream, null, opts);
                            } finally {
                                imageStream.close();
                            }

                            /* Writing to disk */

                            if (useDiskCache) {
                                // The decoded bitmap is saved as JPEG so later requests for the
                                // same URL load from disk.
                                ZUtil.writeBitmapToDisk(url, bm,
                                        getActivity(),
                                        Bitmap.CompressFormat.JPEG);
                            }

                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            // Any other exception returns whatever bm holds at that point, which
                            // may be null.
                            return bm;
                        }
                    }

                    bitmap = bm;

                    if (bitmap != null) {
                        try {
                            // "user" images are rounded with the target width as the radius,
                            // "restaurant" images with a dimension resource; other types are left
                            // unchanged.
                            if (type.equals("user"))
                                bitmap = ZUtil.getRoundedCornerBitmap(bitmap,
                                        width);
                            else if (type.equals("restaurant"))
                                bitmap = ZUtil.getRoundedCornerBitmap(
                                        bitmap,
                                        getResources()
                                                .getDimension(
                                                        R.dimen.ordersdk_corner_radius));
                            // Several image tasks run at once on a pool, so writes to the shared
                            // cache are synchronized on it.
                            synchronized (zapp.cache) {
                                zapp.cache.put(url, bitmap);
                            }

                        } catch (Exception e) {
                        }
                    }

                } catch (Exception ex) {
                }
                return bitmap;
            }
            return null;
        }

        // Once complete, see if ImageView is still around and set bitmap.
        protected void onPostExecute(Bitmap finalbitmap) {
            // A cancelled task discards its bitmap, so a view that has been reused for another URL
            // is not overwritten.
            if (isCancelled()) {
                finalbitmap = null;
            }

            try {
                // The bitmap is set only if both it and the ImageView still exist; the spinner in
                // the parent's second slot is then hidden.
                if (imageViewReference != null && finalbitmap != null) {
                    ImageView imageView = imageViewReference.get();
                    if (imageView != null) {
                        imageView.setImageBitmap(finalbitmap);

                        if (imageView.getParent() != null
                                && imageView.getParent() instanceof ViewGroup) {
                            if (((ViewGroup) imageView.getParent())
                                    .getChildAt(1) != null
                                    && ((ViewGroup) imageView.getParent())
                                    .getChildAt(1) instanceof ProgressBar) {
                                ((ViewGroup) imageView.getParent()).getChildAt(1)
                                        .setVisibility(View.GONE);
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * pixels is passed to GetImage as the target width and res as the target height.
     */
    private void setImageFromUrlOrDisk(final String url, final ImageView iv,
                                       final String type, final int pixels, int res,
                                       boolean useDiskCache) {

        // A new task is created unless this view is already loading the same URL.
        if (cancelPotentialWork(url, iv)) {

            final GetImage task = new GetImage(url, iv, pixels, res,
                    useDiskCache, type);
            // The AsyncDrawable shows any cached bitmap at once and links the view to its task, so
            // cancelPotentialWork can find it later.
            iv.setImageDrawable(new AsyncDrawable(getResources(), zapp.cache.get(url), task));
            // The parent's spinner in the second slot is hidden here.
            if (iv.getParent() != null
                    && iv.getParent() instanceof ViewGroup) {
                if (((ViewGroup) iv.getParent()).getChildAt(1) != null
                        && ((ViewGroup) iv.getParent()).getChildAt(1) instanceof ProgressBar) {
                    ((ViewGroup) iv.getParent()).getChildAt(1)
                            .setVisibility(View.GONE);
                }
            }

            try {
                // The download starts only when the cache has no bitmap for this URL.
                if (zapp.cache.get(url) == null)
                    task.executeOnExecutor(ZUtil.THREAD_POOL_EXECUTOR_IMAGE);
            } catch (Exception e) {
                // If the executor rejects the task, the pending image queue is cleared.
                ZUtil.sPoolWorkQueueImage.clear();
            }
        } else if (iv != null && iv.getDrawable() != null
                && ((BitmapDrawable) iv.getDrawable()).getBitmap() != null) {

            // Reached when the same URL is already loading and the view shows a bitmap; the
            // background is cleared and the spinner hidden.
            iv.setBackgroundResource(0);
            if (iv.getParent() != null
                    && iv.getParent() instanceof ViewGroup) {
                if (((ViewGroup) iv.getParent()).getChildAt(1) != null
                        && ((ViewGroup) iv.getParent()).getChildAt(1) instanceof ProgressBar) {
                    ((ViewGroup) iv.getParent()).getChildAt(1)
                            .setVisibility(View.GONE);
                }
            }
        }

    }

    // METHODS

    public boolean cancelPotentialWork(String url, ImageView imageView) {
        // Returns true when a new download is needed: either the view has no task, or its task was
        // for another URL and has been cancelled.
        boolean rVal = true;
        final GetImage bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            // For example a view loading "a.jpg" that is asked for "b.jpg" cancels the old task
            // and returns true; a second request for "a.jpg" returns false.
            if (!bitmapWorkerTask.url.equals(url))
                bitmapWorkerTask.cancel(true);
            else
                rVal = false;
        }

        return rVal;
    }

    private GetImage getBitmapWorkerTask(ImageView imageView) {

        GetImage rVal = null;
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            // Only an AsyncDrawable carries a task; any other drawable means nothing is loading
            // for this view.
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                rVal = asyncDrawable.getBitmapWorkerTask();
            }
        }

        return rVal;
    }

    // CLASSES

    class AsyncDrawable extends BitmapDrawable {
        /**
         * A weak reference, so the drawable does not keep a finished or cancelled task alive.
         */
        private final WeakReference<GetImage> bitmapWorkerTaskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap,
                             GetImage bitmapWorkerTask) {
            super(res, bitmap);
            bitmapWorkerTaskReference = new WeakReference<GetImage>(
                    bitmapWorkerTask);
        }

        public GetImage getBitmapWorkerTask() {
            return bitmapWorkerTaskReference.get();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean rVal = false;

        if (item.getItemId() == android.R.id.home) {
            // The home button calls onBackPressed and still reports the item as handled, whatever
            // that call returns.
            onBackPressed();
            rVal = true;
        } else {
            rVal = super.onOptionsItemSelected(item);
        }

        return (rVal);
    }

    @Override
    public boolean onFragmentResult(Bundle bundle) {
        // Returns false, so a fragment result is not consumed here.
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops later image work from decoding after the fragment is no longer visible.
        cancelled = true;
    }

    final String getPriceString(String currency, final Double price1) {

        String priceStr;

        try {
            // Formats with two decimals in the default locale, for example 249.5 gives "249.50",
            // or "249,50" where a comma is the decimal mark.
            priceStr = "" + String.format(Locale.getDefault(), "%.2f", price1);
        } catch (Exception e1) {
            // Fallback rounding to two decimals: 249.456 becomes 24945.6, rounds to 24946 and
            // divides back to 249.46.
            priceStr = ((double) Math.round(price1 * 100)) / 100 + ""; // 2
            // digit
            // rounding
            // of
            // price
        }

        // The currency string is put directly before the number, with no space between them.
        priceStr = currency + priceStr;
        return priceStr;
    }

}
