/*
 * Loads the user's saved addresses, delivery subzones and payment methods for the fragment's
 * restaurant off the main thread, then switches the fragment's screen to the address list, a retry
 * panel or the add-address flow. doInBackground writes its result straight into the fragment's
 * orderPrerequisites and updateAddress fields. onPostExecute runs on the main thread, reads those
 * fields back and copies the user, subzones and payment methods into the fragment. When a cached
 * response was used, it also starts UpdateAddresses to refresh the data from the server.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.OrderPrerequisites;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.ui.android.common.UiUtils;

class GetUserInfo extends AsyncTask<Void, Void, Void> {
    final InFlowAddressSelectionFragment fragment;

    GetUserInfo(InFlowAddressSelectionFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        // The progress panel is shown before the background work starts; the retry and list
        // outcomes of onPostExecute hide it again, while the hand-off to the add-address screen
        // leaves it as is.
        fragment.mGetView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // The bare url, without version or location, is the cache key for both the read and
            // the write below, so responses fetched with different versions or coordinates share
            // one cache entry.
            String url = OrderSDK.getInstance().getApi_server() + "order/address/get_user_addresses_with_subzones.xml?res_id=" + fragment.resId;
            ZUtil.ZLog("url", url);
            String versionString = url + ZUtil.getVersionString(fragment.mActivity);

            // Coordinates are appended only when at least one is nonzero, so lat 0 with lon 0
            // sends no location; only the network request carries them, never the cache key.
            if (fragment.zapp.lat != 0 || fragment.zapp.lon != 0) {
                versionString += "&lat=" + fragment.zapp.lat + "&lon=" + fragment.zapp.lon;
            }
            fragment.orderPrerequisites = (OrderPrerequisites) RequestWrapper.RequestFromCache(url, "ORDER_PREREQUISITES", 60 * 60 * 24);
            // A cached response is used only when it has a user with a nonzero id and at least one
            // address; anything less falls through to a network request.
            if (fragment.orderPrerequisites == null || fragment.orderPrerequisites.getUser() == null
                    || fragment.orderPrerequisites.getUser().getId() == 0
                    || fragment.orderPrerequisites.getUser().getAddresses() == null
                    || fragment.orderPrerequisites.getUser().getAddresses().isEmpty()) {
                fragment.orderPrerequisites = (OrderPrerequisites) RequestWrapper.RequestHttp(versionString, "ORDER_PREREQUISITES", -1);

                // Only a response with a positive user id is written back to the cache, so a reply
                // without a real user does not replace the stored entry.
                if (fragment.orderPrerequisites != null && fragment.orderPrerequisites.getUser() != null && fragment.orderPrerequisites.getUser().getId() > 0) {
                    RequestWrapper.Update(url, fragment.orderPrerequisites, "ORDER_PREREQUISITES", -1);
                }
            } else {
                // Cached data is shown at once, and this flag makes onPostExecute start
                // UpdateAddresses to refresh it from the server.
                fragment.updateAddress = true;
            }
        } catch (Exception e) {
            // Any failure is only printed; onPostExecute then judges whatever orderPrerequisites
            // holds at that point.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        try {
            // The task can finish after the fragment has left its activity, so nothing is touched
            // unless the fragment is still added.
            if (fragment.isAdded()) {
                // The address screen needs a user, at least one delivery subzone and at least one
                // payment method; if any of them is missing, the retry panel is shown, and its
                // button starts this task again.
                if (fragment.orderPrerequisites == null || fragment.orderPrerequisites.getUser() == null
                        || fragment.orderPrerequisites.getDeliverySubzonesList() == null
                        || fragment.orderPrerequisites.getDeliverySubzonesList().isEmpty()
                        || fragment.orderPrerequisites.getPaymentMethodsCollection() == null
                        || fragment.orderPrerequisites.getPaymentMethodsCollection().getPaymentMethods() == null
                        || fragment.orderPrerequisites.getPaymentMethodsCollection().getPaymentMethods().isEmpty()) {
                    //no order prerequisites to show the addresses. Show try again.

                    fragment.mGetView.findViewById(R.id.no_data_retry_container).setVisibility(View.VISIBLE);
                    fragment.mGetView.findViewById(R.id.addresses_container_scroll).setVisibility(View.GONE);
                    fragment.mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
                    fragment.mGetView.findViewById(R.id.no_data_container).setVisibility(View.VISIBLE);

                } else {
                    // The refresh runs only when the data came from the cache and a network is up.
                    // Its onPostExecute also runs on the main thread, after this method returns,
                    // so the fields set below are in place before it replaces them.
                    if (fragment.updateAddress && ZUtil.isNetworkAvailable(fragment.mActivity)) {
                        new UpdateAddresses(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                    fragment.user = fragment.orderPrerequisites.getUser();
                    fragment.deliverySubzones = fragment.orderPrerequisites.getDeliverySubzonesList();
                    fragment.paymentMethodsCollection = fragment.orderPrerequisites.getPaymentMethodsCollection();
                    // For a user with addresses, displayAddresses(true) applies the default
                    // selection; a user without any is sent straight to the add-address screen,
                    // and the fragment's result handling then proceeds or finishes the activity.
                    if (fragment.user.getAddresses() != null && !fragment.user.getAddresses().isEmpty()) {
                        UiUtils.setActionBarTitle(fragment.mActivity.getResources().getString(R.string.delivery_address), fragment.mActivity);

                        fragment.displayAddresses(true);
                        fragment.mGetView.findViewById(R.id.addresses_container_scroll).setVisibility(View.VISIBLE);
                        fragment.mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
                        fragment.mGetView.findViewById(R.id.no_data_container).setVisibility(View.GONE);
                    } else {
                        fragment.navigateToAddAddressFragmentInCaseOfNoAddressPresent();
                    }
                }
            }
        } catch (Exception e) {
            // Errors while updating the screen are reported to Crashlytics instead of crashing it.
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }
}
