package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.OrderPrerequisites;
import com.library.zomato.ordering.utils.ZUtil;

/**
 * Background refresh started after cached prerequisites were shown. It always hits the network and
 * overwrites the fragment's data and cache.
 */
class UpdateAddresses extends AsyncTask<Void, Void, Boolean> {
    final InFlowAddressSelectionFragment fragment;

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
            // This overwrites orderPrerequisites even when the request returns null. onPostExecute
            // then skips the update because the result is false.
            fragment.orderPrerequisites = (OrderPrerequisites) RequestWrapper.RequestHttp(versionString, "ORDER_PREREQUISITES", -1);

            if (fragment.orderPrerequisites != null && fragment.orderPrerequisites.getUser() != null && fragment.orderPrerequisites.getUser().getId() > 0) {
                RequestWrapper.Update(url, fragment.orderPrerequisites, "ORDER_PREREQUISITES", -1);
            }
            if (fragment.orderPrerequisites != null) {

                fragment.user = fragment.orderPrerequisites.getUser();
                if (fragment.user != null)
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result && fragment.isAdded()) {
            fragment.user = fragment.orderPrerequisites.getUser();
            fragment.deliverySubzones = fragment.orderPrerequisites.getDeliverySubzonesList();
            fragment.paymentMethodsCollection = fragment.orderPrerequisites.getPaymentMethodsCollection();
            // isInitialRequest is true, so the default selection is applied again using the fresh
            // address objects.
            fragment.displayAddresses(true);
            fragment.mGetView.findViewById(R.id.addresses_container_scroll).setVisibility(View.VISIBLE);
            fragment.mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
            fragment.mGetView.findViewById(R.id.no_data_container).setVisibility(View.GONE);
        }
    }
}
