/*
 * Shows the user's favorite online orders in a list and lets them open details, reorder, or
 * unfavorite several at once. onActivityCreated wires the views and starts GetOrders for the first
 * page. GetOrders builds OrdersAdapter and a scroll listener that runs LoadMoreOrders for later
 * pages, and both write into mTabsCollection and mOrdersAdapter held here. A long press, or a tap
 * in delete mode, goes through onListItemSelect, which swaps the custom action bar between its
 * title state and its delete-button state. UploadManager callbacks, registered in
 * onActivityCreated and removed in onDestroy, add or drop tabs when results arrive for requests
 * 1701 and 1702.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.UploadManager;
import com.library.zomato.ordering.api.UploadManagerCallback;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.data.ZTabsCollection;
import com.library.zomato.ordering.utils.ZTracker;
import com.library.zomato.ordering.utils.ZUtil;
import com.library.zomato.ordering.views.SwipeRefreshHeaderLayout;
import com.zomato.listeners.ClickListener;
import com.zomato.ui.android.EmptyStates.NoContentView;
import com.zomato.ui.android.TextViews.ZTextView;

import java.util.Locale;

public class FavoriteOrdersFragment extends ZomatoFragment implements UploadManagerCallback {
    private Bundle mBundle;
    View mGetView;
    /**
     * Holds the stored "uid" preference, or 0 when it is absent; read once in onActivityCreated.
     */
    int browserId;
    Activity mActivity;
    OrderSDK zapp;
    SharedPreferences prefs;
    ListView ordersListView;
    /**
     * Last result of GetOrders, grown in place by LoadMoreOrders; its hasMore flag drives infinite
     * scrolling and decides when the footer is removed.
     */
    ZTabsCollection mTabsCollection;
    OrdersAdapter mOrdersAdapter;
    /**
     * Set by LoadMoreOrders before its request and cleared afterwards, so the scroll listener does
     * not start a second page load while one is in flight.
     */
    boolean loadMoreRunning = false;
    /**
     * Footer with a small progress spinner; GetOrders attaches it only while more pages exist, and
     * LoadMoreOrders shows it during a fetch.
     */
    View footerView;
    /**
     * Saved in onCreateView because onActivityCreated, setUpActionBar and OrdersAdapter.getView
     * inflate with it later.
     */
    LayoutInflater inflater;
    View mActionBarView;
    ZTextView mActionBarActionButton;
    ZTextView mActionBarTitle;
    View actionBarCustomView;
    /**
     * Delivery mode chosen for the next reorder or menu visit; while it is empty, ReOrder and
     * navigateToRestaurant leave the mode out.
     */
    String mPreferredMode = "";
    /**
     * Screen width in pixels, used only to size the footer padding.
     */
    private int width;
    /**
     * True while at least one row is selected; row taps then toggle selection, and back clears the
     * selection instead of leaving the screen.
     */
    boolean isDeleteMode = false;
    /**
     * Set in onStop and cleared in onResume; GetImage reads it at the start of doInBackground and
     * skips its work once the screen has stopped.
     */
    boolean cancelled = false;

    public FavoriteOrdersFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ordering_orders_list, container, false);
        this.inflater = inflater;
        // Inflate the layout for this fragment
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBundle = getArguments();

        zapp = OrderSDK.getInstance();
        mActivity = getActivity();
        mGetView = getView();
        // Registered before any request can finish; onDestroy removes it again.
        UploadManager.addCallback(this);
        prefs = mActivity.getApplicationContext().getSharedPreferences("application_settings", mActivity.MODE_PRIVATE);
        browserId = prefs.getInt("uid", 0);
        width = (mActivity.getWindowManager().getDefaultDisplay().getWidth());

        ordersListView = (ListView)mGetView.findViewById(R.id.listview);
        SwipeRefreshHeaderLayout headerLayout = (SwipeRefreshHeaderLayout)mGetView.findViewById(R.id.order_history_list_layout);
        // Pull-to-refresh is turned off, so reloads come only from the empty-state refresh button
        // or from returning from the details screen.
        headerLayout.setEnabled(false);

        // Inflated without a parent because it is later passed to addFooterView; it starts
        // invisible and shows only when LoadMoreOrders makes it visible.
        footerView = inflater.inflate(R.layout.ordering_footer, null);
        footerView.findViewById(R.id.footer_progress_bar).setVisibility(View.GONE);
        footerView.findViewById(R.id.footer_progress_bar_small).setVisibility(View.VISIBLE);
        footerView.setVisibility(View.INVISIBLE);
        // Vertical padding is a tenth of the screen width, e.g. 108 px above and below on a 1080
        // px wide display.
        footerView.setPadding(0, width/10, 0, width/10);

        // Being offline at start shows empty state type 0, whose refresh button calls
        // getOrdersFromAsync again.
        if(!ZUtil.isNetworkAvailable(mActivity)) {
            showEmptyStateView(0);
        } else {
            getOrdersFromAsync();
        }
        // Runs in both branches, so the title and delete button exist before any row can be
        // selected.
        setUpActionBar();
    }

    /**
     * Starts a first-page fetch when online, showing the spinner and hiding any empty state;
     * otherwise it shows the offline state. It is used for refresh clicks and for the return from
     * the details screen.
     */
    final void getOrdersFromAsync() {
        if(ZUtil.isNetworkAvailable(mActivity)) {
            mGetView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
            hideNoContentView();
            // Runs on the parallel pool rather than AsyncTask's default serial executor.
            new GetOrders(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            showEmptyStateView(0);
            mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the row at position, then switches the action bar by the remaining count: one or
     * more selected rows show the delete button and an "n selected" title, and none restores the
     * normal title. mOrdersAdapter must already exist, so this is reached only from rows GetOrders
     * has bound.
     */
    final void onListItemSelect(int position) {
        mOrdersAdapter.toggleSelection(position);
        boolean hasCheckedItems = mOrdersAdapter.getSelectedCount() > 0;

        if (hasCheckedItems)
            initAlternateActionBar();
        else if (!hasCheckedItems)
            initActionBar();
    }

    /**
     * Replaces the title with a custom view that holds a title and a delete action, which stays
     * hidden until something is selected. The cast requires the host activity to be a
     * ZFragmentContainerActivity.
     */
    private void setUpActionBar() {
        ActionBar actionBar = ((ZFragmentContainerActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);

        mActionBarView = inflater.inflate(R.layout.ordering_add_address_actionbar, null);
        mActionBarActionButton = (ZTextView)mActionBarView.findViewById(R.id.actionbar_action_text);
        mActionBarActionButton.setText(mActivity.getResources().getString(R.string.delete_text));
        mActionBarTitle = (ZTextView)mActionBarView.findViewById(R.id.actionbar_title);
        mActionBarTitle.setText(mActivity.getResources().getString(R.string.favorite_orders));

        mActionBarActionButton.setVisibility(View.GONE);
        actionBar.setCustomView(mActionBarView);

        mActionBarActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SparseBooleanArray selected = mOrdersAdapter.getSelectedIds();
                // Walks the selection from the highest key down, so removing a row does not shift
                // the positions still to be removed. With rows 1 and 3 selected, removing 3 first
                // leaves row 1 in place; going upward would move the old row 3 to position 2.
                for (int i = selected.size() - 1; i >= 0; i--) {
                    if (selected.valueAt(i)) {
                        ZTab selectedItem = mOrdersAdapter.getItem(selected
                                .keyAt(i));
                        // OrdersAdapter.remove also sends the favorite toggle to UploadManager and
                        // shows the empty view if the list becomes empty.
                        mOrdersAdapter.remove(selectedItem);
                    }
                }
                // The remaining keys are now stale positions, so the whole selection is dropped
                // before leaving delete mode.
                mOrdersAdapter.removeSelection();
                initActionBar();
            }
        });
    }

    /**
     * Delete-mode bar: shows the delete button and a title with the count, e.g. three selected
     * rows fill n_selected with 3.
     */
    private void initAlternateActionBar() {
        mActionBarActionButton.setVisibility(View.VISIBLE);
        mActionBarTitle.setText(mActivity.getResources().getString(R.string.n_selected, mOrdersAdapter.getSelectedCount()));
        isDeleteMode = true;
    }

    /**
     * Normal bar: hides the delete button, restores the favorites title and leaves delete mode.
     */
    final void initActionBar() {
        mActionBarActionButton.setVisibility(View.GONE);
        mActionBarTitle.setText(mActivity.getResources().getString(R.string.favorite_orders));
        isDeleteMode = false;
    }

    /**
     * Shows the no-content view of the given type, with a refresh button that retries
     * getOrdersFromAsync; callers pass 0 when offline and 1 for other load failures.
     */
    final void showEmptyStateView(int type) {
        NoContentView emptyView = (NoContentView) mGetView.findViewById(R.id.order_history_nocontent);
        emptyView.setNoContentViewType(type);
        emptyView.setOnRefreshClickListener(new ClickListener() {
            @Override
            public void onClick(@Nullable View v) {
                getOrdersFromAsync();
            }
        });
        emptyView.setVisibility(View.VISIBLE);
    }

    final void hideNoContentView() {
        if(mGetView.findViewById(R.id.order_history_nocontent).getVisibility() != View.GONE)
            mGetView.findViewById(R.id.order_history_nocontent).setVisibility(View.GONE);
    }

    /**
     * Type 2 with the "no favorites yet" message, used when the server returns an empty list or
     * the last row is removed; it sets no refresh listener itself.
     */
    final void showNoContentView() {
        NoContentView emptyView = (NoContentView) mGetView.findViewById(R.id.order_history_nocontent);
        emptyView.setNoContentViewType(2);
        emptyView.setMessage(getActivity().getApplicationContext().getResources().getString(R.string.no_favorite_yet));
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        // Cleared so that image tasks started after the screen returns do their work again.
        cancelled = false;
        super.onResume();
        // Null until setUpActionBar has run; resets any title left by another screen, such as the
        // edit-order title set by ReOrder.
        if(mActionBarTitle != null)
            mActionBarTitle.setText(mActivity.getResources().getString(R.string.favorite_orders));
    }

    @Override
    public void onStop() {
        cancelled = true;
        super.onStop();
    }

    @Override
    public boolean onBackPressed() {
        // In delete mode back only clears the selection and reports it as handled; otherwise it
        // returns false so the host handles back.
        if(isDeleteMode) {
            mOrdersAdapter.removeSelection();
            initActionBar();
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            // Reuses the back logic but returns true whether or not delete mode was active.
            onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onFragmentResult(Bundle data) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2200 is the request code OrdersAdapter uses to open a tab's details, so coming back from
        // details reloads the first page.
        if(requestCode == 2200)
            getOrdersFromAsync();
    }

    @Override
    public  void onCreate( Bundle savedInstanceState) {
        this.setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void uploadFinished(int requestCode, int responseCode, int RequestID, Object response,
                               int extra, boolean success, String message) {
        // Handles UploadManager results; any exception is logged to Crashlytics and swallowed, so
        // a bad callback does not crash the screen.
        try {
            // For request 1701 with a ZTab response, the tab is put at the top of the list unless
            // a listed tab's id equals RequestID.
            if (requestCode == 1701) {
                try {
                    if (success) {
                        // Works only after GetOrders has built the adapter; before that the new
                        // tab is dropped.
                        if (response != null && response instanceof ZTab && mOrdersAdapter != null && mOrdersAdapter.items != null) {
                            for(ZTab tab : mOrdersAdapter.items){
                                if(tab.getId().equals(RequestID)){
                                    return;
                                }
                            }

                            ZTab newTab = (ZTab) response;
                            // Inserted at index 0 so the newest favorite shows first.
                            mOrdersAdapter.items.add(0, newTab);
                            mOrdersAdapter.notifyDataSetChanged();
                            // If the list was hidden, e.g. after an empty first result, the list
                            // views are shown and the empty state is hidden.
                            if (mGetView.findViewById(R.id.listview).getVisibility() != View.VISIBLE) {
                                mGetView.findViewById(R.id.order_history_list_layout).setVisibility(View.VISIBLE);
                                mGetView.findViewById(R.id.listview).setVisibility(View.VISIBLE);
                                mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
                                hideNoContentView();
                            }
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            } else if (requestCode == 1702) {
                // For request 1702, the first tab whose id equals RequestID is removed, and an
                // empty list switches to the no-favorites view.
                if (success) {
                    if(mOrdersAdapter != null && mOrdersAdapter.items != null) {
                        for(ZTab tab : mOrdersAdapter.items){
                            if(tab.getId().equals(RequestID)){

                                mOrdersAdapter.items.remove(tab);
                                mOrdersAdapter.notifyDataSetChanged();
                                if(mOrdersAdapter.items.size() < 1)
                                    setListEmptyView();
                                // Returning right after the removal ends the for-each loop before
                                // its iterator can touch the modified list.
                                return;
                            }
                        }

                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Hides the list, its layout and the spinner, then shows the no-favorites message; called when
     * removals empty the list.
     */
    final void setListEmptyView() {
        mGetView.findViewById(R.id.order_history_list_layout).setVisibility(View.GONE);
        mGetView.findViewById(R.id.listview).setVisibility(View.GONE);
        mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
        showNoContentView();
    }

    @Override
    public void uploadStarted(int requestCode, int RequestID, String orderId, Object response) {

    }

    @Override
    public void onDestroy() {
        // Matches addCallback in onActivityCreated, so UploadManager stops calling this fragment
        // once it is destroyed.
        UploadManager.removeCallback(this);
        super.onDestroy();
    }

    /**
     * Binds a URL's bitmap to imageView. If no task is bound, or the bound task is for another
     * URL, a new GetImage is wrapped in an AsyncDrawable that shows any cached bitmap at once, and
     * the task is started only on a cache miss. If the bound task already targets this URL and the
     * view shows a bitmap, only the background and the sibling spinner are cleared.
     */
    private void setImageFromUrlOrDisk(String url, ImageView imageView, String type, int width, int height, boolean saveToDisk) {
        if (cancelPotentialWork(url, imageView)) {
            final GetImage task = new GetImage(this, url, imageView, width, height, saveToDisk, type);
            final AsyncDrawable asyncDrawable =
                    new AsyncDrawable(this, getResources(), zapp.cache
                            .get(url), task);
            imageView.setImageDrawable(asyncDrawable);
            // The child at index 1 of the image's parent, when it is a ProgressBar, is treated as
            // this image's spinner and hidden.
            if(imageView.getParent() != null && imageView.getParent() instanceof ViewGroup && ((ViewGroup)imageView.getParent()).getChildAt(1)!= null && ((ViewGroup)imageView.getParent()).getChildAt(1) instanceof ProgressBar) {
                ((ViewGroup)imageView.getParent()).getChildAt(1).setVisibility(View.GONE);
            }
            try {
                // A cache hit needs no task, because the drawable already shows the bitmap.
                if(zapp.cache.get(url) == null){
                    task.executeOnExecutor(ZUtil.THREAD_POOL_EXECUTOR_IMAGE);}
            } catch (Exception e) {
                // If starting the task throws, the pending image queue is cleared.
                ZUtil.sPoolWorkQueueImage.clear();
            }
        }else if(imageView != null && imageView.getDrawable() != null && ((BitmapDrawable)imageView.getDrawable()).getBitmap() != null) {
            imageView.setBackgroundResource(0);
            if(imageView.getParent() != null && imageView.getParent() instanceof ViewGroup && ((ViewGroup)imageView.getParent()).getChildAt(1)!= null && ((ViewGroup)imageView.getParent()).getChildAt(1) instanceof ProgressBar) {
                ((ViewGroup)imageView.getParent()).getChildAt(1).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true when the caller should start a new load: either no task is bound to the view,
     * or the bound task is for a different URL and has just been cancelled. Returns false when the
     * bound task already loads this URL. Example: a recycled row bound to URL A and now asked for
     * URL B cancels A's task and returns true.
     */
    public boolean cancelPotentialWork(String url, ImageView imageView) {
        final GetImage bitmapWorkerTask = getBitmapWorkerTask(imageView);
        boolean task;

        if (bitmapWorkerTask != null) {
            final String bitmapData = bitmapWorkerTask.url;
            if (!bitmapData.equals(url)) {
                bitmapWorkerTask.cancel(true);
                task = true;
            }else {
                task = false;
            }
        } else {
            task = true;
        }

        return task;
    }

    /**
     * Finds the task through the view's current drawable; returns null when the view is null, when
     * it shows another kind of drawable, or when the weakly held task has been collected.
     */
    private GetImage getBitmapWorkerTask(ImageView imageView) {
        Drawable drawable = null;
        if (imageView != null) {
            drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    /**
     * Asks whether to use pickup or delivery and stores the choice in mPreferredMode. It then
     * either opens the restaurant page or starts ReOrder, which reads that mode.
     */
    final void chooseDeliveryMode(boolean navigateToRes, final ZTab tab){
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(getResources().getString(R.string.choose_delivery_mode));
        builder.setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.pickup), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.dismiss();
                        mPreferredMode = "pickup";
                        if(navigateToRes)
                            navigateToRestaurant(tab);
                        else
                            new ReOrder(FavoriteOrdersFragment.this, tab).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.delivery), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.dismiss();
                        mPreferredMode = "delivery";
                        if(navigateToRes)
                            navigateToRestaurant(tab);
                        else
                            new ReOrder(FavoriteOrdersFragment.this, tab).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opens online ordering for the tab's restaurant with request code 1901 in the args. The mode
     * is added only if one was chosen, and vendor_id only when getIsPreAddress() is 1.
     */
    final void navigateToRestaurant(ZTab tab) {
        ZTracker.logGAEvent(mActivity, "O2_INTENT", "ViewMenu", "DetailsPage_resid=" + tab.getRestaurant().getId());
        int resId = tab.getRestaurant().getId();
        Bundle args = new Bundle();
        args.putInt("res_id", resId);
        args.putInt("REQUEST_CODE", 1901);
        args.putString("Source", "fromHome");
        if (mPreferredMode != null && mPreferredMode.length() > 0)
            args.putSerializable("preferred_mode", mPreferredMode);
        if (tab.getRestaurant().getIsPreAddress() == 1) {
            args.putInt("vendor_id", tab.getRestaurant().getVendorId());
        }
        OrderSDK.startOnlineOrdering(resId, tab.getRestaurant().getIsPreAddress(), mActivity, args);
    }

    /**
     * Shows the restaurant's opening-time text when it is present; otherwise the generic closed
     * message, which is the only use of title.
     */
    final void resClosedDialog( final ZTab mTab) {
        String title = getResources().getString(R.string.restaurant_closed_message);
        String message;
        if (mTab.getRestaurant().getOpenTimingString() != null && mTab.getRestaurant().getOpenTimingString().length() > 0)
            message = mTab.getRestaurant().getOpenTimingString();
        else
            message = title;

        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(message);
        builder.setPositiveButton(mActivity.getResources().getString(R.string.ok), null);
        builder.show();
    }

    /**
     * Formats the price to two decimals in the default locale, after the currency: ("Rs ", 12.5)
     * gives "Rs 12.50", or "Rs 12,50" where the locale uses a decimal comma. The fallback rounds
     * by hand: 3.456 becomes round(345.6) / 100 = 3.46, but 12.5 stays "12.5".
     */
    final String getPriceString(String currency, Double price) {
        String sTotal;
        try {
            sTotal = String.format(Locale.getDefault(), "%.2f", price);
        } catch (Exception e) {
            sTotal = (Math.round(price * 100.0) / 100.0) + "";
        }
        return currency + sTotal;
    }
}
