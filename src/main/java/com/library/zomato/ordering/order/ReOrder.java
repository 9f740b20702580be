/*
 * Asks the server to rebuild a past tab as a new order, then routes the user by the reply.
 * doInBackground posts to the reorder endpoint with the tab id and any chosen mode. It reads
 * status, message, code, payment methods and an updated tab from the XML, and succeeds when status
 * is "success" or code is positive. onPostExecute saves the user's phone details, then opens the
 * restaurant menu with the dishes still available, shows an edited-order screen for code 3 or a
 * delivery-closed dialog for code 2, and otherwise shows a failure toast.
 */
package com.library.zomato.ordering.order;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import okhttp3.FormBody;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.PostWrapper;
import com.library.zomato.ordering.api.XMLParserVTD;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.Order;
import com.library.zomato.ordering.data.OrderItem;
import com.library.zomato.ordering.data.PaymentMethodsCollection;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.analytics.xml.VtdNavigator;

import java.io.InputStream;

class ReOrder extends AsyncTask<Void, Void, Boolean> {
    /**
     * Filled from the XML reply; the value "success" alone makes the task succeed.
     */
    String status = "";
    /**
     * Reply code, 0 when absent; any positive value also counts as success, and 2 and 3 select
     * special screens.
     */
    int code;
    String message;
    /**
     * Starts as the tapped tab and is replaced by the tab in the reply, if the reply contains one.
     */
    ZTab tab;
    PaymentMethodsCollection paymentMethodsCollection;
    final FavoriteOrdersFragment fragment;

    public ReOrder(FavoriteOrdersFragment fragment, ZTab tab) {
        this.fragment = fragment;
        this.tab = tab;
    }

    @Override
    protected void onPreExecute() {
        // Hides the list behind the spinner while the request runs, if the fragment is still
        // attached.
        if (fragment.isAdded()) {
            fragment.mGetView.findViewById(R.id.order_history_list_layout).setVisibility(View.GONE);
            fragment.mGetView.findViewById(R.id.listview).setVisibility(View.GONE);
            fragment.mGetView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
            fragment.hideNoContentView();
            fragment.mGetView.findViewById(R.id.empty_results_container).setVisibility(View.GONE);
        }
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // An empty form body; every parameter travels in the query string.
        FormBody.Builder formBody = new FormBody.Builder();
        try {
            String url = OrderSDK.getInstance().getApi_server()
                    + "order/reorder.xml?tab_id=" + tab.getId() + ZUtil.getVersionString(fragment.mActivity);
            // The mode is added only when one was picked in the dialog or taken from the
            // restaurant's preferred mode.
            if (fragment.mPreferredMode != null && fragment.mPreferredMode.trim().length() > 0)
                url += "&mode=" + fragment.mPreferredMode;

            ZUtil.ZLog("url", url);
            InputStream inputStream = ZUtil.getStream(PostWrapper.getPostResponse(url, formBody.build(), fragment.getActivity()));
            VtdNavigator vn = null;
            vn = ZUtil.getVTDNav(inputStream);

            // Loops while the navigator moves, reading the current tag name and taking text or
            // parsed objects for known tags; unknown tags are ignored.
            if (vn.moveTo(2)) {
                do {
                    String tag = vn.stringAt(vn.currentIndex());
                    if (tag.equals("status")) {
                        status = vn.stringAt(vn.textIndex());
                    } else if (tag.equals("message")) {
                        message = vn.stringAt(vn.textIndex());
                    } else if (tag.equals("payment_methods")) {
                        paymentMethodsCollection = XMLParserVTD.parsePaymentMethodsCollection(vn);
                    } else if (tag.equals("tab")) {
                        // The server's tab replaces the local one, so onPostExecute reads the
                        // restaurant and order data from the reply.
                        tab = XMLParserVTD.parseTab(vn);
                    } else if (tag.equals("code")) {
                        // A non-numeric code throws, and the outer catch then fails the task.
                        code = Integer.parseInt(vn.stringAt(vn.textIndex()));
                    }
                } while (vn.moveTo(4));
            }
            vn.moveTo(1); //Navigate upwards in tree
            try{
                inputStream.close();
            }catch (Exception e){}
            // Example: status "failed" with code 3 still returns true, and onPostExecute shows the
            // edited-order screen.
            if ("success".equals(status)) {
                return true;
            } else if (code > 0){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Network, parsing and navigation errors all end here as false.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Every branch below needs the fragment attached, because each one touches its views or
        // activity.
        if (fragment.isAdded()) {
            fragment.mGetView.findViewById(R.id.order_history_list_layout).setVisibility(View.VISIBLE);
            fragment.mGetView.findViewById(R.id.listview).setVisibility(View.VISIBLE);
            fragment.mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
            fragment.hideNoContentView();

            if (tab != null) {
                // The phone is saved only when it is non-blank; the verification flag and country
                // id are written whenever a tab exists, and commit writes synchronously.
                SharedPreferences.Editor editor = fragment.prefs.edit();
                if (tab.getUserPhone() != null && tab.getUserPhone().trim().length() > 0 && fragment.prefs != null) {
                    editor.putString("phone", tab.getUserPhone());
                }
                editor.putBoolean("is_phone_verified", tab.isUserPhoneVerified());
                editor.putInt("phone_country_id", tab.getUserPhoneCountryId());
                editor.commit();
            }

            // Full success opens the menu page: code must be neither 2 nor 3, and the tab must
            // have a non-blank id.
            if (result && tab != null && tab.getId().trim().length() > 0
                    && code != 2 && code != 3) {
                Bundle bundle = new Bundle();
                bundle.putInt("res_id", tab.getRestaurant().getId());
                bundle.putInt("city_id", tab.getCityId());
                bundle.putInt("country_isd_code", tab.getRestaurant().getCountryISDCode());
                bundle.putInt("country_id", tab.getRestaurant().getCountryId());
                bundle.putInt("restaurant_city_id", tab.getRestaurant().getCityId());
                bundle.putInt("addressId", tab.getUserAddress().getId());
                bundle.putBoolean("has_online_payment", tab.getRestaurant().getDeliveryInfo().hasOnlinePayment());
                bundle.putBoolean("show_mode_screen", tab.getRestaurant().getDeliveryInfo().isShowDeliveryModeScreen());
                bundle.putString("preferred_mode", tab.getRestaurant().getDeliveryInfo().getPreferredMode());
                bundle.putBoolean("has_pickup_mode", tab.getRestaurant().getDeliveryInfo().hasPickupMode());
                bundle.putBoolean("has_delivery_mode", tab.getRestaurant().getDeliveryInfo().hasDeliveryMode());
                bundle.putFloat("delivery_time", tab.getRestaurant().getDeliveryInfo().getAvgDeliveryTime());
                bundle.putFloat("pick_up_time", tab.getRestaurant().getDeliveryInfo().getAvgPickupTime());
                bundle.putDouble("minOrderAmount", tab.getRestaurant().getDeliveryInfo().getMinOrder());
                bundle.putString("res_name", tab.getRestaurant().getName());
                bundle.putString("res_address", tab.getRestaurant().getAddress());
                bundle.putDouble("res_latitude", tab.getRestaurant().getLatitude());
                bundle.putDouble("res_longitude", tab.getRestaurant().getLongitude());
                bundle.putSerializable("selectedAddress", tab.getUserAddress());
                bundle.putString("currency", tab.getCurrency());
                bundle.putBoolean("isCurrencySuffix", tab.isCurrencySuffix());
                bundle.putSerializable("paymentMethodsCollection", paymentMethodsCollection);
                bundle.putBoolean("isReordering", true);
                Order availableOrder = new Order();
                // Only dishes with neither unavailable customizations nor an unavailable item are
                // carried over; a tab of three dishes with one marked unavailable passes two.
                for (OrderItem dish : tab.getOrder().getDishes()) {
                    if (!dish.isCustomizations_unavailable() && !dish.isItem_unavailable())
                        availableOrder.getDishes().add(dish);
                }
                bundle.putSerializable("availableOrder", availableOrder);

                // After the menu page opens, the current activity is ended through
                // finishAndKillParent.
                OrderSDK.openRestaurantMenuPage(fragment.mActivity, bundle);
                ((ZFragmentContainerActivity) fragment.mActivity).finishAndKillParent();
            } else if (result && tab != null && tab.getOrder() != null && code == 3) {
                // Code 3 with an order replaces this screen with UpdatedOrderFragment and passes
                // it the server message and the order.
                UpdatedOrderFragment updatedOrder = new UpdatedOrderFragment();
                Bundle args = new Bundle();
                args.putInt("code", code);
                args.putInt("res_id", tab.getRestaurant().getId());
                args.putBoolean("has_online_payment", tab.getRestaurant().getDeliveryInfo().hasOnlinePayment());
                args.putDouble("minOrderAmount", tab.getRestaurant().getDeliveryInfo().getMinOrder());
                args.putString("res_name", tab.getRestaurant().getName());
                args.putInt("city_id", tab.getCityId());
                args.putInt("country_id", tab.getRestaurant().getCountryId());
                args.putString("message", message);
                args.putBoolean("isReordering", true);
                args.putString("currency", tab.getCurrency());
                args.putBoolean("isCurrencySuffix", tab.isCurrencySuffix());
                args.putString("preferred_mode", tab.getRestaurant().getDeliveryInfo().getPreferredMode());
                args.putBoolean("has_pickup_mode", tab.getRestaurant().getDeliveryInfo().
                        hasPickupMode());
                args.putBoolean("has_delivery_mode", tab.getRestaurant().getDeliveryInfo().
                        hasDeliveryMode());
                args.putFloat("delivery_time", tab.getRestaurant().getDeliveryInfo().
                        getAvgDeliveryTime());
                args.putFloat("pick_up_time", tab.getRestaurant().getDeliveryInfo().
                        getAvgPickupTime());

                if (paymentMethodsCollection != null)
                    args.putSerializable("paymentMethodsCollection", paymentMethodsCollection);
                args.putSerializable("selectedAddress", tab.getUserAddress());
                // If putting the order into args throws or runs out of memory, the cache is
                // cleared and one more try is made; a second failure leaves "order" out of the
                // args.
                try {
                    args.putSerializable("order", tab.getOrder());
                } catch (Exception e) {
                    ZUtil.clearCache(fragment.mActivity);
                    try {
                        args.putSerializable("order", tab.getOrder());
                    }catch (Exception | OutOfMemoryError e0){}
                } catch (OutOfMemoryError e) {
                    ZUtil.clearCache(fragment.mActivity);
                    try {
                        args.putSerializable("order", tab.getOrder());
                    }catch (Exception | OutOfMemoryError e0){}
                }
                updatedOrder.setArguments(args);

                // Sets the edit-order title before the swap; addToBackStack lets back return to
                // this list.
                fragment.mActionBarTitle.setText(fragment.mActivity.getResources().getString(R.string.edit_order));
                fragment.getFragmentManager().beginTransaction().replace(R.id.fragment, updatedOrder,
                        "UpdatedOrder").addToBackStack(null).commit();
            }
            else if (result && code == 2 && tab != null){
                    // The tag check keeps a second dialog from stacking on one already showing.
                    if(fragment.mActivity.getFragmentManager().findFragmentByTag("DeliveryClosedDialog") == null)
                        DeliveryClosedDialogFragment.newInstance(tab.getUserAddress().getDeliverySubzoneId(),
                                tab.getRestaurant().getId(), "").show(fragment.mActivity.getFragmentManager(),
                        "DeliveryClosedDialog");
            } else {
                // Any other outcome, including a false result, shows the order-failed toast.
                Toast.makeText(fragment.mActivity,
                        fragment.mActivity.getResources().getString(R.string.order_place_failed), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
}
