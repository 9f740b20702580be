/*
 * Loads the first page of loyalty restaurants for LoyaltyRestaurantsFragment off the main thread,
 * then switches the fragment's screen between the list, the progress spinner and the no-data
 * panel. The task reads and writes the fragment's package-private fields directly. It stores the
 * response in mResponseCollection and builds mRestaurantAdapter over that response's list. It also
 * installs a scroll listener that starts LoadMoreRestaurants for later pages. The fragment must
 * set mActivity, mGetView, restaurantListView and footerView before this task runs, and
 * onActivityCreated does so before starting it.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.LoyaltyRestaurantsList;
import com.library.zomato.ordering.utils.ZUtil;

class GetLoyaltyRestaurants extends AsyncTask<Void, Void, Boolean> {

    final LoyaltyRestaurantsFragment fragment;

    GetLoyaltyRestaurants(LoyaltyRestaurantsFragment myFragment) {
        fragment = myFragment;
    }

    @Override
    protected Boolean doInBackground(Void... parameters) {
        // The first page always starts at offset 0 and asks for 10 items; LoadMoreRestaurants
        // continues from the current list size with the same count.
        String url = OrderSDK.getInstance().getApi_server() + "getloyaltyrestaurants.xml?" + "start=0&count=10&" + ZUtil.getVersionString(fragment.mActivity.getApplicationContext());
        ZUtil.ZLog("url", url);
        // The result is written straight into the fragment, so onPostExecute, the scroll listener
        // and LoadMoreRestaurants all share the same list object; a null or empty result still
        // replaces any earlier one.
        fragment.mResponseCollection = (LoyaltyRestaurantsList) RequestWrapper.RequestHttp(url, "LOYALTY_RESTAURANTS", 86400);
        // True only for a non-null response with at least one restaurant; a null response and an
        // empty list both take the no-data branch, which tells them apart.
        return (Boolean) (fragment.mResponseCollection != null && fragment.mResponseCollection.getList() != null && fragment.mResponseCollection.getList().size() > 0);
    }

    @Override
    protected void onPostExecute(Boolean hasData) {
        // The fragment may have been detached while the request ran; its views and resources are
        // not touched then, so the result is dropped.
        if (!fragment.isAdded()) {
            return;
        }
        if (hasData) {
            fragment.mRestaurantAdapter = new RestaurantAdapter(fragment,
                    fragment.mActivity.getApplicationContext(),
                    R.layout.ordering_completed_order_list_item,
                    fragment.mResponseCollection.getList());

            fragment.restaurantListView.setAdapter(fragment.mRestaurantAdapter);

            // The footer is added only when the server reports more pages, and checking the footer
            // count keeps a retry run from adding a second copy.
            if (fragment.mResponseCollection.hasMore() && fragment.restaurantListView.getFooterViewsCount() == 0)
                fragment.restaurantListView.addFooterView(fragment.footerView);
            fragment.restaurantListView
                    .setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {

                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem,
                                             int visibleItemCount, int totalItemCount) {
                            // Fires once the last row is on screen, e.g. 11 rows (10 items plus
                            // footer) with first visible 6 and 5 visible gives 11 >= 11.
                            // LoadMoreRestaurants sets loadMoreRunning in onPreExecute, which
                            // executeOnExecutor runs synchronously, so further scroll callbacks
                            // before the page returns start no second task.
                            if (fragment.mResponseCollection.hasMore() && (firstVisibleItem + visibleItemCount) >= totalItemCount && !fragment.loadMoreRunning) {
                                LoadMoreRestaurants loadMoreRestaurantsTask;
                                loadMoreRestaurantsTask = new LoadMoreRestaurants(fragment);
                                loadMoreRestaurantsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    });
            fragment.mGetView.findViewById(R.id.loyaltyRestaurantsLayout).setVisibility(View.VISIBLE);
            fragment.mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
            fragment.mGetView.findViewById(R.id.orders_no_data_container).setVisibility(View.GONE);
        } else {
            // The no-network check comes first, so its message takes priority over the empty-list
            // and generic error texts.
            if (!ZUtil.isNetworkAvailable(fragment.mActivity.getApplicationContext()))
                ((TextView) fragment.mGetView.findViewById(R.id.orders_no_data_text))
                        .setText(fragment.getResources()
                                .getString(R.string.no_internet_message));
            else if (fragment.mResponseCollection != null && fragment.mResponseCollection.getList() != null && fragment.mResponseCollection.getList().size() == 0) {
                ((TextView) fragment.mGetView.findViewById(R.id.empty_icon_orders)).setText("\ue0d4");
                // Reached only when the server answered with an explicitly empty list; a null
                // response or null list falls to the generic try-again message instead.
                String stampsEmptyText = fragment.mActivity.getResources().getString(R.string.no_stamps);
                String learnMoreText = fragment.mActivity.getResources().getString(R.string.learn_more);
                // The learn-more link is offered only when the response carries loyalty data with
                // a non-empty header; otherwise the plain empty text is shown.
                if (fragment.mResponseCollection.getLoyalty() != null && fragment.mResponseCollection.getLoyalty().getLoyaltyHeader() != null && fragment.mResponseCollection.getLoyalty().getLoyaltyHeader().length() > 0) {
                    Spannable spanTxt = new SpannableString(
                            stampsEmptyText + "\n" + learnMoreText);
                    // The clickable span covers only the second line, starting one past the
                    // newline; e.g. a 20-character empty text and a 10-character link text give a
                    // span from 21 to 31.
                    spanTxt.setSpan(new ClickableSpan() {
                                        public void onClick(View v) {
                                            ZUtil.openLoyaltyStampDialogFragment(fragment.mResponseCollection.getLoyalty(), fragment.mActivity);
                                        }

                                        // Underline and the blue color make the span look like a
                                        // link; the transparent highlight set on the TextView
                                        // below hides the default press highlight.
                                        public void updateDrawState(TextPaint ds) {
                                            super.updateDrawState(ds);
                                            ds.setUnderlineText(true);
                                            ds.setColor(fragment.getResources().getColor(R.color.ordersdk_blue_feedback));
                                        }
                                    }, stampsEmptyText.length() + 1,
                            stampsEmptyText.length() + 1 + learnMoreText.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView) fragment.mGetView.findViewById(R.id.orders_no_data_text)).setText(spanTxt);
                    ((TextView) fragment.mGetView.findViewById(R.id.orders_no_data_text))
                            .setMovementMethod(LinkMovementMethod.getInstance());
                    ((TextView) fragment.mGetView.findViewById(R.id.orders_no_data_text))
                            .setHighlightColor(fragment.getResources().getColor(R.color.color_transparent));
                } else {
                    ((TextView) fragment.mGetView.findViewById(R.id.orders_no_data_text))
                            .setText(stampsEmptyText);
                }
                // An empty list is a valid answer, so only this branch hides the retry button; the
                // other two cases leave its visibility untouched.
                fragment.mGetView.findViewById(R.id.orders_no_data_retry_container).setVisibility(View.GONE);
            } else {
                ((TextView) fragment.mGetView.findViewById(R.id.orders_no_data_text))
                        .setText(fragment.getResources().getString(R.string.error_try_again));
            }
            // All three no-data cases end with the same swap: list and spinner hidden, no-data
            // panel shown.
            fragment.mGetView.findViewById(R.id.loyaltyRestaurantsLayout).setVisibility(View.GONE);
            fragment.mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
            fragment.mGetView.findViewById(R.id.orders_no_data_container).setVisibility(View.VISIBLE);
        }
    }
}
