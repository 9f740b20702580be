/*
 * Shows a paged wallet transaction history in a list, fetched over HTTP on background tasks.
 * onActivityCreated sets up the views and, when the network is up, starts LoadWallet for the first
 * page. On success that task installs the adapter and a scroll listener, which starts
 * LoadMoreWallet when the list end is reached and has_more is "1". LoadMoreWallet appends the new
 * page to the list the adapter holds and moves the shared page counter. Both tasks work through
 * the fragment's fields, and on failure both show the no-data view with a retry target.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.ZTransaction;
import com.library.zomato.ordering.data.ZWalletWrapper;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.ui.android.TextViews.TextViewType;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ZWalletHistoryFragment extends ZomatoFragment {

    LayoutInflater inflater;
    Activity mActivity;
    int zapp_city_id;
    ListView zwalletHistoryListView;
    ZwalletHistoryAdapter zwalletHistoryAdapter;
    ZWalletWrapper zomatoWalletWrapper;
    /**
     * Server-supplied more-pages flag kept as a string; "1" lets another page be requested and "0"
     * marks the list complete.
     */
    String has_more = "0";
    /**
     * Page counter shared by both tasks: LoadWallet sends it as is, LoadMoreWallet pre-increments
     * it, and each success overwrites it with the server's pages value.
     */
    int page = 1;
    View footerView;
    /**
     * True while a task is fetching; the scroll listener starts no page request while it is set.
     */
    Boolean loadingAsync = false;
    private int width;
    private int height;
    private SharedPreferences prefs;
    /**
     * Read from the "application_settings" preferences key "uid" in onActivityCreated, 0 when the
     * key is absent.
     */
    int browserId;
    OrderSDK ordersdk;
    /**
     * Root view captured in onActivityCreated; the tasks and fixSizes find views through it, so
     * they rely on that method having run first.
     */
    View mGetView;
    private Bundle mBundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ZUtil.ZLog("onCreateView", toString());
        View v = inflater.inflate(R.layout.ordering_zwallet_history_fragment_layout, container, false);
        zwalletHistoryListView = (ListView)v.findViewById(R.id.zwallet_history_listview);
        zwalletHistoryListView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_transparent))); // to remove dividers
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Cached here because the static task classes and the adapter reach the activity through
        // the fragment's fields.
        mActivity = getActivity();
        mGetView = getView();

        // The display width feeds fixSizes, which sizes the retry target from it.
        width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        height = mActivity.getWindowManager().getDefaultDisplay().getHeight();

        prefs = mActivity.getApplicationContext().getSharedPreferences("application_settings", Context.MODE_PRIVATE);
        browserId = prefs.getInt("uid", 0);

        setupActionBar();
        inflater = LayoutInflater.from(mActivity);
        ordersdk = OrderSDK.getInstance();
        mBundle = getArguments();

        // Without the "zapp_city_id" argument the field keeps 0, and that value goes into the
        // first-page URL when the SDK is not the default app.
        if (mBundle != null && mBundle.containsKey("zapp_city_id"))
            zapp_city_id = mBundle.getInt("zapp_city_id");

        // The footer shows only the small progress bar and stays invisible until LoadWallet learns
        // that more pages exist.
        footerView = inflater.inflate(R.layout.ordering_footer, null);
        footerView.findViewById(R.id.footer_progress_bar).setVisibility(View.GONE);
        footerView.findViewById(R.id.footer_progress_bar_small).setVisibility(View.VISIBLE);
        footerView.setVisibility(View.INVISIBLE);

        // When offline at start, the list is hidden and the retry target starts LoadWallet only if
        // the network is back when it is tapped; a tap while still offline does nothing.
        if (ZUtil.isNetworkAvailable(mActivity.getApplicationContext())) {
            mActivity.findViewById(R.id.wallet_no_data_container).setVisibility(View.GONE);
            new LoadWallet(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else {
            zwalletHistoryListView.setVisibility(View.GONE);
            mActivity.findViewById(R.id.wallet_no_data_container).setVisibility(View.VISIBLE);
            mActivity.findViewById(R.id.wallet_no_data_retry_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ZUtil.isNetworkAvailable(mActivity.getApplicationContext())) {
                        mActivity.findViewById(R.id.wallet_no_data_container).setVisibility(View.GONE);
                        new LoadWallet(ZWalletHistoryFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            });
        }

        fixSizes();
    }

    private void setupActionBar() {
        UiUtils.setActionBarTitle(mActivity.getResources().getString(R.string.credits_history), mActivity);
    }

    /**
     * Makes the retry target square at one seventh of the screen width using integer division,
     * e.g. a 1080 pixel wide screen gives 154 by 154.
     */
    private void fixSizes() {
        View v = mGetView.findViewById(R.id.wallet_no_data_retry_container);
        v.getLayoutParams().height = width / 7;
        v.getLayoutParams().width = width / 7;
    }

    /**
     * Returns false on every call; nothing here consumes the back press.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onFragmentResult(Bundle result) {
        return false;
    }

    /**
     * Fetches the first history page and, on success, builds the adapter and the paging scroll
     * listener; it must succeed before LoadMoreWallet can run, because that task reads
     * zomatoWalletWrapper and zwalletHistoryAdapter set here.
     */
    static class LoadWallet extends AsyncTask<Void, Void, Boolean> {

        final ZWalletHistoryFragment fragment;
        /**
         * Starts as an empty wrapper and is replaced by the request result, which onPostExecute
         * reads on success.
         */
        ZWalletWrapper walletWrapper = new ZWalletWrapper();

        LoadWallet(ZWalletHistoryFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            fragment.mGetView.findViewById(R.id.zwallet_progress_container).setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Set on the worker thread; onPostExecute clears it once the adapter is installed.
            fragment.loadingAsync = true;
            String final_url;

            // The city comes from the SDK when it is the default app and otherwise from the
            // fragment argument, e.g. city 3 on page 1 gives
            // getwallet.xml?type=history&city_id=3&page=1 followed by the version string.
            if (fragment.ordersdk.isDefaultApp())
                final_url = OrderSDK.getInstance().getApi_server() + "getwallet.xml?type=history&city_id=" + fragment.ordersdk.city_id;
            else
                final_url = OrderSDK.getInstance().getApi_server() + "getwallet.xml?type=history&city_id=" + fragment.zapp_city_id;

            String pgNo = "&page=" + Integer.toString(fragment.page);
            final_url += pgNo + ZUtil.getVersionString(fragment.mActivity.getApplicationContext());
            ZUtil.ZLog("url" ,"" + final_url);

            try {
                // Any exception from the request, including a failed cast, ends the task with
                // false.
                walletWrapper = (ZWalletWrapper) RequestWrapper.RequestHttp(final_url, "zwallet", -1);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            // A non-null list counts as success; an empty one counts only while the network is
            // reachable, so an empty answer while offline is shown as a failure.
            if (walletWrapper != null && walletWrapper.getZWalletTransactionList() != null) {
                if (walletWrapper.getZWalletTransactionList().size() > 0)
                    return true;
                else if (walletWrapper.getZWalletTransactionList().size() <= 0 && ZUtil.isNetworkAvailable(fragment.mActivity.getApplicationContext()))
                    return true;
                else
                    return false;
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean bVal) {
            // Skips all view work if the fragment was detached or the activity is finishing while
            // the request ran.
            if(!fragment.isAdded() || fragment.mActivity.isFinishing())
                return;
            fragment.mGetView.findViewById(R.id.zwallet_progress_container).setVisibility(View.GONE);
            fragment.zwalletHistoryListView.setVisibility(View.VISIBLE);
            if (bVal) {
                fragment.zomatoWalletWrapper = walletWrapper;
                // has_more and page now come from the server's answer, replacing the page number
                // that was sent.
                fragment.has_more = walletWrapper.getHas_more();
                fragment.page = walletWrapper.getPages();
                if (fragment.has_more.equals("1")) {
                    // The footer is added only when none is attached, so a repeated first load
                    // does not stack footers.
                    if (fragment.zwalletHistoryListView.getFooterViewsCount() == 0) {
                        fragment.zwalletHistoryListView.addFooterView(fragment.footerView);
                    }
                    if (fragment.footerView != null)
                        fragment.footerView.setVisibility(View.VISIBLE);
                }
                // The adapter keeps the wrapper's list; LoadMoreWallet later swaps that reference
                // for a merged copy.
                fragment.zwalletHistoryAdapter = new ZwalletHistoryAdapter(fragment, fragment.zomatoWalletWrapper.getZWalletTransactionList(), fragment.mActivity);
                fragment.zwalletHistoryListView.setAdapter(fragment.zwalletHistoryAdapter);
                fragment.loadingAsync = false;
                fragment.zwalletHistoryListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // Near-end test: e.g. first visible row 10 plus 5 visible rows reaches a
                        // total of 15 rows, footer included, and triggers a load if none is
                        // running.
                        if (fragment.has_more.equals("1") && (firstVisibleItem + visibleItemCount >= totalItemCount) && !fragment.loadingAsync) {
                            if (fragment.has_more.equals("1")) {
                                if (ZUtil.isNetworkAvailable(fragment.mActivity.getApplicationContext())) {
                                    fragment.mActivity.findViewById(R.id.wallet_no_data_container).setVisibility(View.GONE);
                                    new LoadMoreWallet(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                                else {
                                    // When offline at the list end, the list is swapped for the
                                    // no-data view, whose retry target resumes paging.
                                    fragment.zwalletHistoryListView.setVisibility(View.GONE);
                                    fragment.mActivity.findViewById(R.id.wallet_no_data_container).setVisibility(View.VISIBLE);
                                    fragment.mActivity.findViewById(R.id.wallet_no_data_retry_container).setOnClickListener(new LoadMoreRetryClickListener(fragment));
                                }
                            }
                        }
                    }
                });
                fragment.mGetView.findViewById(R.id.wallet_no_data_container).setVisibility(View.GONE);
            } else {
                // Failure shows the no-data view, with a message chosen by whether the network is
                // reachable at that moment.
                fragment.mGetView.findViewById(R.id.wallet_no_data_container).setVisibility(View.VISIBLE);
                fragment.zwalletHistoryListView.setVisibility(View.GONE);
                if (!ZUtil.isNetworkAvailable(fragment.mActivity.getApplicationContext()))
                    ((TextView) fragment.mGetView.findViewById(R.id.wallet_no_data_text)).setText(fragment.getResources().getString(R.string.no_internet_message));
                else
                    ((TextView) fragment.mGetView.findViewById(R.id.wallet_no_data_text)).setText(fragment.getResources().getString(R.string.error_try_again));
            }
        }
    }

    /** Retries the next page once the network is back, hiding the no-data view first. */
    static class LoadMoreRetryClickListener implements View.OnClickListener {

        final ZWalletHistoryFragment fragment;

        LoadMoreRetryClickListener(ZWalletHistoryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // A tap while still offline does nothing and leaves the no-data view showing.
            if (ZUtil.isNetworkAvailable(fragment.mActivity.getApplicationContext())) {
                fragment.mActivity.findViewById(R.id.wallet_no_data_container).setVisibility(View.GONE);
                new LoadMoreWallet(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Fetches the page after the current one and appends it; it starts only from the scroll
     * listener or the retry target, both installed after LoadWallet succeeded.
     */
    static class LoadMoreWallet extends AsyncTask<Void, Void, Boolean> {

        final ZWalletHistoryFragment fragment;
        ZWalletWrapper walletWrapper = new ZWalletWrapper();

        LoadMoreWallet(ZWalletHistoryFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the UI thread before the worker starts, so scroll callbacks in between cannot
            // start a second request.
            fragment.loadingAsync = true;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            fragment.loadingAsync = true;
            String final_url = OrderSDK.getInstance().getApi_server() + "getwallet.xml?type=history&";

            // Increments the shared page counter before the request, so page 1 asks for page 2.
            // If the request then fails, onPostExecute takes the increment back.
            String pgNo = "page=" + Integer.toString(++(fragment.page));

            final_url += pgNo + ZUtil.getVersionString(fragment.mActivity.getApplicationContext());
            ZUtil.ZLog("url" ,"" + final_url);

            try {
                walletWrapper = (ZWalletWrapper) RequestWrapper.RequestHttp(final_url, "zwallet", -1);
                // If the request returns null, this call throws and the catch returns false, so
                // the failure path in onPostExecute still runs.
                fragment.has_more = walletWrapper.getHas_more();
                ZUtil.ZLog("hasmore", fragment.has_more );
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            // Same success rule as the first load: a non-null list, and an empty one only while
            // online.
            if (walletWrapper != null && walletWrapper.getZWalletTransactionList() != null) {
                if (walletWrapper.getZWalletTransactionList().size() > 0)
                    return true;
                else if (walletWrapper.getZWalletTransactionList().size() <= 0 && ZUtil.isNetworkAvailable(fragment.mActivity.getApplicationContext()))
                    return true;
                else
                    return false;
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean bVal) {
            super.onPostExecute(bVal);
            if(!fragment.isAdded() || fragment.mActivity.isFinishing())
                return;
            fragment.zwalletHistoryListView.setVisibility(View.VISIBLE);
            if (bVal) {
                // The adapter holds the old list object, but the merged list is a new one. The
                // merged list is therefore set on zomatoWalletWrapper and handed to the adapter
                // before it is notified.
                List<ZTransaction> list = new ArrayList<>(fragment.zomatoWalletWrapper.getZWalletTransactionList());
                fragment.loadingAsync = false;
                // New page rows go after the existing ones, e.g. 20 held rows plus 10 fetched give
                // 30 in order.
                for (ZTransaction model : walletWrapper.getZWalletTransactionList()) {
                    list.add(model);
                }
                walletWrapper.setZWalletTransactionList(list);
                fragment.zomatoWalletWrapper.setZWalletTransactionList(walletWrapper.getZWalletTransactionList());
                fragment.zwalletHistoryAdapter.zTransactionList = list;
                fragment.has_more = walletWrapper.getHas_more();
                fragment.page = walletWrapper.getPages();
                // With no more pages the footer is hidden at once; the block below also detaches
                // it on Lollipop and later, and only hides it on older versions.
                if(fragment.has_more.equals("0") && fragment.footerView!= null)
                {
                    fragment.footerView.setVisibility(View.GONE);
                }
                fragment.zwalletHistoryAdapter.notifyDataSetChanged();
                if(fragment.zwalletHistoryListView!= null && fragment.zwalletHistoryListView.getFooterViewsCount()>0 && fragment.footerView!=null && fragment.has_more.equals("0")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        fragment.zwalletHistoryListView.removeFooterView(fragment.footerView);
                    else
                        fragment.footerView.setVisibility(View.GONE);
                }
                fragment.mGetView.findViewById(R.id.wallet_no_data_container).setVisibility(View.GONE);
            } else {
                fragment.mGetView.findViewById(R.id.wallet_no_data_container).setVisibility(View.VISIBLE);
                fragment.zwalletHistoryListView.setVisibility(View.GONE);
                if (!ZUtil.isNetworkAvailable(fragment.mActivity.getApplicationContext()))
                    ((TextView)fragment.mGetView.findViewById(R.id.wallet_no_data_text)).setText(fragment.getResources().getString(R.string.no_internet_message));
                else
                    ((TextView)fragment.mGetView.findViewById(R.id.wallet_no_data_text)).setText(fragment.getResources().getString(R.string.error_try_again));
                fragment.page--;
                fragment.loadingAsync = false;
                // The retry target now resumes paging instead of restarting from the first page.
                fragment.mGetView.findViewById(R.id.wallet_no_data_retry_container).setOnClickListener(new LoadMoreRetryClickListener(fragment));
            }
        }
    }

    /**
     * Adapter over the transaction list; in place of an empty list it shows a single message row.
     */
    public static class ZwalletHistoryAdapter extends BaseAdapter {

        final ZWalletHistoryFragment fragment;
        /**
         * LoadMoreWallet replaces this reference directly with the merged list before calling
         * notifyDataSetChanged.
         */
        List<ZTransaction> zTransactionList;
        Context context;
        LayoutInflater layoutInflater;

        public ZwalletHistoryAdapter(ZWalletHistoryFragment fragment, List zTransactionList, Context context) {
            super();
            this.fragment = fragment;
            this.zTransactionList = zTransactionList;
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // An empty list reports one row so the message row appears, e.g. 0 transactions give 1
            // row and 5 transactions give 5.
            return zTransactionList.size() == 0 ? 1 : zTransactionList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position; getView reads rows from zTransactionList by index.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            if (zTransactionList.size() > 0) {

                // A fresh row is inflated on every call; the recycled view passed in is not
                // reused.
                view = fragment.inflater.inflate(R.layout.ordering_transaction_list_item, null);
                TextView amount_text_view = (TextView) view.findViewById(R.id.transaction_list_item_amount_label);
                TextView amount_label_textview = (TextView) view.findViewById(R.id.transaction_list_item_extra_data);
                TextView date_text_view = (TextView) view.findViewById(R.id.transaction_list_item_date_text);

                // A type of "Purchase", in any letter case, is shown as a red debit; every other
                // type is shown as a green credit.
                if (zTransactionList.get(position).getTransaction_type().equalsIgnoreCase("Purchase")) {
                    amount_text_view.setTextColor(fragment.mActivity.getResources().getColor(R.color.color_red));
                    amount_text_view.setText("- " + zTransactionList.get(position).getDisplay_amount());
                } else {
                    amount_text_view.setTextColor(fragment.mActivity.getResources().getColor(R.color.color_green));
                    amount_text_view.setText("+ " + zTransactionList.get(position).getDisplay_amount());
                }

                // An empty display text hides the extra line; a null display text or type would
                // throw here.
                if (zTransactionList.get(position).getDisplay_text().equals(""))
                    amount_label_textview.setVisibility(View.GONE);
                else
                    amount_label_textview.setText(zTransactionList.get(position).getDisplay_text());

                // added_on is in seconds
                Calendar cal = Calendar.getInstance(Locale.getDefault());
                // Long.parseLong throws on a non-numeric value; e.g. 1500000000 seconds becomes
                // 1500000000000 milliseconds.
                cal.setTimeInMillis(Long.parseLong(zTransactionList.get(position).getAdded_on()) * 1000);

                SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
                // Entries from today show the "today" string; older ones use the month, day and
                // year pattern in the default locale.
                if (DateUtils.isToday(cal.getTimeInMillis()))
                    date_text_view.setText(fragment.getResources().getString(R.string.today));
                else
                    date_text_view.setText(format.format(cal.getTime()));
            } else {
                // Message row built in code for the empty list, padded with the side and regular
                // dimensions.
                view = new ZTextView(fragment.mActivity);
                view.setBackgroundColor(fragment.getResources().getColor(R.color.color_white));
                ((ZTextView) view).setTextViewType(TextViewType.TINY);
                ((ZTextView) view).setCustomColor(fragment.getResources().getColor(ZTextView.blackColor));
                ((TextView)view).setText(fragment.mActivity.getResources().getString(R.string.no_transaction_history));
                view.setPadding(fragment.getResources().getDimensionPixelOffset(R.dimen.padding_side), fragment.getResources().getDimensionPixelOffset(R.dimen.padding_regular), fragment.getResources().getDimensionPixelOffset(R.dimen.padding_side), fragment.getResources().getDimensionPixelOffset(R.dimen.padding_regular));
            }
            return view;
        }
    }
}
