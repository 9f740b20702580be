/*
 * Builds the menu request URL from the fragment's restaurant id, mode, type and address state. It
 * fetches the menu only when none is loaded yet and reads the cached saved cart if the fragment
 * asks for it. Back on the UI thread it runs postExecuteSetup unless the fragment is destroyed.
 * Both fetches write directly into fragment fields.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.SavedCart;
import com.library.zomato.ordering.data.ZMenuInfo;
import com.library.zomato.ordering.utils.ZUtil;

class DeliveryMenuFragment$GetDeliveryMenuInfo extends AsyncTask<String, Void, Void>
{

    final DeliveryMenuFragment fragment;

    @Override
    protected Void doInBackground(String... params)
    {
        // The base query ends with "&" followed by the version string, and later options append
        // with "&". For example, restaurant 123 in mode "delivery" gives
        // ".../order/menu.xml/123?include_payment_methods=1&<version>&mode=delivery".
        String url = (new StringBuilder()).append(OrderSDK.getInstance().getApi_server()).append("order/menu.xml/").append(fragment.resId).append("?include_payment_methods=1&").append(ZUtil.getVersionString(fragment.mActivity.getApplicationContext())).toString();
        if (fragment.mPreferredMode != null && fragment.mPreferredMode.length() > 0)
        {
            url = (new StringBuilder()).append(url).append("&mode=").append(fragment.mPreferredMode).toString();
        }
        if (fragment.mType != null && fragment.mType.length() > 0)
        {
            url = (new StringBuilder()).append(url).append("&type=").append(fragment.mType).toString();
        }
        // Express mode adds both type=express from the step above and this active_express_items
        // flag.
        if (fragment.mType != null && fragment.mType.equals("express"))
        {
            url = (new StringBuilder()).append(url).append("&active_express_items=1").toString();
        }
        ZUtil.ZLog("ResPage", " doInBackground ");
        // Location parameters are sent only when isPreAddress is false. A saved address with a
        // positive id wins over the subzone id, and when neither is set nothing is added.
        if (!fragment.isPreAddress)
        {
            if (fragment.userSelectedAddress != null && fragment.userSelectedAddress.getId() > 0)
            {
                url = (new StringBuilder()).append(url).append("&address_id=").append(fragment.userSelectedAddress.getId()).toString();
            } else
            if (fragment.mDeliverySubzoneId > 0)
            {
                url = (new StringBuilder()).append(url).append("&delivery_subzone_id=").append(fragment.mDeliverySubzoneId).toString();
            }
        }
        ZUtil.ZLog("url", url);
        // A menu that already has entries is kept, so running this again does not fetch it again.
        if (fragment.deliveryMenuInfo == null || fragment.deliveryMenuInfo.getMenus() == null || fragment.deliveryMenuInfo.getMenus().isEmpty())
        {
            fragment.deliveryMenuInfo = (ZMenuInfo)RequestWrapper.RequestHttp(url, "DELIVERY_INFO", 86400);
        }
        if (fragment.checkForSavedCart)
        {
            fragment.mSavedCart = (SavedCart)RequestWrapper.RequestFromCache("SAVED_CART", "SAVED_CART", 3600);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        if (!fragment.destroyed)
        {
            fragment.postExecuteSetup();
            super.onPostExecute(result);
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // getView() must be non-null here, so the task has to start while the fragment's view
        // exists. The loader stays hidden when the fragment is embedded in the restaurant page.
        fragment.getView().findViewById(R.id.delivery_menu_loader).setVisibility(fragment.isFragmentPartOfRestaurantPage ? View.GONE : View.VISIBLE);
    }

    DeliveryMenuFragment$GetDeliveryMenuInfo(DeliveryMenuFragment fragment)
    {
        super();
        this.fragment = fragment;
    }
}
