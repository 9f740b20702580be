package com.library.zomato.ordering.order;

import android.os.AsyncTask;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.SavedCart;
import com.library.zomato.ordering.data.ZMenuInfo;
import com.library.zomato.ordering.utils.ZUtil;

/**
 * Loads the menu for resId, plus the saved cart if asked for, then runs the fragment's post-load
 * setup.
 */
class DeliveryMenuFragment$GetDeliveryMenuInfo extends AsyncTask<String, Void, Void>
{

    final DeliveryMenuFragment this$0;

    @Override
    protected Void doInBackground(String... params)
    {
        String url = (new StringBuilder()).append(OrderSDK.getInstance().getApi_server()).append("order/menu.xml/").append(this$0.resId).append("?include_payment_methods=1&").append(ZUtil.getVersionString(this$0.mActivity.getApplicationContext())).toString();
        if (this$0.mPreferredMode != null && this$0.mPreferredMode.length() > 0)
        {
            url = (new StringBuilder()).append(url).append("&mode=").append(this$0.mPreferredMode).toString();
        }
        if (this$0.mType != null && this$0.mType.length() > 0)
        {
            url = (new StringBuilder()).append(url).append("&type=").append(this$0.mType).toString();
        }
        // Express adds active_express_items=1 on top of the type=express parameter appended above.
        if (this$0.mType != null && this$0.mType.equals("express"))
        {
            url = (new StringBuilder()).append(url).append("&active_express_items=1").toString();
        }
        ZUtil.ZLog("ResPage", " doInBackground ");
        // Location is sent only after an address is known: a saved address id takes precedence
        // over the delivery subzone id.
        if (!this$0.isPreAddress)
        {
            if (this$0.userSelectedAddress != null && this$0.userSelectedAddress.getId() > 0)
            {
                url = (new StringBuilder()).append(url).append("&address_id=").append(this$0.userSelectedAddress.getId()).toString();
            } else
            if (this$0.mDeliverySubzoneId > 0)
            {
                url = (new StringBuilder()).append(url).append("&delivery_subzone_id=").append(this$0.mDeliverySubzoneId).toString();
            }
        }
        ZUtil.ZLog("url", url);
        // The network is hit only when no menu with entries is already held, so a loaded menu is
        // reused.
        if (this$0.deliveryMenuInfo == null || this$0.deliveryMenuInfo.getMenus() == null || this$0.deliveryMenuInfo.getMenus().isEmpty())
        {
            // The fetched response is kept under DELIVERY_INFO for 86400 s (one day); the saved
            // cart is read with a 3600 s (one hour) limit.
            this$0.deliveryMenuInfo = (ZMenuInfo)RequestWrapper.RequestHttp(url, "DELIVERY_INFO", 86400);
        }
        if (this$0.checkForSavedCart)
        {
            this$0.mSavedCart = (SavedCart)RequestWrapper.RequestFromCache("SAVED_CART", "SAVED_CART", 3600);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        // Setup is skipped after the fragment is destroyed, so no views are touched after
        // teardown.
        if (!this$0.destroyed)
        {
            this$0.postExecuteSetup();
            super.onPostExecute(result);
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Inside a restaurant page the loader stays hidden (GONE); otherwise it is shown while
        // loading.
        this$0.getView().findViewById(R.id.delivery_menu_loader).setVisibility(this$0.isFragmentPartOfRestaurantPage ? 8 : 0);
    }

    DeliveryMenuFragment$GetDeliveryMenuInfo(DeliveryMenuFragment fragment)
    {
        super();
        this$0 = fragment;
    }
}
