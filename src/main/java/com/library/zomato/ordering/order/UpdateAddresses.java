/*
 * Refreshes the fragment's addresses, subzones and payment methods from the server after
 * GetUserInfo has shown cached ones, this time without reading the cache. The response stays on
 * the task until onPostExecute swaps it into the fragment on the main thread and rebuilds the
 * address list. The user's current choice is kept when it is still deliverable.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.OrderPrerequisites;
import com.library.zomato.ordering.data.UserAddress;
import com.library.zomato.ordering.utils.ZUtil;

class UpdateAddresses extends AsyncTask<Void, Void, Boolean> {
    final InFlowAddressSelectionFragment fragment;
    private OrderPrerequisites fetched;

    UpdateAddresses(InFlowAddressSelectionFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            String url = OrderSDK.getInstance().getApi_server() + "order/address/get_user_addresses_with_subzones.xml?res_id=" + fragment.resId;
            ZUtil.ZLog("update url", url);
            String versionString = url + ZUtil.getVersionString(fragment.mActivity);

            if (fragment.zapp.lat != 0 || fragment.zapp.lon != 0) {
                versionString += "&lat=" + fragment.zapp.lat + "&lon=" + fragment.zapp.lon;
            }
            // The response is kept on this task and handed to the fragment in onPostExecute.
            fetched = (OrderPrerequisites) RequestWrapper.RequestHttp(versionString, "ORDER_PREREQUISITES", -1);

            // The cache is rewritten only for a response whose user id is positive.
            if (fetched != null && fetched.getUser() != null && fetched.getUser().getId() > 0) {
                RequestWrapper.Update(url, fetched, "ORDER_PREREQUISITES", -1);
            }
            // A response with a user counts as success even when its id is 0 and it was not
            // cached; any other outcome returns false and leaves the fragment untouched.
            if (fetched != null && fetched.getUser() != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The fragment may have been detached while the request ran.
        if (result && fragment.isAdded()) {
            // The selection is read before the fields are replaced, because the fresh user holds
            // new address objects.
            UserAddress previous = fragment.mSelectedAddress;
            fragment.orderPrerequisites = fetched;
            fragment.user = fragment.orderPrerequisites.getUser();
            fragment.deliverySubzones = fragment.orderPrerequisites.getDeliverySubzonesList();
            fragment.paymentMethodsCollection = fragment.orderPrerequisites.getPaymentMethodsCollection();
            // The address the user selected is kept when it is still deliverable; otherwise the
            // default selection is applied again using the fresh address objects.
            UserAddress kept = previous == null ? null : fragment.user.getDeliverableAddress(previous.getId());
            if (kept != null) {
                fragment.mSelectedAddress = kept;
                fragment.resetSelectedValues(kept);
            }
            // With a kept address, false skips the default pick; with none, true selects the
            // address matching selectedAddressId or the first deliverable one. If the fresh
            // response has no subzone list, displayAddresses returns early and draws nothing.
            fragment.displayAddresses(kept == null);
            fragment.mGetView.findViewById(R.id.addresses_container_scroll).setVisibility(View.VISIBLE);
            fragment.mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
            fragment.mGetView.findViewById(R.id.no_data_container).setVisibility(View.GONE);
        }
    }
}
