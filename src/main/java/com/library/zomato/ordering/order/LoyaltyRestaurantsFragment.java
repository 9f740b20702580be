/*
 * Hosts the loyalty restaurant list: it inflates the layout, sets the action bar title, prepares a
 * footer view with a small progress bar, and starts GetLoyaltyRestaurants to load the first page.
 * GetLoyaltyRestaurants, LoadMoreRestaurants and RestaurantAdapter read and write its
 * package-private fields directly. So onActivityCreated must fill mActivity, mGetView, inflater,
 * width and footerView before those tasks run. A retry tap on the empty panel reruns the
 * first-page load, and a tapped restaurant row calls back into navigateToRestaurantMenu.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.LoyaltyRestaurantsList;
import com.zomato.ui.android.common.UiUtils;

public class LoyaltyRestaurantsFragment extends ZomatoFragment {
    private Bundle mBundle;
    int width;
    Activity mActivity;
    SharedPreferences prefs;
    int browserId;
    View mGetView;
    /**
     * The current page data, replaced by GetLoyaltyRestaurants and appended to by
     * LoadMoreRestaurants; null until the first request returns.
     */
    LoyaltyRestaurantsList mResponseCollection;
    View footerView;
    ListView restaurantListView;
    LayoutInflater inflater;
    private OrderSDK zapp;
    /**
     * True while a LoadMoreRestaurants task is in flight; the scroll listener checks it so only
     * one next-page request runs at a time.
     */
    boolean loadMoreRunning = false;
    RestaurantAdapter mRestaurantAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ordering_loyalty_restaurant_list, container, false);
        // Kept for onActivityCreated and RestaurantAdapter, which inflate the footer and the row
        // views with it.
        this.inflater = inflater;
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBundle = getArguments();
        zapp = OrderSDK.getInstance();

        mActivity = getActivity();
        mGetView = getView();
        prefs = mActivity.getApplicationContext().getSharedPreferences(
                "application_settings", Context.MODE_PRIVATE);
        browserId = prefs.getInt("uid", 0);
        // Screen width in pixels; paddings, margins and sizes here and in the adapter are
        // fractions of it, e.g. width 1080 gives the footer 108 pixels of vertical padding.
        width = mActivity.getWindowManager().getDefaultDisplay().getWidth();

        mGetView.setBackgroundColor(mActivity.getResources().getColor(R.color.color_white_shade_2));

        setupActionBar();

        restaurantListView = (ListView) mGetView.findViewById(R.id.listview);
        // Inflated with no parent; GetLoyaltyRestaurants attaches it to the list only when more
        // pages exist.
        footerView = inflater.inflate(R.layout.ordering_footer, null);
        footerView.findViewById(R.id.footer_progress_bar).setVisibility(View.GONE);
        footerView.findViewById(R.id.footer_progress_bar_small).setVisibility(View.VISIBLE);
        // Starts invisible; LoadMoreRestaurants shows it while a page loads and hides it
        // afterwards.
        footerView.setVisibility(View.INVISIBLE);
        footerView.setPadding(0, width / 10, 0, width / 10);
        GetLoyaltyRestaurants loyaltyRestaurantsTask;
        loyaltyRestaurantsTask = new GetLoyaltyRestaurants(this);
        loyaltyRestaurantsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // The task's onPostExecute is posted to the main thread, so it cannot run before this
        // method returns and the sizes are set.
        fixSizes();
    }

    private void fixSizes() {
        mGetView.findViewById(R.id.orders_no_data_text).setPadding(width / 20, 0, width / 20, width / 20);
        View emptyFrame = mGetView.findViewById(R.id.orders_no_data_retry_container);
        // The retry button is a square one seventh of the screen width, e.g. 1080 / 7 = 154
        // pixels.
        emptyFrame.getLayoutParams().height = width / 7;
        emptyFrame.getLayoutParams().width = width / 7;
        emptyFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the spinner and hides the panel before reloading; the task's onPostExecute
                // then sets the final state.
                mGetView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
                mGetView.findViewById(R.id.orders_no_data_container).setVisibility(View.GONE);
                GetLoyaltyRestaurants loyaltyRestaurantsTask;
                loyaltyRestaurantsTask = new GetLoyaltyRestaurants(LoyaltyRestaurantsFragment.this);
                loyaltyRestaurantsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Sets the action bar title.
     */
    private void setupActionBar() {
        String stampsTitle = mActivity.getResources().getString(R.string.stamps);
        UiUtils.setActionBarTitle(stampsTitle, mActivity);
    }

    /**
     * If current activity can handle back press return True else return false.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onFragmentResult(Bundle resultBundle) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needed so the home/up item reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    final void navigateToRestaurantMenu(int resId) {
        // Ids of zero or below are ignored, and no menu page opens for them.
        if (resId > 0) {
            Bundle b = new Bundle();
            b.putInt("res_id", resId);
            b.putInt("REQUEST_CODE", 1901);
            b.putString("source", "fromHome");
            OrderSDK.openRestaurantMenuPage(mActivity, b);
        }
    }
}
