/*
 * Loads the saved cart from the request cache in the background when the fragment's
 * checkForSavedCart flag is set. Then, on the UI thread, it runs the fragment's postExecuteSetup.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;

import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.data.SavedCart;

class DeliveryMenuFragment$GetDeliveryBundleInfo extends AsyncTask<String, Void, Void>
{

    final DeliveryMenuFragment fragment;

    @Override
    protected Void doInBackground(String... params)
    {
        if (fragment.checkForSavedCart)
        {
            fragment.mSavedCart = (SavedCart)RequestWrapper.RequestFromCache("SAVED_CART", "SAVED_CART", 3600);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        // Setup is skipped once the fragment is destroyed, so views that no longer exist are not
        // touched.
        if (!fragment.destroyed)
        {
            super.onPostExecute(result);
            fragment.postExecuteSetup();
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    DeliveryMenuFragment$GetDeliveryBundleInfo(DeliveryMenuFragment fragment)
    {
        super();
        this.fragment = fragment;
    }
}
